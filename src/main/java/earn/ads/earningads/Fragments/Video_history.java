/*
 * Shows the signed-in user's paged video earning history and current balance, fetched from the
 * server with the token and user id kept in shared preferences. onCreateView resets the static
 * page index to 0, empties or creates four parallel lists and asks for the first page. A scroll
 * listener then asks for the next page once the last row is visible. Each Success reply appends
 * rows to the lists, saves the new balance back to preferences, builds a new adapter over the
 * whole lists and restores the saved scroll position. The loading flag stops scrolling from
 * starting a request while one it started is still pending.
 */
package earn.ads.earningads.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import earn.ads.earningads.classes.CustomAdapter_videoHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class Video_history extends Fragment {
    ImageView settings;
    RecyclerView rv;
    View view;
    SharedPreferences preferences;
    String token, userId,currentBalance;
    TextView curr_amt;
    /**
     * Static, so every instance of this class shares one page counter; onCreateView sets it to 0
     * and each Success reply adds 1.
     */
    static int index ;
    /**
     * Layout manager state captured on every scroll event and restored after each new adapter is
     * set, so the list does not jump back to the top when a page arrives.
     */
    Parcelable recyclerViewState;
    Runnable runnable;
    Handler handler;
    /**
     * Parallel lists: position i in each holds the date, amount, title and thumbnail of the same
     * history row, so all four must grow together.
     */
    ArrayList<String> date_time, video_amount,video_title,video_thumb;
    String vdotitle,dateTime,videoThumb;;
    String videoAmount;
    /**
     * Gate for scroll paging. The scroll listener clears it before a request and onResponse or
     * onError sets it back.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout bottom_layout;
    ProgressBar smallLoader;
    GifImageView loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_history, container, false);
        AndroidNetworking.initialize(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        index=0;
        rv           = view.findViewById(R.id.rv);
        settings     = view.findViewById(R.id.settings_vidhistory);
        loader       = view.findViewById(R.id.loader);
        curr_amt     = view.findViewById(R.id.currentamount);
        smallLoader  = view.findViewById(R.id.smallloader);
        bottom_layout= view.findViewById(R.id.loadItemsLayout_recyclerView);
        loader.setVisibility(View.VISIBLE);
        smallLoader.setVisibility(View.VISIBLE);

        preferences     = getActivity().getSharedPreferences("Mypreferences",getContext().MODE_PRIVATE);
        // The token and user id read here go into the body of every history request.
        token           = preferences.getString("token", null);
        userId          = preferences.getString("userId", null);
        currentBalance  = preferences.getString("curr_blnc", null);

        // The lists are null only the first time this fragment instance builds a view; when it
        // builds one again, such as on return from the back stack, they are emptied so page 0 is
        // not appended after the old rows.
        if (video_title == null && date_time == null && video_amount == null && video_thumb==null){
            video_title   = new ArrayList<>();
            date_time    = new ArrayList<>();
            video_amount = new ArrayList<>();
            video_thumb  = new ArrayList<>();
        }
        else {
            video_title.clear();
            date_time.clear();
            video_amount.clear();
            video_thumb.clear();
        }

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home_page) getActivity()).load_fragment(new settingss());
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);

        // When offline, no request is made and no scroll listener is added, so the screen stays
        // empty until the view is built again.
        Boolean status = Utils.isNetworkConnectedAvail(getContext());
        if(status){
            getDetails(rv, loading );
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    //save recyclerview state
                    recyclerViewState = rv.getLayoutManager().onSaveInstanceState();

                    // Only downward scrolls can load more; upward scrolls only save the state.
                    if (dy > 0){
//             scroll DOWN

                        visibleItemCount   = linearLayoutManager.getChildCount();
                        totalItemCount     = linearLayoutManager.getItemCount();
                        pastVisiblesItems  = linearLayoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // The last row is on screen when first visible position plus visible
                            // count reaches the total, e.g. 10 rows with rows 6 to 9 shown gives 6
                            // + 4 = 10 >= 10, which triggers the next page.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared before the request, so further scroll events while it is
                                // pending start nothing.
                                loading = false;
                                bottom_layout.setVisibility(view.VISIBLE);
                                getDetails( rv,loading );

                            }
                        }
                    }
                }
            });
        }
        else if(!status){
            Utils.showToast(getContext(),getString(R.string.net_connection),1000);
            loader.setVisibility(View.GONE);
            smallLoader.setVisibility(View.GONE);

        }

        return view;
    }


    /**
     * Posts one page request for the current index; the reply handlers, not this method, advance
     * the index and reopen the loading gate.
     */
    private void getDetails(RecyclerView rv, boolean loading ) {
       String ind = Integer.toString(index);
       JSONObject jsonObject = new JSONObject();
       JSONObject json = new JSONObject();
       try {
           json.put("userId", userId);
           json.put("index", ind);
           json.put("tokenNumber", token);
           jsonObject.put("earningAdds", json);
       } catch (JSONException e) {
           e.printStackTrace();
       }

       // The endpoint address is joined from four string resources as http + server + "/" + folder
       // + "/" + endpoint.
       String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.Getaccounthistory);

       AndroidNetworking.post(Url)
               .addJSONObjectBody(jsonObject)
               .setTag("test")
               .setPriority(Priority.MEDIUM)
               .build()
               .getAsJSONObject(new JSONObjectRequestListener() {
                   @Override
                   public void onResponse(JSONObject response) {
                       // Spinners and the footer are hidden first, for every reply, including Fail
                       // and ones that fail to parse.
                       bottom_layout.setVisibility(view.INVISIBLE);
                       loader.setVisibility(View.INVISIBLE);
                       smallLoader.setVisibility(View.INVISIBLE);
                       try {
                           if (response.has("earningAdds")) {
                               JSONObject jsonobject = new JSONObject(response.toString()).getJSONObject("earningAdds");
                               String resp = jsonobject.getString("response");
                               if (resp.equals("Success")) {

                                   // Recreated here only if all four are null; otherwise the page
                                   // is appended to whatever the lists already hold.
                                   if (video_title == null && date_time == null && video_amount == null && video_thumb==null){
                                       video_title   = new ArrayList<>();
                                       date_time    = new ArrayList<>();
                                       video_amount = new ArrayList<>();
                                       video_thumb  = new ArrayList<>();
                                   }

                                   String currentAmount = jsonobject.getString("currentBalance");
                                   // commit writes synchronously, so the new balance is stored
                                   // before the rows are read.
                                   preferences.edit().putString("curr_blnc",currentAmount).commit();
                                   JSONArray videoArray = jsonobject.getJSONArray("accountHistory");
                                   // An empty accountHistory array adds no rows but still counts
                                   // as a Success page below.
                                   for (int i = 0; i < videoArray.length(); i++) {
                                       JSONObject details = videoArray.getJSONObject(i);
                                       vdotitle    = details.getString("videoTitle");
                                       dateTime    = details.getString("dateTime");
                                       videoThumb  = details.getString("videoThumb");
                                       videoAmount = details.getString("videoAmount");

                                       // The four values are added in the same loop pass, keeping
                                       // position i aligned across the lists.
                                       video_title.add(vdotitle);
                                       date_time.add(dateTime);
                                       video_thumb.add(videoThumb);
                                       video_amount.add(videoAmount);
                                   }
                                   smallLoader.setVisibility(View.INVISIBLE);
                                   // The balance is shown with the rupee sign in front, as the
                                   // server sent it.
                                   curr_amt.setText("\u20B9 " +currentAmount);
                                   // A new adapter over the full lists replaces the old one on
                                   // each page, so rows from earlier pages stay visible.
                                   CustomAdapter_videoHistory customAdapter_vidHistory = new CustomAdapter_videoHistory(getContext(), video_title,video_amount,date_time,video_thumb);
                                   rv.setAdapter(customAdapter_vidHistory);
                                   rv.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                   // Advanced on every Success, even an empty one, so the next
                                   // request asks for the following page.
                                   index++;
                               }

                               else if (resp.equals("Fail")) {
                                   String message = jsonobject.getString("message");
                                   Utils.showToast(getContext(),message,200);
                                   // Only this exact message text opens the login screen; any
                                   // other Fail message is only shown as a toast.
                                   if (message.equals("Session expired please login again."))
                                   {
                                       Intent intent = new Intent(getActivity(), MainActivity.class);
                                       startActivity(intent);
                                   }
                               }
                               else if (video_title == null && resp.equals("Fail")) {
                                   ((Home_page) getActivity()).load_fragment(new settingss());
                               }
                           }
                       }
                       catch (Exception e){
                       }
                       // Reached after Success, Fail and swallowed parse errors alike, so a Fail
                       // reply does not stop paging here; since index did not move, the next
                       // scroll asks for the same page again.
                       Video_history.this.loading = true;
                   }

                   @Override
                   public void onError(ANError error) {
                       // The full-screen loader is removed from layout, while the small one is
                       // only hidden.
                       loader.setVisibility(View.GONE);
                       smallLoader.setVisibility(View.INVISIBLE);
                       // Set again as after a response, so the next scroll retries the same page.
                       Video_history.this.loading = true;
                       // Nothing is shown once the user has left the screen.
                       if (!isAdded()) {
                           return;
                       }
                       // Connectivity is checked when the error arrives, to choose between the
                       // server error text and the no-connection text.
                       Boolean status = Utils.isNetworkConnectedAvail(getContext());
                       if(status){
                           Utils.showToast( getContext(),getString(R.string.errorText),1000 );
                           // With a connection the footer is removed from layout; without one it
                           // is hidden but keeps its space.
                           bottom_layout.setVisibility(View.GONE);

                       }
                       else if(!status){
                           Utils.showToast(getContext(),getString(R.string.net_connection)+ " Please try again later",1000);
                           bottom_layout.setVisibility(view.INVISIBLE);
                       }

                   }
               });
   }

}
