package earn.ads.earningads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.server.EarningServer;

/** Starts a fresh stand-in server for each test, where the app's strings point, and drives the main looper. */
public abstract class AppTestSupport {
    protected EarningServer server;

    @Before
    public void startServer() throws Exception {
        server = new EarningServer(Paths.get("stubs/server/data.txt"));
        server.listen(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting background work land, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The class of the next activity that this one started, skipping the permission dialog's. */
    public static String nextStarted(Activity activity) {
        for (android.content.Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i.getComponent().getClassName();
            }
        }
        return null;
    }

    /** Lays the activity's window out at phone size, so pagers and lists create their children. */
    public static void layout(Activity activity) {
        for (int pass = 0; pass < 2; pass++) {
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs a number in at the server and stores the session where get_otp keeps it. */
    protected String[] session(String mobile) {
        Map<String, Object> req = new HashMap<>();
        req.put("mobileNumber", mobile);
        call("registration", req);
        req.put("otp", server.otp(mobile));
        Map<String, Object> answer = call("otp_validation", req);
        String token = (String) answer.get("tokenNumber"), userId = (String) answer.get("userId");
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("userId", userId).commit();
        return new String[]{token, userId};
    }

    protected Map<String, Object> call(String endpoint, Map<String, Object> req) {
        return server.handle(endpoint, req, "http://localhost:8089");
    }
}
