package earn.ads.earningads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Headers;

/**
 * Plays the backend with MockWebServer where the app's strings point (localhost:8089, folder api):
 * each endpoint answers with what the test set for it (see answer and reply), or 404 when nothing
 * is set, and every request's "earningAdds" object is kept for the test to read.
 */
public abstract class AppTestSupport {
    protected static final String EXPIRED = "Session expired please login again.";
    /** An empty page of videos, for the tabs that a test does not look at. */
    protected static final String NO_VIDEOS = success("'videoList':[]");
    private MockWebServer server;
    private final Map<String, Function<JSONObject, String>> answers = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> requests = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getUrl().encodedPath();
                String endpoint = path.substring(path.lastIndexOf('/') + 1);
                JSONObject sent;
                try {
                    sent = new JSONObject(request.getBody().utf8()).getJSONObject("earningAdds");
                } catch (Exception e) {
                    return new MockResponse(400, Headers.of(), "");
                }
                Function<JSONObject, String> answer = answers.get(endpoint);
                String reply;
                synchronized (answers) {
                    reply = answer == null ? null : answer.apply(sent);
                }
                requests.computeIfAbsent(endpoint, e -> new CopyOnWriteArrayList<>()).add(sent);
                return !path.startsWith("/api/") || reply == null ? new MockResponse(404, Headers.of(), "")
                        : new MockResponse(200, Headers.of("Content-Type", "application/json"),
                                "{\"earningAdds\":" + reply.replace('\'', '"') + "}");
            }
        });
        server.start(InetAddress.getByName("localhost"), 8089);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Answers an endpoint's requests with the "earningAdds" object that the function makes, written with ' for ". */
    protected void answer(String endpoint, Function<JSONObject, String> answer) {
        answers.put(endpoint, answer);
    }

    /** Answers an endpoint with these objects in turn, then with the last one again and again. */
    protected void reply(String endpoint, String... objects) {
        Deque<String> queue = new ArrayDeque<>(List.of(objects));
        answer(endpoint, request -> queue.size() > 1 ? queue.poll() : queue.peek());
    }

    protected static String success(String fields) {
        return "{'response':'Success','message':'Success'" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    protected static String successSaying(String message) {
        return "{'response':'Success','message':'" + message + "'}";
    }

    protected static String fail(String message) {
        return "{'response':'Fail','message':'" + message + "'}";
    }

    /** One video as GetVideoList and SearchVideo list it; an empty viewDate means unwatched. */
    protected static String video(int id, String type, String title, String viewDate) {
        return "{'videoId':'" + id + "','videoTitle':'" + title + "','videoTime':'02:1" + id % 10 + "','videoAmount':'0.50',"
                + "'videoType':'" + type + "','youtubeKey':'key" + id + "','videoUrl':'https://www.youtube.com/watch?v=key" + id + "',"
                + "'videoDescription':'About " + title + "','videoClickView':'" + id * 10 + "','videolike':'" + id % 3 + "',"
                + "'myLikeUnlike':'Unlike','videocomment':'" + id % 4 + "','myViewDate':'" + viewDate + "'}";
    }

    /**
     * The page of ten that GetVideoList or SearchVideo asks for, from videos total down to 1 (even ids Paid, odd
     * Free) of the asked videoType, the one with id watched seen; past the last page "Record not found.".
     */
    protected static String catalogue(JSONObject request, int total, int watched) {
        List<String> list = new java.util.ArrayList<>();
        for (int id = total; id >= 1; id--) {
            String type = id % 2 == 0 ? "Paid" : "Free";
            if (request.optString("videoType").isEmpty() || request.optString("videoType").equals(type)) {
                list.add(video(id, type, "Video " + id, id == watched ? "1700000000" : ""));
            }
        }
        int from = Integer.parseInt(request.optString("index")) * 10;
        return from >= list.size() ? fail("Record not found.")
                : success("'videoList':[" + String.join(",", list.subList(from, Math.min(from + 10, list.size()))) + "]");
    }

    /** The requests that the app sent to an endpoint so far. */
    protected List<JSONObject> sent(String endpoint) {
        return requests.getOrDefault(endpoint, List.of());
    }

    /** Waits for the app's next request to the endpoint, the count-th in all, and returns it. */
    protected JSONObject request(String endpoint, int count) {
        idleUntil(() -> sent(endpoint).size() >= count);
        return sent(endpoint).get(count - 1);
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

    /** Waits until the activity starts another one and returns its class name. */
    public static String started(Activity activity) {
        String[] name = new String[1];
        idleUntil(() -> (name[0] = nextStarted(activity)) != null);
        return name[0];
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

    /** Stores a session where get_otp keeps it. */
    protected static void session() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE).edit()
                .putString("token", "tok-1").putString("userId", "7").putString("curr_blnc", "1.50").commit();
    }
}
