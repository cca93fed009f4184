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
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Fragments.PlayVideo;
import earn.ads.earningads.Fragments.comment;
import earn.ads.earningads.Login.MainActivity;
import earn.ads.earningads.classes.database;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    static Fragment screen(Home_page home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frmlayout);
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.rv);
    }

    static Home_page home(Intent intent) {
        Home_page home = Robolectric.buildActivity(Home_page.class, intent).setup().get();
        layout(home);
        return home;
    }

    static RecyclerView page(Home_page home, int tab) {
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.pager);
        pager.setCurrentItem(tab, false);
        layout(home);
        return list(home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView());
    }

    static void play(Home_page home, RecyclerView rv, int row) {
        idleUntil(() -> { layout(home); return rv.findViewHolderForAdapterPosition(row) != null; });
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.play).performClick();
        idleUntil(() -> { layout(home); return screen(home) instanceof PlayVideo && home.youtubePlayer != null; });
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListStoredVideosAndPageOnScroll() {
        session("9876543210");
        Home_page home = home(null);
        TabLayout tabs = home.findViewById(R.id.tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Viewed", tabs.getTabAt(3).getText());

        RecyclerView all = page(home, 0);
        idleUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() >= 10);
        database db = new database(home);
        assertEquals("25", db.getId().get(0));
        assertEquals("Evening prayers at Varanasi", db.getTitle().get(0));

        all.scrollBy(0, 5000);
        idleUntil(() -> { layout(home); return db.getId().contains("6"); });
        idleUntil(() -> all.getAdapter().getItemCount() == 20);
    }

    @Test
    public void playingAPaidVideoCountsTheViewCreditsItAndMovesItToViewed() {
        String[] user = session("9876543210");
        Home_page home = home(null);
        RecyclerView paid = page(home, 2);
        idleUntil(() -> paid.getAdapter() != null && paid.getAdapter().getItemCount() > 0);
        play(home, paid, 0);

        View watch = screen(home).getView();
        assertEquals("Washers, spanners and patience.", text(watch, R.id.video_details));
        idleUntil(() -> "0.50".equals(call("MyAmount", java.util.Map.of("tokenNumber", user[0])).get("currentBalance")));

        home = home(null);
        RecyclerView viewed = page(home, 3);
        idleUntil(() -> new database(viewed.getContext()).getseenId().contains("24"));
        assertFalse(new database(viewed.getContext()).getpaidId().contains("24"));
        RecyclerView seenList = page(home, 3);
        idleUntil(() -> seenList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void watchScreenLikesCommentsAndPlaysTheNextVideo() {
        String[] user = session("9876543210");
        for (int i = 1; i <= 11; i++) {
            call("AddVideoComment", java.util.Map.of("tokenNumber", user[0], "videoId", "25", "comment", "Comment " + i));
        }
        Home_page home = home(null);
        RecyclerView all = page(home, 0);
        idleUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() >= 10);
        play(home, all, 0);
        View watch = screen(home).getView();
        assertEquals("Playing YykjpeuMNEk", ((TextView) ((android.view.ViewGroup) watch.findViewById(R.id.youtube_player)).getChildAt(0)).getText());
        assertEquals("11 Comments", text(watch, R.id.comments));

        database db = new database(home);
        watch.findViewById(R.id.like).performClick();
        idleUntil(() -> "1".equals(text(watch, R.id.like_count)));
        assertTrue(watch.findViewById(R.id.like).isSelected());
        assertEquals("Like", db.getcurrLikestatus(25));
        watch.findViewById(R.id.like).performClick();
        idleUntil(() -> "0".equals(text(watch, R.id.like_count)));
        assertEquals("Unlike", db.getcurrLikestatus(25));

        RecyclerView others = list(watch);
        assertEquals(db.getNewfreeId(25).size(), others.getAdapter().getItemCount());
        watch.findViewById(R.id.comments).performClick();
        idleUntil(() -> { layout(home); return screen(home) instanceof comment && list(screen(home).getView()).getAdapter() != null; });
        View comments = screen(home).getView();
        assertEquals(10, list(comments).getAdapter().getItemCount());
        list(comments).scrollBy(0, 5000);
        idleUntil(() -> list(comments).getAdapter().getItemCount() == 11);
        layout(home);
        list(comments).scrollBy(0, 5000);
        idleUntil(() -> " No more comments ".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) comments.findViewById(R.id.editMessage)).setText("Nice video");
        comments.findViewById(R.id.buttonSend).performClick();
        idleUntil(() -> list(comments).getAdapter().getItemCount() == 12);
        layout(home);
        RecyclerView.ViewHolder last = list(comments).findViewHolderForAdapterPosition(11);
        assertEquals("Nice video", text(last.itemView, R.id.comment_text));
        assertEquals("Me", text(last.itemView, R.id.comment_user));

        home.onBackPressed();
        idleUntil(() -> { layout(home); return screen(home) instanceof PlayVideo; });
        play(home, list(screen(home).getView()), 0);
        assertEquals("Garba and dandiya at Navratri.", text(screen(home).getView(), R.id.video_details));
    }

    @Test
    public void sharedLinkOpensItsVideoAndBackReturnsToTheTabs() {
        session("9876543210");
        Home_page first = home(null);
        idleUntil(() -> new database(first).getId().contains("20"));

        Home_page home = home(new Intent(Intent.ACTION_VIEW, Uri.parse("https://earningads.page.link/?link=https://earningads.page.link/ktvTqknDobU")));
        idleUntil(() -> { layout(home); return screen(home) instanceof PlayVideo && home.youtubePlayer != null; });
        View watch = screen(home).getView();
        assertEquals("Shares, indices and risk explained.", text(watch, R.id.video_details));
        assertEquals(new database(home).getNewpaidId(20).size(), list(watch).getAdapter().getItemCount());

        home.onBackPressed();
        idleUntil(() -> { layout(home); return screen(home) instanceof earn.ads.earningads.Fragments.tab; });
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertTrue(screen(home) instanceof earn.ads.earningads.Fragments.tab);
    }

    @Test
    public void staleSessionSendsTheUserToLogin() {
        session("9876543210");
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypreferences", 0).edit().putString("token", "stale").commit();
        Home_page home = home(null);
        String[] started = new String[1];
        idleUntil(() -> (started[0] = nextStarted(home)) != null);
        assertEquals(MainActivity.class.getName(), started[0]);
    }
}
