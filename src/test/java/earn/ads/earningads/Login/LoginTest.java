/*
 * Drives the login flow of the app under Robolectric. The splash screen routes by a stored login
 * flag. The number screen downloads states and cities and registers a mobile number. The OTP
 * screen validates a code, stores the session and opens home. Network replies are scripted per
 * endpoint through the inherited helpers, and each request body is read back to check its fields.
 * otpScreen seeds the saved phone number and device id before it builds the OTP activity, and sms
 * and smsPdu build real SMS-DELIVER PDUs so the OTP screen's receiver parses them as the platform
 * would.
 */
package earn.ads.earningads.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.iid.FirebaseInstanceId;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.AppTestSupport;
import earn.ads.earningads.Firebase.MyFirebaseInstanceIDService;
import earn.ads.earningads.R;
import earn.ads.earningads.Splash.splash;
import earn.ads.earningads.classes.database;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void splashOpensLoginThenHomeOnceLoggedIn() {
        splash first = Robolectric.buildActivity(splash.class).setup().get();
        // Advances the main looper by one second of fake time so delayed work posted by the splash
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // LoginState is written to MyPref with a synchronous commit before the second splash is
        // built, and this is what switches its route from MainActivity to Home_page.
        first.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("LoginState", true).commit();
        splash again = Robolectric.buildActivity(splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Home_page.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startStoresEveryStateAndCity() throws Exception {
        // Two states and three cities, two of which belong to state 1, so the lookup for state 1
        // has to filter by stateId rather than return every city row.
        reply("GetCityState", success("'state':[{'stateId':'1','stateName':'Goa'},{'stateId':'2','stateName':'Kerala'}],"
                + "'city':[{'cityId':'5','cityName':'Panaji','stateId':'1'},{'cityId':'6','cityName':'Kochi','stateId':'2'},"
                + "{'cityId':'7','cityName':'Margao','stateId':'1'}]"));
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("getList", request("GetCityState", 1).getString("cityState"));
        database db = new database(login);
        // The rows arrive asynchronously, so the test polls until state 1 has both its cities; the
        // expected order Panaji then Margao follows the order of the reply.
        idleUntil(() -> db.getcity_id("1").size() == 2);
        assertEquals(List.of("Goa", "Kerala"), db.getState_name());
        assertEquals(List.of("Panaji", "Margao"), db.getcity_name("1"));
    }

    @Test
    public void registerChecksTheNumberThenOpensTheOtpScreen() throws Exception {
        reply("GetCityState", success("'state':[],'city':[]"));
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText number = login.findViewById(R.id.phone_no_EditText);
        // Nine digits are rejected with the toast_enter_no message.
        number.setText("987654321");
        login.findViewById(R.id.submit_login).performClick();
        assertEquals(login.getString(R.string.toast_enter_no), ShadowToast.getTextOfLatestToast());

        number.setText("9876543210");
        login.findViewById(R.id.submit_login).performClick();
        // No registration reply is scripted yet, so the ten-digit number goes to the server and
        // the click ends in the generic errorText toast; request 1 then shows the number was sent
        // as a long.
        idleUntil(() -> login.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9876543210L, request("registration", 1).getLong("mobileNumber"));

        // The two scripted replies are used in order: the first click gets the failure and stays
        // on this screen, the second gets success and opens get_otp.
        reply("registration", fail("Enter a valid mobile number."), success(""));
        login.findViewById(R.id.submit_login).performClick();
        // Waits for the second request to go out, then runs a second of looper time so the failure
        // reply is handled before checking that nothing was started.
        request("registration", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted(login));
        login.findViewById(R.id.submit_login).performClick();
        assertEquals(get_otp.class.getName(), started(login));
        // The number is saved under Mypreference, with no trailing s, which is the file otpScreen
        // seeds for the OTP screen.
        assertEquals(9876543210L, login.getSharedPreferences("Mypreference", 0).getLong("PhoneNumber", 0));
    }

    /**
     * Seeds what the OTP screen reads when it is created: the phone number in Mypreference and a
     * fixed ANDROID_ID, so deviceId in the validation request is predictable; both must be set
     * before the activity is built.
     */
    static get_otp otpScreen() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Mypreference", Context.MODE_PRIVATE).edit().putLong("PhoneNumber", 9876543210L).commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        return Robolectric.buildActivity(get_otp.class).setup().get();
    }

    @Test
    public void otpIsCheckedThenTheSessionIsStoredAndHomeOpens() throws Exception {
        get_otp otp = otpScreen();
        EditText field = otp.findViewById(R.id.otp_EditText);
        // Submitting an empty field has to toast enter_otp and send nothing to otp_validation.
        otp.findViewById(R.id.submit).performClick();
        assertEquals(otp.getString(R.string.enter_otp), ShadowToast.getTextOfLatestToast());
        assertTrue(sent("otp_validation").isEmpty());

        // The first reply fails with a server message that is shown as a toast, with no
        // navigation; the second succeeds and carries the token, user id and balance checked
        // below.
        reply("otp_validation", fail("Invalid OTP, please try again."),
                success("'tokenNumber':'tok-9','userId':'7','currentBalance':'2.50'"));
        field.setText("1233");
        otp.findViewById(R.id.submit).performClick();
        idleUntil(() -> "Invalid OTP, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(otp));

        field.setText("0234");
        otp.findViewById(R.id.submit).performClick();
        assertEquals(Home_page.class.getName(), started(otp));
        JSONObject sent = request("otp_validation", 2);
        assertEquals(9876543210L, sent.getLong("mobileNumber"));
        assertEquals("0234", sent.getString("otp"));
        // No install referrer was broadcast in this test, so referenceId is still present in the
        // request, as an empty string.
        assertEquals("", sent.getString("referenceId"));
        assertEquals("dev-1", sent.getString("deviceId"));
        // fcmId is compared with whatever token the Firebase instance reports in this environment,
        // not with a fixed value.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.getString("fcmId"));
        // The session lives in Mypreferences, a file separate from Mypreference (phone number) and
        // MyPref (login flag), and the balance is kept as the string the server sent.
        SharedPreferences session = otp.getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        assertEquals("tok-9", session.getString("token", null));
        assertEquals("7", session.getString("userId", null));
        assertEquals("2.50", session.getString("curr_blnc", null));
        assertTrue(otp.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("LoginState", false));
    }

    @Test
    public void resendShowsTheServersMessage() throws Exception {
        // The ResendOtp reply is the standard success body with its message value swapped, so the
        // toast is shown to come from the server's message rather than a fixed string.
        reply("ResendOtp", success("").replace("'message':'Success'", "'message':'A new OTP was sent'"));
        get_otp otp = otpScreen();
        otp.findViewById(R.id.resend).performClick();
        idleUntil(() -> "A new OTP was sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9876543210L, request("ResendOtp", 1).getLong("mobileNumber"));
    }

    @Test
    public void onlyTheOtpSendersSmsFillsItsFirstFourDigits() {
        Context app = RuntimeEnvironment.getApplication();
        get_otp otp = otpScreen();
        EditText field = otp.findViewById(R.id.otp_EditText);
        // A message from a sender the OTP screen does not accept leaves the field empty, even
        // though it contains digits.
        sms(app, "AD-PROMOS", "Your OTP is 4321");
        assertEquals("", field.getText().toString());
        // From the expected sender, a five-digit code fills only its first four digits, so 98765
        // becomes 9876.
        sms(app, "HP-OTPSMS", "Code 98765 is valid for 5 minutes");
        assertEquals("9876", field.getText().toString());
    }

    @Test
    public void installReferrerGoesWithTheOtp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The referrer is broadcast and the looper idled before the OTP screen exists, so the
        // value has to outlive the broadcast until the validation request is built.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "ref42"));
        shadowOf(Looper.getMainLooper()).idle();
        get_otp otp = otpScreen();
        ((EditText) otp.findViewById(R.id.otp_EditText)).setText("1234");
        otp.findViewById(R.id.submit).performClick();
        assertEquals("ref42", request("otp_validation", 1).getString("referenceId"));
    }

    @Test
    public void expiredSessionAtTheOtpScreenGoesBackToLogin() {
        // EXPIRED as the validation failure sends the user back to MainActivity.
        reply("otp_validation", fail(EXPIRED));
        get_otp otp = otpScreen();
        ((EditText) otp.findViewById(R.id.otp_EditText)).setText("1234");
        otp.findViewById(R.id.submit).performClick();
        assertEquals(MainActivity.class.getName(), started(otp));
    }

    @Test
    public void tokenRefreshEventReachesTheInstanceIdService() {
        Context app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // Checks that the manifest routes the token refresh action to MyFirebaseInstanceIDService
        // as the first matching service, then runs one start command and expects the service to
        // stop itself.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(refresh, 0);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), services.get(0).serviceInfo.name);
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    static void sms(Context app, String sender, String text) {
        // The PDU array goes under the pdus extra, the key the platform SMS intent carries, and
        // the broadcast is limited to this package so it reaches the app's own receiver.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(app.getPackageName())
                .putExtra("pdus", new Object[]{smsPdu(sender, text)}));
        // Idling the main looper delivers the broadcast before returning, so the field can be
        // checked right after the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender; both texts use only ASCII letters, digits, spaces and '-'. */
    static byte[] smsPdu(String sender, String text) {
        // Sender and body are packed as GSM 7-bit septets, which is valid only for the ASCII
        // subset the javadoc lists, because those characters have the same codes in the GSM
        // default alphabet.
        byte[] address = pack(sender);
        byte[] body = pack(text);
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);                          // no SMSC
        pdu.write(0x04);                          // SMS-DELIVER
        // The address length counts semi-octets of packed data: "AD-PROMOS" has 9 characters, or
        // 63 bits, so (63 + 3) / 4 = 16.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0);                          // alphanumeric address
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                          // protocol
        pdu.write(0x00);                          // GSM 7-bit
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // For 7-bit data the user data length is the number of septets, not packed bytes: "Your
        // OTP is 4321" is 16 septets stored in 14 bytes.
        pdu.write(text.length());
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private static byte[] pack(String text) {
        // Rounds up to whole bytes: 9 characters need 63 bits, so (63 + 7) / 8 = 8 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Each character's 7 bits start at bit offset i*7, and the byte cast drops whatever
            // shifts past bit 7 of the current byte.
            out[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // At offsets 0 and 1 all seven bits fit in one byte; from offset 2 up, the top bits
            // spill into the next byte. For example, the second character starts at bit 7, leaves
            // its lowest bit in byte 0 and shifts the other six down by 1 into byte 1.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        return out;
    }
}
