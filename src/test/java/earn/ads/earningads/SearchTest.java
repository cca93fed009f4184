/*
 * Runs the search screen from the home toolbar. A miss shows the not-found view, a hit pages
 * results on scroll, a new key restarts at index 0, and tapping a result records a view and opens
 * its player. The SearchVideo stub answers by searchKey: "video" gets a twelve-item catalogue,
 * "yoga" gets one free video, and anything else gets a failure.
 */
package earn.ads.earningads;

import static earn.ads.earningads.HomeTest.home;
import static earn.ads.earningads.HomeTest.list;
import static earn.ads.earningads.HomeTest.play;
import static earn.ads.earningads.HomeTest.screen;
import static earn.ads.earningads.HomeTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Fragments.search;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    @Test
    public void searchPagesResultsShowsNotFoundAndPlaysAResult() throws Exception {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        answer("SearchVideo", r -> r.optString("searchKey").equals("video") ? catalogue(r, 12, 0)
                : r.optString("searchKey").equals("yoga") ? success("'videoList':[" + video(3, "Free", "Morning yoga", "") + "]")
                : fail("Record not found."));
        reply("AddClickView", successSaying("View counted"));
        Home_page home = home(null);
        home.findViewById(R.id.search).performClick();
        idleUntil(() -> { layout(home); return screen(home) instanceof search; });
        View page = screen(home).getView();
        EditText box = page.findViewById(R.id.searchview);
        RecyclerView results = list(page);

        // Both the keyboard search action and the search icon are used; a miss hides the list and
        // shows notfound.
        box.setText("zzz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> page.findViewById(R.id.notfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());

        box.setText("video");
        page.findViewById(R.id.search_icon).performClick();
        idleUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 10);
        // Request 1 was the miss, so the "video" search is request 2, and it starts at index 0
        // with the session token.
        JSONObject first = request("SearchVideo", 2);
        assertEquals("0", first.getString("index"));
        assertEquals("tok-1", first.getString("tokenNumber"));
        assertEquals(View.GONE, page.findViewById(R.id.notfound).getVisibility());
        layout(home);
        // Scrolling past the first ten asks for index 1, which brings the list to twelve.
        results.scrollBy(0, 5000);
        idleUntil(() -> results.getAdapter().getItemCount() == 12);
        assertEquals("1", request("SearchVideo", 3).getString("index"));

        box.setText("yoga");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new key, request 4, resets the index to 0 and replaces the list rather than appending
        // to it.
        idleUntil(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("0", request("SearchVideo", 4).getString("index"));
        play(home, results, 0);
        // Playing row 0 posts its id to AddClickView, and the watch screen shows the title
        // prefixed with "About" and the view count as "30 Views".
        assertEquals("3", request("AddClickView", 1).getString("videoId"));
        View watch = screen(home).getView();
        assertEquals("About Morning yoga", text(watch, R.id.video_details));
        assertEquals("30 Views", text(watch, R.id.video_views));
    }
}
