/*
 * Covers the money screens hosted in Home_page: Redeem validating and sending a transfer, the
 * account and video histories paging through server rows, and each screen staying silent when a
 * request finishes after the user has left it. Each test scripts replies per endpoint, opens home
 * with a session, swaps in a fragment through load_fragment and polls the looper until the view
 * settles. rows builds the history bodies for both histories, and paging is driven by scrolling
 * the RecyclerView to its end, with the index field of each request showing which page was asked
 * for.
 */
package earn.ads.earningads;

import static earn.ads.earningads.HomeTest.home;
import static earn.ads.earningads.HomeTest.list;
import static earn.ads.earningads.HomeTest.screen;
import static earn.ads.earningads.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Fragments.Acc_history;
import earn.ads.earningads.Fragments.Redeem;
import earn.ads.earningads.Fragments.Video_history;
import earn.ads.earningads.Fragments.comment;
import earn.ads.earningads.Fragments.search;
import earn.ads.earningads.Fragments.tab;
import earn.ads.earningads.Login.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTestSupport {

    /** Rows from..to of a history, newest first; row 1 of GetaccountReport is a Debit. */
    static String rows(int from, int to, boolean account) {
        // Joins rows from..to into comma-separated JSON objects: account rows carry CR_DR, date
        // and amount, and video rows carry a numbered title and thumbnail. So rows(1, 10, true)
        // gives ten rows where only the first is a Debit.
        StringBuilder list = new StringBuilder();
        for (int i = from; i <= to; i++) {
            list.append(i == from ? "" : ",").append(account
                    ? "{'CR_DR':'" + (i == 1 ? "Debit" : "Credit") + "','DATE_TIME':'1700000000','AMOUNT':'1.00'}"
                    : "{'videoTitle':'Video " + i + "','dateTime':'1700000000','videoThumb':'https://i.ytimg.com/vi/key" + i + "/mqdefault.jpg','videoAmount':'1.00'}");
        }
        // Both kinds share the 13.50 balance and differ only in the array key, accountReport or
        // accountHistory.
        return success("'currentBalance':'13.50','" + (account ? "accountReport" : "accountHistory") + "':[" + list + "]");
    }

    static Fragment show(Home_page home, Fragment screen) {
        home.load_fragment(screen);
        // A layout pass runs on each poll so the fragment's views get measured, and the wait ends
        // once the current screen is this same instance.
        idleUntil(() -> { layout(home); return screen(home) == screen; });
        return screen;
    }

    @Test
    public void redeemChecksTheFormThenTransfersAndOpensTheHistory() throws Exception {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        reply("MyAmount", success("'currentBalance':'1.50'"));
        // The first transfer is refused with a balance message and the second succeeds, so the
        // form is submitted twice with valid fields.
        reply("TransferAmountToMulti", fail("Insufficient balance."), successSaying("1.20 sent to 9123456780"));
        // GetaccountReport is answered because a successful transfer moves to Acc_history, which
        // loads its rows straight away.
        answer("GetaccountReport", r -> rows(1, 2, true));
        Home_page home = home(null);
        View page = show(home, new Redeem()).getView();
        // The balance header is filled from MyAmount with a rupee prefix, so 1.50 becomes "₹
        // 1.50".
        idleUntil(() -> "₹ 1.50".equals(text(page, R.id.currentamount)));
        assertEquals("tok-1", request("MyAmount", 1).getString("tokenNumber"));

        TextView amount = page.findViewById(R.id.amount), number = page.findViewById(R.id.mob_no);
        // Fields are checked one per click in a fixed order, amount, then retailer number, then
        // its length, and none of these clicks may reach TransferAmountToMulti.
        page.findViewById(R.id.submit).performClick();
        assertEquals("Amount " + home.getString(R.string.validating_field), ShadowToast.getTextOfLatestToast());
        amount.setText("5");
        page.findViewById(R.id.submit).performClick();
        assertEquals("Retailer's mobile number " + home.getString(R.string.validating_field), ShadowToast.getTextOfLatestToast());
        number.setText("912345678");
        page.findViewById(R.id.submit).performClick();
        assertEquals(home.getString(R.string.toast_enter_no), ShadowToast.getTextOfLatestToast());
        assertTrue(sent("TransferAmountToMulti").isEmpty());
        number.setText("9123456780");
        page.findViewById(R.id.submit).performClick();
        // A refused transfer toasts the server's message and leaves Redeem in place.
        idleUntil(() -> "Insufficient balance.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(home) instanceof Redeem);

        // The dwnld button opens the store details page through ACTION_VIEW.
        page.findViewById(R.id.dwnld).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        amount.setText("1.2");
        page.findViewById(R.id.submit).performClick();
        // Success replaces Redeem with Acc_history, and the amount is sent exactly as typed,
        // "1.2", not reformatted.
        idleUntil(() -> { layout(home); return screen(home) instanceof Acc_history; });
        JSONObject transfer = request("TransferAmountToMulti", 2);
        assertEquals("1.2", transfer.getString("amount"));
        assertEquals("9123456780", transfer.getString("mobileNumber"));
        assertEquals("tok-1", transfer.getString("tokenNumber"));
        assertEquals("1.20 sent to 9123456780", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountHistoryListsCreditsAndDebitsPageByPageThenExpiredSessionGoesToLogin() throws Exception {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        // Index 0 returns ten rows. The first request for index 1 is answered with null, which
        // shows errorText, and the retry gets row 11. Any later index fails with EXPIRED.
        answer("GetaccountReport", r -> r.optString("index").equals("0") ? rows(1, 10, true)
                : r.optString("index").equals("1") ? (sent("GetaccountReport").size() == 1 ? null : rows(11, 11, true)) : fail(EXPIRED));
        Home_page home = home(null);
        View account = show(home, new Acc_history()).getView();
        idleUntil(() -> list(account).getAdapter() != null && list(account).getAdapter().getItemCount() == 10);
        assertEquals("₹ 13.50", text(account, R.id.currentamount));
        layout(home);
        // Row 0 is the Debit from rows, shown with arrow2 visible and arrow gone; row 1 is a
        // Credit.
        View debit = list(account).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Debit", text(debit, R.id.name));
        assertEquals(View.VISIBLE, debit.findViewById(R.id.arrow2).getVisibility());
        assertEquals(View.GONE, debit.findViewById(R.id.arrow).getVisibility());
        assertEquals("Credit", text(list(account).findViewHolderForAdapterPosition(1).itemView, R.id.name));

        // Scrolling 5000 pixels passes the end of ten rows and asks for index 1.
        list(account).scrollBy(0, 5000);
        idleUntil(() -> home.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
        HomeTest.scrollToTheEndAgain(list(account));
        idleUntil(() -> list(account).getAdapter().getItemCount() == 11);
        // The retry for index 1 is the third GetaccountReport request, and it adds row 11.
        assertEquals("1", request("GetaccountReport", 3).getString("index"));
        // Reads off any intent started so far, so started() below sees only the one caused by the
        // expired page.
        nextStarted(home);
        layout(home);
        HomeTest.scrollToTheEndAgain(list(account));
        // Scrolling past row 11 asks for index 2, and its EXPIRED failure sends the user to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), started(home));
    }

    @Test
    public void videoHistoryListsEarningsPageByPageThenExpiredSessionGoesToLogin() throws Exception {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        // Here only index 0 has rows: the first later request gets null and errorText, and the
        // retry of index 1 fails with EXPIRED, so the third request carries index 1 and ends at
        // the login screen.
        answer("Getaccounthistory", r -> r.optString("index").equals("0") ? rows(1, 10, false) : sent("Getaccounthistory").size() == 1 ? null : fail(EXPIRED));
        Home_page home = home(null);
        View videos = show(home, new Video_history()).getView();
        idleUntil(() -> list(videos).getAdapter() != null && list(videos).getAdapter().getItemCount() == 10);
        assertEquals("tok-1", request("Getaccounthistory", 1).getString("tokenNumber"));
        assertEquals("₹ 13.50", text(videos, R.id.currentamount));
        layout(home);
        View row = list(videos).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Video 1", text(row, R.id.name));
        // Video rows show the title, and the amount prefixed with "Earned ₹ ".
        assertEquals("Earned ₹ 1.00", text(row, R.id.points));

        list(videos).scrollBy(0, 5000);
        idleUntil(() -> home.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
        nextStarted(home);
        HomeTest.scrollToTheEndAgain(list(videos));
        assertEquals(MainActivity.class.getName(), started(home));
        assertEquals("1", request("Getaccounthistory", 3).getString("index"));
    }

    @Test
    public void leavingAScreenBeforeItsRequestFailsShowsNothing() throws Exception {
        session();
        answer("GetVideoList", r -> NO_VIDEOS);
        Home_page home = home(null);
        Bundle video = new Bundle();
        // Gives the comment screen a video id under the curr_vidid argument before it is shown.
        video.putInt("curr_vidid", 12);
        comment comments = new comment();
        comments.setArguments(video);
        reply("TransferAmountToMulti", successSaying("1 sent to 9123456780"));
        // Screens and endpoints are paired by index; search and Redeem send only after a click,
        // and the others send on opening.
        Fragment[] screens = {new Acc_history(), new Video_history(), comments, new search(), new Redeem()};
        String[] endpoints = {"GetaccountReport", "Getaccounthistory", "GetVideoComment", "SearchVideo", "TransferAmountToMulti"};
        for (int i = 0; i < screens.length; i++) {
            home.load_fragment(screens[i]);
            home.getSupportFragmentManager().executePendingTransactions();
            View page = screens[i].getView();
            if (screens[i] instanceof search) {
                page.findViewById(R.id.search_icon).performClick();
            } else if (screens[i] instanceof Redeem) {
                ((TextView) page.findViewById(R.id.amount)).setText("1");
                ((TextView) page.findViewById(R.id.mob_no)).setText("9123456780");
                page.findViewById(R.id.submit).performClick();
            }
            // Waits on the test thread until the request is out, so its reply is still pending
            // while the screen is visible.
            while (sent(endpoints[i]).isEmpty()) {
                Thread.sleep(20);
            }
            // lets the refused request's error reach the main looper's queue
            Thread.sleep(500);
            // Toasts are reset only now, so anything counted below was raised after the screen was
            // left.
            ShadowToast.reset();
            // Back returns to tab, idling then runs the late error on the main looper, and no
            // toast may come from a screen that is gone.
            home.onBackPressed();
            home.getSupportFragmentManager().executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen(home) instanceof tab);
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }
}
