/*
 * Shows the user's account history one page at a time, with the current balance. Each request
 * posts userId, a page index and the stored token, wrapped in an "earningAdds" object. Each
 * Success reply appends its CR_DR, DATE_TIME and AMOUNT values to three parallel lists, then shows
 * the balance with a rupee sign. A new adapter is then bound over the lists and the scroll
 * position saved while scrolling is restored. Scrolling down to the last item asks for the next
 * page, guarded by the loading flag. A Fail reply shows the server's message, and a
 * session-expired message also opens the login screen.
 */
package earn.ads.earningads.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Login.MainActivity;
import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;
import earn.ads.earningads.classes.CustomAdapter_accHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class Acc_history extends Fragment {

    View view;
    ImageView settings_history;
    RecyclerView rv;
    RelativeLayout bottom_layout;
    GifImageView loader;
    LinearLayoutManager linearLayoutManager;
    ProgressBar smallLoader;
    String cr_dr, time, amt;
    TextView curr_amt;
    SharedPreferences preferences;
    String token;
    String userId;

    /**
     * True when another page may be requested; cleared as a scroll request starts and set back
     * when a response or an error arrives.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Static, so every instance of this fragment shares it. It is set to 0 on each view creation
     * and raised only after a Success reply, so a failed page is asked for again with the same
     * index.
     */
    static int index;
    /**
     * The three lists run in parallel: position i in each belongs to the same report row, so they
     * are always appended together.
     */
    ArrayList<String> Cr_Dr;
    ArrayList<String> dateTime;
    ArrayList<String> videoAmount;
    /**
     * Captured on every scroll and restored after each new adapter is bound, so loading a page
     * does not jump the list back to the top.
     */
    Parcelable recyclerViewState;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.acc_history, container, false);

        //preventing rotation in this fragment
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // AndroidNetworking must be initialized before the first request this fragment builds.
        AndroidNetworking.initialize(getContext());

        index = 0;

        settings_history = view.findViewById(R.id.settings_history);
        rv = view.findViewById(R.id.rv);
        bottom_layout = view.findViewById(R.id.loadItemsLayout_recyclerView);
        loader = view.findViewById(R.id.loader);
        smallLoader = view.findViewById(R.id.smallloader);
        curr_amt = view.findViewById(R.id.currentamount);

        loader.setVisibility(View.VISIBLE);
        smallLoader.setVisibility(View.VISIBLE);

        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        // Either value is null if it was never stored. JSONObject.put with a null value drops the
        // key, so it is then missing from the request body.
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);
        // The lists belong to the fragment instance and outlive its view, as when it comes back
        // from the back stack. They are cleared here because index restarts at 0, so rows would
        // otherwise appear twice.
        if(Cr_Dr==null && dateTime==null && videoAmount==null){
            Cr_Dr=new ArrayList<>();
            dateTime=new ArrayList<>();
            videoAmount=new ArrayList<>();
        }else {
            Cr_Dr.clear();
            dateTime.clear();
            videoAmount.clear();
        }

        settings_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home_page) getActivity()).load_fragment(new settingss());
            }
        });

        linearLayoutManager=new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);


        // When offline, no request is sent and no scroll listener is added, so the list stays
        // empty until the view is created again.
        Boolean status = Utils.isNetworkConnectedAvail(getContext());
        if (status) {
            getHistory(rv, loading);
            rv.addOnScrollListener(new android.support.v7.widget.RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
                    recyclerViewState = rv.getLayoutManager().onSaveInstanceState();
                    // Only downward scrolls can reach the end, so upward ones are skipped.
                    if (dy > 0) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // With 5 rows visible, the first at position 15, and 20 items in
                            // total, 5 + 15 = 20 >= 20, so the next page is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared before the request so later scroll events do not send
                                // duplicates until a reply or an error sets it back.
                                loading = false;
                                bottom_layout.setVisibility(View.VISIBLE);
                                getHistory(rv, loading);
                            }
                        }
                    }
                }
            });
        } else if (!status) {
            Utils.showToast(getContext(), getString(R.string.net_connection), 1000);
            loader.setVisibility(View.GONE);
            smallLoader.setVisibility(View.GONE);
        }
        return view;
    }

    private void getHistory(final RecyclerView rv, boolean loading) {

        // The page number is sent as text: the third page goes out as "2".
        String ind = Integer.toString(index);
        //new JSON Object
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("index", ind);
            json.put("tokenNumber", token);
            // The body becomes {"earningAdds":{"userId":...,"index":...,"tokenNumber":...}}.
            jsonObject.put("earningAdds", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint address is joined from four string resources: scheme, server, folder and
        // report name, with slashes between the last three.
        final String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.GetaccountReport);
        AndroidNetworking.post(Url).addJSONObjectBody(jsonObject).setTag("test")
                .setPriority(Priority.MEDIUM).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loader.setVisibility(View.GONE);
                        smallLoader.setVisibility(View.INVISIBLE);
                        bottom_layout.setVisibility(View.INVISIBLE);
                        Log.d("res******", String.valueOf(response));

                        try {
                            // A reply without "earningAdds" changes no data but still reaches the
                            // line that sets loading back.
                            if (response.has("earningAdds")) {

                                JSONObject jsonobject = new JSONObject(response.toString()).getJSONObject("earningAdds");
                                String resp = jsonobject.getString("response");

                                // The comparisons are exact and case-sensitive. A response value
                                // other than "Success" or "Fail" is ignored.
                                if (resp.equals("Success")) {

                                    if(Cr_Dr==null && dateTime==null && videoAmount==null){
                                        Cr_Dr=new ArrayList<>();
                                        dateTime=new ArrayList<>();
                                        videoAmount=new ArrayList<>();
                                    }

                                    String curr_blnc = jsonobject.getString("currentBalance");
                                    JSONArray videoArray = jsonobject.getJSONArray("accountReport");
                                    // Rows are appended in server order. An empty accountReport
                                    // adds nothing but still advances index.
                                    for (int i = 0; i < videoArray.length(); i++) {
                                        JSONObject details = videoArray.getJSONObject(i);
                                        cr_dr = details.getString("CR_DR");
                                        time = details.getString("DATE_TIME");
                                        amt = details.getString("AMOUNT");

                                        Cr_Dr.add(cr_dr);
                                        dateTime.add(time);
                                        videoAmount.add(amt);
                                    }

                                    smallLoader.setVisibility(View.INVISIBLE);
                                    // A currentBalance of "120" is shown as "₹ 120".
                                    curr_amt.setText("" + "\u20B9 " + curr_blnc);

                                    // Each page binds a fresh adapter over all rows gathered so
                                    // far, which resets the scroll position; the restore just
                                    // below undoes that.
                                    CustomAdapter_accHistory customAdapter_accountHistory = new CustomAdapter_accHistory(getContext(), Cr_Dr, videoAmount, dateTime);
                                    Acc_history.this.rv.setAdapter(customAdapter_accountHistory);

                                    rv.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                    // The index moves only here, so the next scroll asks for the
                                    // page after the one just shown.
                                    index++;

                                } else if (resp.equals("Fail") && videoAmount != null) {

                                    String message = jsonobject.getString("message");
                                    Utils.showToast(getContext(), message, 200);
                                    // The message text must match exactly. On a match, login is
                                    // started on top of the current activity.
                                    if (message.equals("Session expired please login again.")) {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (videoAmount == null && resp.equals("Fail")) {

                                    String message = jsonobject.getString("message");
                                    Utils.showToast(getContext(), message, 200);
                                    ((Home_page) getActivity()).load_fragment(new settingss());
                                }
                            }

                        } catch (Exception e) {

                        }
                        // This sits after the try, so paging is allowed again after every reply,
                        // including Fail replies and parse errors.
                        Acc_history.this.loading = true;
                    }

                    @Override
                    public void onError(ANError anError) {
                        loader.setVisibility(View.GONE);
                        smallLoader.setVisibility(View.INVISIBLE);
                        // Set again as after a response, so the next scroll retries the same page.
                        Acc_history.this.loading = true;
                        // Nothing is shown once the user has left the screen.
                        if (!isAdded()) {
                            return;
                        }

                        // The network is checked again to tell a server-side error from lost
                        // connectivity in the message shown.
                        Boolean status = Utils.isNetworkConnectedAvail(getContext());
                        if (status) {

                            Utils.showToast(getContext(), getString(R.string.errorText), 1000);
                            // On a server error, GONE also removes the footer's space. When
                            // offline, INVISIBLE below keeps its space.
                            bottom_layout.setVisibility(View.GONE);
                        } else if (!status) {
                            Utils.showToast(getContext(), getString(R.string.net_connection) + " Please try again later", 1000);
                            bottom_layout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }
}
