/*
 * These Robolectric tests drive Home_page against the mock backend of AppTestSupport. They cover
 * the video tabs and their paging retries, playing a video, likes, comments, a shared link and
 * session expiry. Robolectric does not lay views out by itself, so the helpers call layout while
 * they poll. That makes pagers and lists create and bind their children. Each test sets the
 * endpoint answers it needs before opening the activity.
 */
package earn.ads.earningads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Fragments.PlayVideo;
import earn.ads.earningads.Fragments.comment;
import earn.ads.earningads.Fragments.tab;
import earn.ads.earningads.Login.MainActivity;
import earn.ads.earningads.classes.database;

/**
 * Every test runs with a fresh mock server and the base class's stored answers, started and
 * stopped around it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    static Fragment screen(Home_page home) {
        // The screen is whichever fragment currently sits in the frmlayout container.
        return home.getSupportFragmentManager().findFragmentById(R.id.frmlayout);
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.rv);
    }

    static Home_page home(Intent intent) {
        // setup drives the activity through create, start and resume before the window is laid
        // out.
        Home_page home = Robolectric.buildActivity(Home_page.class, intent).setup().get();
        layout(home);
        return home;
    }

    static RecyclerView page(Home_page home, int tab) {
        // Switching pages without animation and laying out makes the pager create the tab's
        // fragment. The fragment is then found under the pager adapter's tag,
        // "android:switcher:<pager id>:<position>", in the child manager of the first fragment.
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.pager);
        pager.setCurrentItem(tab, false);
        layout(home);
        return list(home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView());
    }

    static void showsRows(Home_page home, RecyclerView rv, int rows) {
        // Each poll lays out again, so rows that arrived from the network get bound.
        idleUntil(() -> { layout(home); return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows; });
    }

    static void play(Home_page home, RecyclerView rv, int row) {
        // The row must be laid out before its play button can be clicked.
        idleUntil(() -> { layout(home); return rv.findViewHolderForAdapterPosition(row) != null; });
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.play).performClick();
        // Playback counts as started once PlayVideo is on screen and has handed its player to the
        // activity.
        idleUntil(() -> { layout(home); return screen(home) instanceof PlayVideo && home.youtubePlayer != null; });
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The indexes that the tab of this videoType asked for, in order. */
    List<String> indexes(String type) {
        List<String> asked = new ArrayList<>();
        for (JSONObject request : sent("GetVideoList")) {
            // The All tab sends an empty videoType, so indexes("") lists that tab's pages.
            if (request.optString("videoType").equals(type)) {
                asked.add(request.optString("index"));
            }
        }
        return asked;
    }

    /** Opens the watch screen of the first video of the All tab, of twelve; the other tabs get none. */
    Home_page watchVideo12() {
        session();
        // Only the All tab gets the twelve-video catalogue. Every AddClickView request is answered
        // with "View counted".
        answer("GetVideoList", r -> r.optString("videoType").isEmpty() ? catalogue(r, 12, 0) : NO_VIDEOS);
        reply("AddClickView", successSaying("View counted"));
        Home_page home = home(null);
        RecyclerView all = page(home, 0);
        // The first page holds ten of the twelve videos, ids 12 down to 3.
        showsRows(home, all, 10);
        play(home, all, 0);
        return home;
    }

    /** Scrolls a list back a little and then past its end, to ask for the next page again. */
    static void scrollToTheEndAgain(RecyclerView list) {
        // Scrolling back 300 and then 5000 past the end brings the list's end into view again,
        // which triggers another page request.
        list.scrollBy(0, -300);
        list.scrollBy(0, 5000);
    }

    @Test
    public void allTabStoresEachPageAndAsksForTheSameOneAgainAfterAFailure() throws Exception {
        session();
        database db = new database(org.robolectric.RuntimeEnvironment.getApplication());
        // Three Paid videos, ids 0 to 2, are stored before the activity opens.
        for (int id = 0; id <= 2; id++) {
            db.insert("Stored " + id, String.valueOf(id), "02:00", "5", "0.50", "https://i.ytimg.com/vi/key" + id + "/mqdefault.jpg", "", "", "key" + id, "", "0", "Unlike", "0", "Paid");
        }
        boolean[] failed = {false};
        // Only the first request for index 1 on the All tab gets null, which the server turns into
        // a 404. The assignment inside the condition sets failed to true and evaluates as true.
        // Every later request gets the catalogue.
        answer("GetVideoList", r -> !r.optString("videoType").isEmpty() ? NO_VIDEOS
                : r.optString("index").equals("1") && !failed[0] && (failed[0] = true) ? null : catalogue(r, 12, 0));
        Home_page home = home(null);
        TabLayout tabs = home.findViewById(R.id.tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Viewed", tabs.getTabAt(3).getText());

        RecyclerView all = page(home, 0);
        // Thirteen rows are expected: the ten fetched videos plus the three stored ones.
        showsRows(home, all, 13);
        JSONObject first = sent("GetVideoList").stream().filter(r -> r.optString("videoType").isEmpty()).findFirst().get();
        assertEquals("tok-1", first.getString("tokenNumber"));
        assertEquals("7", first.getString("userId"));
        assertEquals("12", db.getId().get(0));
        assertEquals(List.of("0.50", "0"), db.getAmount().subList(0, 2));
        assertEquals("Video 12", text(all.findViewHolderForAdapterPosition(0).itemView, R.id.cmpny_name_tv));
        assertEquals("You will earn ₹ 0", text(all.findViewHolderForAdapterPosition(1).itemView, R.id.points_tv));

        all.scrollBy(0, 5000);
        // The 404 on index 1 shows the error text, and the stored count stays at 13.
        idleUntil(() -> home.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, db.getId().size());
        scrollToTheEndAgain(all);
        // Scrolling again asks for index 1 a second time; that page holds Video 2 and Video 1.
        idleUntil(() -> db.getTitle().contains("Video 1"));
        all.scrollBy(0, 5000);
        // Index 2 starts past the twelve videos, so catalogue answers "Record not found." and the
        // app shows "No more records".
        idleUntil(() -> "No more records".equals(ShadowToast.getTextOfLatestToast()));
        showsRows(home, all, 12);
        assertEquals("1", db.getId().get(11));
        scrollToTheEndAgain(all);
        idleUntil(() -> indexes("").size() == 5);
        // The five requests are page 0, the failed page 1, its retry, and page 2 asked twice, once
        // after each scroll past the end.
        assertEquals(List.of("0", "1", "1", "2", "2"), indexes(""));
    }

    @Test
    public void freeAndPaidTabsAskForAPageAgainAfterAnError() {
        session();
        java.util.Set<String> failed = new java.util.HashSet<>();
        answer("GetVideoList", r -> r.optString("videoType").isEmpty() ? NO_VIDEOS
                : r.optString("index").equals("1") && failed.add(r.optString("videoType")) ? null : catalogue(r, 40, 0));
        Home_page home = home(null);
        for (int tab = 1; tab <= 2; tab++) {
            RecyclerView rv = page(home, tab);
            showsRows(home, rv, 10);
            // Clearing toasts keeps the previous tab's error toast from satisfying the wait below.
            ShadowToast.reset();
            rv.scrollBy(0, 5000);
            idleUntil(() -> home.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
            scrollToTheEndAgain(rv);
            showsRows(home, rv, 20);
        }
        assertEquals(List.of("0", "1", "1"), indexes("Free"));
        assertEquals(List.of("0", "1", "1"), indexes("Paid"));
    }

    @Test
    public void freeAndPaidTabsAskForTheirTypeAndViewedListsWatchedVideos() {
        session();
        // Video 10 is marked watched. It is a Paid id, so the Free tab expects six rows and the
        // Paid tab expects five; the stored paid ids skip 10.
        answer("GetVideoList", r -> r.optString("videoType").isEmpty() ? NO_VIDEOS : catalogue(r, 12, 10));
        Home_page home = home(null);
        showsRows(home, page(home, 1), 6);
        assertEquals(List.of("0"), indexes("Free"));
        showsRows(home, page(home, 2), 5);
        assertEquals(List.of("0"), indexes("Paid"));
        assertEquals(List.of("12", "8", "6", "4", "2"), new database(home).getpaidId());

        // A second activity is expected to list Video 10 alone under Viewed, with its seen marker
        // shown.
        Home_page again = home(null);
        RecyclerView viewed = page(again, 3);
        showsRows(again, viewed, 1);
        View row = viewed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Video 10", text(row, R.id.cmpny_name_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.seen).getVisibility());
    }

    @Test
    public void playButtonCountsTheViewAndOpensTheVideo() throws Exception {
        Home_page home = watchVideo12();
        // Pressing play sends AddClickView with the video's id and the session token.
        JSONObject view = request("AddClickView", 1);
        assertEquals("12", view.getString("videoId"));
        assertEquals("tok-1", view.getString("tokenNumber"));
        View watch = screen(home).getView();
        assertEquals("Playing key12", ((TextView) ((ViewGroup) watch.findViewById(R.id.youtube_player)).getChildAt(0)).getText());
        assertEquals("About Video 12", text(watch, R.id.video_details));
        // Values come from video(12, ...): 12 times 10 gives 120 views, and 12 mod 4 gives 0
        // comments.
        assertEquals("120 Views", text(watch, R.id.video_views));
        assertEquals("0 Comments", text(watch, R.id.comments));
        assertEquals(4, list(watch).getAdapter().getItemCount());
    }

    @Test
    public void likeTogglesTheCountAndExpiredSessionGoesToLogin() throws Exception {
        // Answers arrive in order: liked with count 1, then unliked with count 0, then session
        // expired for every later click.
        reply("LikeUnlikeVideo", success("'videolike':1,'myLikeUnlike':'Like'"), success("'videolike':0,'myLikeUnlike':'Unlike'"), fail(EXPIRED));
        reply("GetVideoComment", fail("Record not found."));
        Home_page home = watchVideo12();
        View liked = screen(home).getView();
        database db = new database(home);
        liked.findViewById(R.id.like).performClick();
        idleUntil(() -> "1".equals(text(liked, R.id.like_count)));
        assertEquals(12, request("LikeUnlikeVideo", 1).getInt("videoId"));
        assertEquals("Like", db.getcurrLikestatus(12));
        // Opening comments and pressing back rebuilds the watch view. It must show the liked state
        // that PlayVideo wrote into its arguments.
        liked.findViewById(R.id.comments).performClick();
        idleUntil(() -> { layout(home); return screen(home) instanceof comment; });
        home.onBackPressed();
        idleUntil(() -> { layout(home); return screen(home) instanceof PlayVideo && screen(home).getView() != null; });
        View watch = screen(home).getView();
        assertEquals("1", text(watch, R.id.like_count));
        assertTrue(watch.findViewById(R.id.like).isSelected());
        watch.findViewById(R.id.like).performClick();
        idleUntil(() -> "0".equals(text(watch, R.id.like_count)));
        assertFalse(watch.findViewById(R.id.like).isSelected());
        assertEquals("Unlike", db.getcurrLikestatus(12));

        // Draining earlier started activities ensures that started() below returns the one opened
        // by the expired-session reply.
        nextStarted(home);
        watch.findViewById(R.id.like).performClick();
        assertEquals(MainActivity.class.getName(), started(home));
    }

    @Test
    public void commentsPageToTheEndAndTheUsersOwnIsAdded() throws Exception {
        // This builds a ten-comment page with ' for ". Index 0 returns it, and any other index
        // returns "Record not found.".
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append("{'userName':'User ").append(i).append("','comment':'Comment ").append(i).append("'}");
        }
        answer("GetVideoComment", r -> r.optString("index").equals("0") ? success("'commentList':[" + page + "]") : fail("Record not found."));
        reply("AddVideoComment", successSaying("Nice video"));
        Home_page home = watchVideo12();
        screen(home).getView().findViewById(R.id.comments).performClick();
        idleUntil(() -> { layout(home); return screen(home) instanceof comment && list(screen(home).getView()).getAdapter() != null; });
        View comments = screen(home).getView();
        assertEquals("12", request("GetVideoComment", 1).getString("videoId"));
        assertEquals(10, list(comments).getAdapter().getItemCount());
        layout(home);
        list(comments).scrollBy(0, 5000);
        // The second request, for index 1, fails, and the app shows " No more comments " with its
        // surrounding spaces.
        idleUntil(() -> " No more comments ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", request("GetVideoComment", 2).getString("index"));

        ((TextView) comments.findViewById(R.id.editMessage)).setText("Nice video");
        comments.findViewById(R.id.buttonSend).performClick();
        // A successful send adds the user's comment as an eleventh row, at position 10, with the
        // author "Me".
        idleUntil(() -> list(comments).getAdapter().getItemCount() == 11);
        JSONObject added = request("AddVideoComment", 1);
        assertEquals(12, added.getInt("videoId"));
        assertEquals("Nice video", added.getString("comment"));
        layout(home);
        RecyclerView.ViewHolder last = list(comments).findViewHolderForAdapterPosition(10);
        assertEquals("Nice video", text(last.itemView, R.id.comment_text));
        assertEquals("Me", text(last.itemView, R.id.comment_user));
    }

    @Test
    public void sharedLinkOpensItsVideoAndBackReturnsToTheTabs() {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        database db = new database(org.robolectric.RuntimeEnvironment.getApplication());
        // Videos 18 and 20 are Paid and 19 is Free, so the watch screen for key20 expects one
        // related row, Video 18.
        for (int id = 18; id <= 20; id++) {
            db.insert("Video " + id, String.valueOf(id), "02:00", "5", "0.50", "https://i.ytimg.com/vi/key" + id + "/mqdefault.jpg", "", "About Video " + id, "key" + id, "",
                    "0", "Unlike", "0", id == 19 ? "Free" : "Paid");
        }
        org.robolectric.android.controller.ActivityController<Home_page> opened = Robolectric.buildActivity(Home_page.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://earningads.page.link/?link=https://earningads.page.link/key20/x"))).setup();
        idleUntil(() -> { layout(opened.get()); return screen(opened.get()) instanceof PlayVideo; });
        // Recreating the activity checks that the opened video and the player survive a
        // configuration change.
        Home_page home = opened.recreate().get();
        idleUntil(() -> { layout(home); return screen(home) instanceof PlayVideo && home.youtubePlayer != null; });
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        View watch = screen(home).getView();
        assertEquals("About Video 20", text(watch, R.id.video_details));
        assertEquals(1, list(watch).getAdapter().getItemCount());

        home.onBackPressed();
        idleUntil(() -> { layout(home); return screen(home) instanceof tab; });
        // Back on the tabs screen is expected to leave the activity open, with the tabs still
        // showing.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertTrue(screen(home) instanceof tab);
    }

    @Test
    public void expiredSessionOnTheTabsSendsTheUserToLogin() {
        session();
        // Every list request returns the session-expired message, which must send the user to
        // login.
        answer("GetVideoList", r -> fail(EXPIRED));
        Home_page home = home(null);
        assertEquals(MainActivity.class.getName(), started(home));
    }
}
