/*
 * Static helpers for hiding the keyboard, showing a toast for a chosen time, checking connectivity
 * and reading the device's ANDROID_ID.
 */
package earn.ads.earningads.Utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Helpers shared by every screen: keyboard, toasts, connectivity and the device id.
 */
public class Utils {

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // Nothing happens when no view in the activity has focus.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Shows the text as a toast for about the given time in milliseconds.
     */
    public static void showToast(Context context, String message, int time) {
        // The toast starts with the short duration and is cancelled after time milliseconds. A
        // time longer than that duration therefore does not lengthen it. new Handler() needs a
        // Looper on the calling thread, such as the main thread.
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, time);
    }

    public static void showMessage(Context context, String message, int time) {
        // Behaves the same as showToast.
        showToast(context, message, time);
    }

    public static boolean isNetworkConnectedAvail(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // This is false when there is no active network, or when the active one is not connected.
        return info != null && info.isConnected();
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
