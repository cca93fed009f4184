package earn.ads.earningads;

import static earn.ads.earningads.HomeTest.home;
import static earn.ads.earningads.HomeTest.list;
import static earn.ads.earningads.HomeTest.screen;
import static earn.ads.earningads.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Fragments.Acc_history;
import earn.ads.earningads.Fragments.Redeem;
import earn.ads.earningads.Fragments.Video_history;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTestSupport {

    /** Watches the paid videos with these ids at the server, as the play button does. */
    private void watchPaid(String token, int... ids) {
        for (int id : ids) {
            call("AddClickView", Map.of("tokenNumber", token, "videoId", String.valueOf(id)));
        }
    }

    static Fragment show(Home_page home, Fragment screen) {
        home.load_fragment(screen);
        idleUntil(() -> { layout(home); return screen(home) == screen; });
        return screen;
    }

    @Test
    public void redeemChecksTheFormDebitsTheBalanceAndOpensTheHistory() {
        String token = session("9876543210")[0];
        watchPaid(token, 2, 4);
        Home_page home = home(null);
        View page = show(home, new Redeem()).getView();
        idleUntil(() -> "₹ 1.50".equals(text(page, R.id.currentamount)));

        TextView amount = page.findViewById(R.id.amount), number = page.findViewById(R.id.mob_no);
        page.findViewById(R.id.submit).performClick();
        assertEquals("Amount " + home.getString(R.string.validating_field), ShadowToast.getTextOfLatestToast());
        amount.setText("5");
        number.setText("98765");
        page.findViewById(R.id.submit).performClick();
        assertEquals(home.getString(R.string.toast_enter_no), ShadowToast.getTextOfLatestToast());
        number.setText("9123456780");
        page.findViewById(R.id.submit).performClick();
        idleUntil(() -> "Insufficient balance.".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.dwnld).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        amount.setText("1.2");
        page.findViewById(R.id.submit).performClick();
        idleUntil(() -> { layout(home); return screen(home) instanceof Acc_history; });
        View history = screen(home).getView();
        idleUntil(() -> { layout(home); return list(history).getAdapter() != null; });
        assertEquals("₹ 0.30", text(history, R.id.currentamount));
        assertEquals("1.20 sent to 9123456780", ShadowToast.getTextOfLatestToast());
        RecyclerView.ViewHolder debit = list(history).findViewHolderForAdapterPosition(0);
        assertEquals("Debit", text(debit.itemView, R.id.name));
        assertEquals(View.VISIBLE, debit.itemView.findViewById(R.id.arrow2).getVisibility());
        assertEquals(View.GONE, debit.itemView.findViewById(R.id.arrow).getVisibility());
        assertEquals(3, list(history).getAdapter().getItemCount());
    }

    @Test
    public void historiesListEarningsPageByPageWithTheBalance() {
        String token = session("9876543210")[0];
        watchPaid(token, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22);
        Home_page home = home(null);

        View videos = show(home, new Video_history()).getView();
        idleUntil(() -> list(videos).getAdapter() != null && list(videos).getAdapter().getItemCount() == 10);
        assertEquals("₹ 13.50", text(videos, R.id.currentamount));
        layout(home);
        assertEquals("Make your own soap", text(list(videos).findViewHolderForAdapterPosition(0).itemView, R.id.name));
        assertEquals("Earned ₹ 1.00", text(list(videos).findViewHolderForAdapterPosition(0).itemView, R.id.points));
        list(videos).scrollBy(0, 5000);
        idleUntil(() -> list(videos).getAdapter().getItemCount() == 11);

        View account = show(home, new Acc_history()).getView();
        idleUntil(() -> list(account).getAdapter() != null && list(account).getAdapter().getItemCount() == 10);
        assertEquals("₹ 13.50", text(account, R.id.currentamount));
        layout(home);
        assertEquals("Credit", text(list(account).findViewHolderForAdapterPosition(0).itemView, R.id.name));
        list(account).scrollBy(0, 5000);
        idleUntil(() -> list(account).getAdapter().getItemCount() == 11);
    }
}
