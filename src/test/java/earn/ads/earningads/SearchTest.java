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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Fragments.search;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    @Test
    public void searchPagesResultsShowsNotFoundAndPlaysAResult() {
        session("9876543210");
        Home_page home = home(null);
        home.findViewById(R.id.search).performClick();
        idleUntil(() -> { layout(home); return screen(home) instanceof search; });
        View page = screen(home).getView();
        EditText box = page.findViewById(R.id.searchview);
        RecyclerView results = list(page);

        box.setText("zzz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> page.findViewById(R.id.notfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());

        box.setText("in");
        page.findViewById(R.id.search_icon).performClick();
        idleUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, page.findViewById(R.id.notfound).getVisibility());
        layout(home);
        results.scrollBy(0, 5000);
        idleUntil(() -> results.getAdapter().getItemCount() == 12);

        box.setText("YOGA");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> results.getAdapter().getItemCount() == 1);
        play(home, results, 0);
        assertEquals("Ten easy poses to start the day.", text(screen(home).getView(), R.id.video_details));
    }
}
