/*
 * Checks the settings menu and profile editing inside Home_page. open clicks a row and polls, with
 * a layout pass each time, until a screen of the wanted class is current; back does the same after
 * onBackPressed, so each navigation step waits for its fragment transaction. The menu test follows
 * each entry and the profile prompt. The profile tests fill the state and city spinners from
 * GetCityState, walk the field checks in order, attach a picked photo and a camera photo, and read
 * back both the update_user request and the preferences written from its reply.
 */
package earn.ads.earningads;

import static earn.ads.earningads.HomeTest.home;
import static earn.ads.earningads.HomeTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Fragments.Acc_history;
import earn.ads.earningads.Fragments.Profile;
import earn.ads.earningads.Fragments.Redeem;
import earn.ads.earningads.Fragments.Video_history;
import earn.ads.earningads.Fragments.settingss;
import earn.ads.earningads.Fragments.tab;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    static Fragment open(Home_page home, View root, int row, Class<?> screen) {
        root.findViewById(row).performClick();
        idleUntil(() -> { layout(home); return screen.isInstance(screen(home)); });
        return screen(home);
    }

    static void back(Home_page home, Class<?> screen) {
        home.onBackPressed();
        idleUntil(() -> { layout(home); return screen.isInstance(screen(home)); });
    }

    @Test
    public void menuOpensEachScreenAndSharesTheAppWithTheReferrer() {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        reply("MyAmount", success("'currentBalance':'1.50'"));
        Home_page home = home(null);
        Fragment menu = open(home, home.findViewById(android.R.id.content), R.id.settings, settingss.class);
        // Entering settings with a profile that is not updated shows a prompt dialog, and cncl
        // only closes it.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Your profile is not updated please update.", ((TextView) popup.findViewById(R.id.msg)).getText());
        popup.findViewById(R.id.cncl).performClick();
        assertFalse(popup.isShowing());

        menu.getView().findViewById(R.id.share_application).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Sharing goes through a chooser, so the text sits in the wrapped intent under
        // EXTRA_INTENT; its referrer is digits ending in 000, followed by _7.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("https://play.google.com/store/apps/details\\?id=earn.ads.earningads&referrer=\\d+000_7"));

        open(home, menu.getView(), R.id.video_history, Video_history.class);
        back(home, settingss.class);
        open(home, menu.getView(), R.id.redeem, Redeem.class);
        back(home, settingss.class);
        open(home, menu.getView(), R.id.account_history, Acc_history.class);
        back(home, settingss.class);
        // The back row returns to tab, the tab's own settings button reopens the menu, and ok_btn
        // on the prompt leads to Profile.
        open(home, menu.getView(), R.id.back, tab.class);
        open(home, screen(home).getView(), R.id.settings, settingss.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        idleUntil(() -> { layout(home); return screen(home) instanceof Profile; });
    }

    /** Writes a photo of this size as a phone camera stores it, turned a quarter by its EXIF orientation. */
    static File photo(File file, int width, int height) throws Exception {
        // Writes a blank JPEG with ImageIO, then sets the EXIF orientation to ROTATE_90, so a
        // reader that honours it sees width and height swapped: a 20 by 10 file shows as 10 by 20.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void profileChecksItsFieldsAndSavesTheReplyWithTheCameraPhoto() throws Exception {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        reply("GetCityState", success("'state':[{'stateId':'1','stateName':'Goa'},{'stateId':'2','stateName':'Karnataka'}],"
                + "'city':[{'cityId':'5','cityName':'Panaji','stateId':'1'},{'cityId':'6','cityName':'Mysuru','stateId':'2'},"
                + "{'cityId':'7','cityName':'Mangaluru','stateId':'2'}]"));
        reply("update_user", success("'userImage':'http://localhost:8089/images/7.jpg','userName':'Asha','stateId':'2',"
                + "'cityId':'7','pincode':'575001','address':'12 MG Road','emailId':'asha@example.com'"));
        Home_page home = home(null);
        home.load_fragment(new Profile());
        // Waits until both states from GetCityState have filled the state spinner.
        idleUntil(() -> { layout(home); return screen(home) instanceof Profile && ((Spinner) screen(home).getView().findViewById(R.id.state)).getCount() == 2; });
        Fragment profile = screen(home);
        View page = profile.getView();
        Spinner state = page.findViewById(R.id.state), city = page.findViewById(R.id.city);
        // Choosing state index 1 reloads the city spinner with that state's two cities, so city
        // index 1 is Mangaluru, with cityId 7.
        state.setSelection(1);
        idleUntil(() -> { layout(home); return city.getCount() == 2; });
        city.setSelection(1);
        layout(home);
        assertEquals("Mangaluru", city.getSelectedItem());

        ((TextView) page.findViewById(R.id.email)).setText("asha@example");
        // Checks fire one per click, in order: name, email format, pin length, then address. Each
        // step fixes only the field that just failed.
        page.findViewById(R.id.update_profile).performClick();
        assertEquals("Name " + home.getString(R.string.validating_field), ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.f_name)).setText("Asha");
        ((TextView) page.findViewById(R.id.address)).setText("12 MG Road");
        ((TextView) page.findViewById(R.id.pin)).setText("5750");
        page.findViewById(R.id.update_profile).performClick();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.email)).setText("asha@Mail-2.example.co.in");
        page.findViewById(R.id.update_profile).performClick();
        assertEquals(home.getString(R.string.validating_pin), ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.pin)).setText("575001");
        ((TextView) page.findViewById(R.id.address)).setText("");
        page.findViewById(R.id.update_profile).performClick();
        assertEquals("Address " + home.getString(R.string.validating_field), ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.address)).setText("12 MG Road");

        // Points the public external directory at the emulated storage root so the DCIM/Camera
        // folder exists for the capture file.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        page.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The camera choice starts ACTION_IMAGE_CAPTURE with an output Uri under the app's own
        // provider authority.
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("earn.ads.earningads.provider", ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        Uri picked = Uri.parse("content://media.picker/7");
        // a picker whose rows have a name but no file path
        ShadowContentResolver.registerProviderInternal("media.picker", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME});
            }
            public String getType(Uri uri) { return "image/jpeg"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // The picked photo can be read only through the input stream registered for its Uri, since
        // the provider's cursor gives no path.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new FileInputStream(photo(File.createTempFile("pick", ".jpg"), 20, 10)));
        // Request code 1 is the gallery result; the 20 by 10 photo shows as 10 by 20, so the EXIF
        // rotation was applied.
        profile.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.profile_pic)).getDrawable()).getBitmap();
        assertEquals(List.of(10, 20), List.of(shown.getWidth(), shown.getHeight()));
        // Request code 0 is the camera result with null data: the test writes a 40 by 30 rotated
        // photo into the file the capture step created in Camera, and that image is the one
        // uploaded.
        photo(camera.listFiles()[0], 40, 30);
        profile.onActivityResult(0, Activity.RESULT_OK, null);

        page.findViewById(R.id.update_profile).performClick();
        // A successful update returns to settingss.
        idleUntil(() -> { layout(home); return screen(home) instanceof settingss; });
        JSONObject sent = request("update_user", 1);
        assertEquals("Asha", sent.getString("userName"));
        assertEquals("asha@Mail-2.example.co.in", sent.getString("emailId"));
        assertEquals("12 MG Road", sent.getString("address"));
        assertEquals("575001", sent.getString("pincode"));
        assertEquals("2", sent.getString("stateId"));
        assertEquals("7", sent.getString("cityId"));
        assertEquals("tok-1", sent.getString("tokenNumber"));
        // userImage is sent as Base64 JPEG bytes; 0xD8 at index 1 belongs to the JPEG start
        // marker, and the decoded image is 30 by 40, the camera photo rotated.
        byte[] photo = Base64.getDecoder().decode(sent.getString("userImage"));
        assertEquals(0xD8, photo[1] & 0xFF);
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(photo));
        assertEquals(List.of(30, 40), List.of(uploaded.getWidth(), uploaded.getHeight()));
        // Fields from the reply are saved in Mypreferences, with image_url taken from its
        // userImage and updated set to "update"; no dialog may still be showing.
        SharedPreferences saved = home.getSharedPreferences("Mypreferences", 0);
        assertEquals("Asha", saved.getString("userName", null));
        assertEquals("2", saved.getString("stateId", null));
        assertEquals("7", saved.getString("cityId", null));
        assertEquals("http://localhost:8089/images/7.jpg", saved.getString("image_url", null));
        assertEquals("update", saved.getString("updated", null));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileWithoutAStateListSendsNothing() {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        reply("GetCityState", fail("Record not found."));
        Home_page home = home(null);
        home.load_fragment(new Profile());
        // Waits until the failed GetCityState request has gone out, so the form has no states
        // before it is filled.
        idleUntil(() -> { layout(home); return screen(home) instanceof Profile && !sent("GetCityState").isEmpty(); });
        View page = screen(home).getView();
        ((TextView) page.findViewById(R.id.f_name)).setText("Asha");
        ((TextView) page.findViewById(R.id.address)).setText("12 MG Road");
        ((TextView) page.findViewById(R.id.pin)).setText("575001");
        ((TextView) page.findViewById(R.id.email)).setText("asha@example.com");
        page.findViewById(R.id.update_profile).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no state list loaded, a complete form still sends no update_user request.
        assertTrue(sent("update_user").isEmpty());
    }
}
