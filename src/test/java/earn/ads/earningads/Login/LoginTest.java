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
import android.widget.EditText;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        first.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("LoginState", true).commit();
        splash again = Robolectric.buildActivity(splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Home_page.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerLoadsStatesAndOpensOtpScreen() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        database db = new database(login);
        idleUntil(() -> db.getState_name().size() == 5);
        assertEquals("Mumbai", db.getcity_name("1").get(0));

        EditText number = login.findViewById(R.id.phone_no_EditText);
        number.setText("98765");
        login.findViewById(R.id.submit_login).performClick();
        assertEquals(login.getString(R.string.toast_enter_no), ShadowToast.getTextOfLatestToast());

        number.setText("9876543210");
        server.stop();
        login.findViewById(R.id.submit_login).performClick();
        idleUntil(() -> login.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(login));

        server.listen(8089);
        login.findViewById(R.id.submit_login).performClick();
        String[] started = new String[1];
        idleUntil(() -> (started[0] = nextStarted(login)) != null);
        assertEquals(get_otp.class.getName(), started[0]);
        assertEquals(4, server.otp("9876543210").length());
    }

    @Test
    public void otpScreenLogsInWithTheSmsCodeAndTheReferrer() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Mypreference", Context.MODE_PRIVATE).edit().putLong("PhoneNumber", 9876543210L).commit();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "ref42"));
        shadowOf(Looper.getMainLooper()).idle();
        server.handle("registration", new HashMap<>(Map.of("mobileNumber", "9876543210")), "");

        get_otp otp = Robolectric.buildActivity(get_otp.class).setup().get();
        assertEquals("ref42", otp.referrer_id);
        EditText field = otp.findViewById(R.id.otp_EditText);
        otp.findViewById(R.id.submit).performClick();
        assertEquals(otp.getString(R.string.enter_otp), ShadowToast.getTextOfLatestToast());

        field.setText("12");
        otp.findViewById(R.id.submit).performClick();
        idleUntil(() -> "Invalid OTP, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(otp));

        otp.findViewById(R.id.resend).performClick();
        idleUntil(() -> "A new OTP was sent to 9876543210".equals(ShadowToast.getTextOfLatestToast()));

        String code = server.otp("9876543210");
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(app.getPackageName())
                .putExtra("pdus", new Object[]{smsPdu("HP-OTPSMS", "Your OTP is " + code)}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, field.getText().toString());

        otp.findViewById(R.id.submit).performClick();
        String[] started = new String[1];
        idleUntil(() -> (started[0] = nextStarted(otp)) != null);
        assertEquals(Home_page.class.getName(), started[0]);
        SharedPreferences session = app.getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        assertEquals("1", session.getString("userId", null));
        assertEquals("0.00", session.getString("curr_blnc", null));
        assertTrue(session.getString("token", "").length() > 0);
        assertTrue(app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("LoginState", false));
    }

    @Test
    public void tokenRefreshEventReachesTheInstanceIdService() {
        Context app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(refresh, 0);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), services.get(0).serviceInfo.name);
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender; both texts use only ASCII letters, digits, spaces and '-'. */
    static byte[] smsPdu(String sender, String text) {
        byte[] address = pack(sender);
        byte[] body = pack(text);
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);                          // no SMSC
        pdu.write(0x04);                          // SMS-DELIVER
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0);                          // alphanumeric address
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                          // protocol
        pdu.write(0x00);                          // GSM 7-bit
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        pdu.write(text.length());
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private static byte[] pack(String text) {
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            out[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        return out;
    }
}
