package earn.ads.earningads.classes;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Puts a font from the assets' fonts folder in place of one of Typeface's default faces, so that
 * views asking for that face (for example android:typeface="serif") get the app's font.
 */
public class ReplaceFont {

    public static void ReplaceDefaultFont(Context context, String nameOfFontBeingReplaced, String nameOfFontInAsset) {
        Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + nameOfFontInAsset);
        try {
            Field field = Typeface.class.getDeclaredField(nameOfFontBeingReplaced);
            field.setAccessible(true);
            field.set(null, customFontTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
