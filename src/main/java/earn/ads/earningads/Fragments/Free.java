/*
 * Shows the free videos stored in the local database in a RecyclerView and loads more pages from a
 * server as the user scrolls down. onCreateView reads the token and userId from preferences and
 * fills the list from the database through addData. It asks for a page only when no free video ids
 * are stored yet, then installs the scroll listener. When a downward scroll reaches the last item
 * while online and the loading gate is open, the listener closes the gate and calls get_videoList.
 * That method posts the static page index and stores each returned video in the database. addData
 * then rebuilds the adapter from the database and restores the saved scroll position.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import earn.ads.earningads.Login.MainActivity;
import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;
import earn.ads.earningads.classes.Custom_Adapter_playlist;
import earn.ads.earningads.classes.database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/*
This Fragment shows the list of free videos.
 */

public class Free extends Fragment {

    /**
     * Paging gate. It goes false when a page request starts and back to true only once onResponse
     * finishes or onError runs, so only one page request is open at a time.
     */
    private boolean loading = true;
    /**
     * Filled on each downward scroll from the layout manager; for example 5 children on screen,
     * first visible position 15 and 20 items in all give 5 + 15 >= 20, which asks for the next
     * page.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    RecyclerView recyclerView;
    /**
     * Page number sent as "index" in each request; being static it is shared by every instance,
     * reset to 0 in onCreateView and raised by one after each Success page.
     */
    static int index = 0;
    ProgressBar loader;
    /**
     * Among these, getTime, getImage, getyoutube_key, vidLike_list, myLikeUnlike_list,
     * vid_comment, getType and getstatus_id are created by addData on its first call and then
     * replaced with lists from the database.
     */
    List<String> gettitle, getamount, getid, getTime, getImage, geturl, getviews, gettime, getseenstatus, getseen_id, vidLike_list,
            myLikeUnlike_list, vid_comment, getyoutube_key, getType, getstatus_id, getimage, getYoutube_key;
    /**
     * Server message of the last Fail reply, read by the session-expired check.
     */
    String msg;
    static int f = 0;

    /**
     * Per-video values in onResponse are overwritten for each item of the reply; token and userId
     * come from preferences and are null when not stored.
     */
    String vdotitle, videoAmount, videoId, videoUrl, ClickView, videoDescription, videoTime, resp, userId, youtube_key, videoThumb, myViewDate, videolike, videocomment, token, videoType, myLikeUnlike;
    database db;
    LinearLayoutManager linearLayoutManager;
    Context context;
    RelativeLayout title, header, custom_title, bottom_layout;
    View view;
    GifImageView bigLoader;
    SharedPreferences preferences, prefs;
    /**
     * Scroll position saved on every scroll event and given back to the layout manager after each
     * adapter rebuild, so new data does not jump the list to the top.
     */
    Parcelable recyclerViewState;

    List<String> getTitle, getAmount, getUrl, getId, getViews, inserted_list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        view = inflater.inflate(R.layout.free, container, false);
        // The networking library is set up here, before get_videoList can post a request.
        AndroidNetworking.initialize(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        linearLayoutManager = new LinearLayoutManager(context);
        // A new view starts paging again from the first page.
        index = 0;
        context = container.getContext();
        db = new database(context);


        inserted_list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv);
        header = view.findViewById(R.id.header);
        loader = view.findViewById(R.id.loader);
        bottom_layout = view.findViewById(R.id.loadItemsLayout_recyclerView);

        bigLoader = view.findViewById(R.id.bigloader);
        // These stored values are sent with every request and handed to the adapter.
        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);
        // addData runs first because it creates getId from the database, so the size check below
        // sees the stored free videos.
        addData(db, recyclerView);
        // With free videos already stored, nothing is requested here and more pages come only from
        // scrolling.
        if (getId.size() == 0) {
            get_videoList(db, recyclerView, loading);
        }

        recyclerview_scroller();

        return view;
    }


    private void recyclerview_scroller() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved before the network check so the position is kept even when offline.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState(); // save recycle view scroll position
                // Without a connection no page is requested.
                Boolean status = Utils.isNetworkConnectedAvail(getContext());
                if (status) {
                    // Only a downward scroll (positive dy) can ask for more.
                    if (dy > 0) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // The gate closes before the request, so further scroll events
                                // during the request send nothing.
                                loading = false;
                                bottom_layout.setVisibility(View.VISIBLE);
                                get_videoList(db, recyclerView, loading);
                                // This rebuild shows what the database already holds; rows from
                                // the new page appear when onResponse calls addData.
                                addData(db, recyclerView);
                            }
                        }
                    }
                }

            }
        });

    }


    private void addData(database db, RecyclerView recyclerView) {
        // The lists are created on the first call, when all are null, and cleared on later calls.
        if (((getTitle == null) && (getTime == null) && (getViews == null) && (getAmount == null) && (getImage == null) && (getUrl == null) && (getId == null) && (getyoutube_key == null) &&
                (vidLike_list == null) && (myLikeUnlike_list == null) && (vid_comment == null) && (getType == null) && (getstatus_id == null))) {
            getTitle = new ArrayList<String>();
            getTime = new ArrayList<String>();
            getViews = new ArrayList<String>();
            getAmount = new ArrayList<String>();
            getImage = new ArrayList<String>();
            getUrl = new ArrayList<String>();
            getId = new ArrayList<String>();
            getyoutube_key = new ArrayList<String>();
            vidLike_list = new ArrayList<String>();
            myLikeUnlike_list = new ArrayList<String>();
            vid_comment = new ArrayList<String>();
            getType = new ArrayList<String>();
            getstatus_id = new ArrayList<String>();
        } else {
            getTitle.clear();
            getTime.clear();
            getViews.clear();
            getImage.clear();
            getAmount.clear();
            getUrl.clear();
            getId.clear();
            getyoutube_key.clear();
            vidLike_list.clear();
            myLikeUnlike_list.clear();
            vid_comment.clear();
            getType.clear();
            getstatus_id.clear();
        }
        // Each field now points to the list the database getter returns, replacing the list
        // created or cleared above.
        getTitle = db.getfreeTitle();
        getTime = db.getfreeTime();
        getViews = db.getfreeView();
        getAmount = db.getfreeAmount();
        getImage = db.getfreeImage();
        getUrl = db.getfreeUrl();
        getId = db.getfreeId();
        vidLike_list = db.getfreelike();
        myLikeUnlike_list = db.getfreelike_status();
        vid_comment = db.getfreecomment();
        getstatus_id = db.getfreeStatus();


        // Bindup our List to custom_adapterPlaylists recyclerview
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every call from the current lists plus token and userId.
        Custom_Adapter_playlist custom_adapterPlaylist = new Custom_Adapter_playlist(getContext(), getTitle, getId, getTime, getViews, getAmount, getImage,

                token, userId, getstatus_id, vidLike_list, myLikeUnlike_list, vid_comment);
        recyclerView.setAdapter(custom_adapterPlaylist);
        // setAdapter resets the position, so the saved state is put back here.
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);

    }


    public void get_videoList(database db, RecyclerView recyclerView, boolean loading) {


        String ind = Integer.toString(index);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectTwo = new JSONObject();
        try {
            jsonObjectTwo.put("userId", userId);
            jsonObjectTwo.put("index", ind);
            jsonObjectTwo.put("videoType", "Free");
            jsonObjectTwo.put("tokenNumber", token);
            // The request body has the shape {"earningAdds": {userId, index, videoType "Free",
            // tokenNumber}}.
            jsonObject.put("earningAdds", jsonObjectTwo);

        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields were already added.
            e.printStackTrace();
        }

        // The endpoint is joined from string resources: scheme, server, "/", folder, "/", service
        // name.
        String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.GetVideoList);
        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override

                    public void onResponse(JSONObject response) {
                        // The bottom spinner is hidden for every reply, whether Success or Fail.
                        bottom_layout.setVisibility(View.INVISIBLE);
                        Log.d("res**", "free" + response);
                        try {
                            // A reply without "earningAdds" is not parsed, but the gate below is
                            // still reopened.
                            if (response.has("earningAdds")) {
                                JSONObject jsonobject = new JSONObject(response.toString());
                                jsonobject = jsonobject.getJSONObject("earningAdds");
                                resp = jsonobject.getString("response");
                                if (resp.equals("Success")) {

                                    JSONArray videoArray = jsonobject.getJSONArray("videoList");
                                    for (int i = 0; i < videoArray.length(); i++) {
                                        JSONObject video = videoArray.getJSONObject(i);
                                        vdotitle = video.getString("videoTitle").toString();
                                        videoTime = video.getString("videoTime").toString();
                                        videoAmount = video.getString("videoAmount").toString();
                                        videoId = video.getString("videoId").toString();
                                        videoUrl = video.getString("videoUrl").toString();
                                        ClickView = video.getString("videoClickView").toString();
                                        videoDescription = video.getString("videoDescription").toString();
                                        youtube_key = video.getString("youtubeKey");
                                        myLikeUnlike = video.getString("myLikeUnlike");
                                        // The thumbnail address is built from the YouTube key
                                        // using the i.ytimg.com medium-size image pattern.
                                        videoThumb = "https://i.ytimg.com/vi/" + youtube_key + "/mqdefault.jpg";
                                        videolike = video.getString("videolike").toString();
                                        videocomment = video.getString("videocomment").toString();
                                        myViewDate = video.getString("myViewDate").toString();
                                        videoType = video.getString("videoType").toString();
                                        // Any non-empty view date is stored as "seen"; an empty
                                        // one stays empty.
                                        if (!myViewDate.equals(""))
                                            myViewDate = "seen";


                                        // Videos of type "Free" are stored with amount "0".
                                        if (videoType.contentEquals("Free"))
                                            videoAmount = "0";


                                        inserted_list.add(videoId);
                                        // Every video in the reply is written to the database with
                                        // its derived thumbnail, seen mark and amount.
                                        db.insert(vdotitle, videoId, videoTime, ClickView, videoAmount, videoThumb, videoUrl, videoDescription, youtube_key, myViewDate, videolike, myLikeUnlike, videocomment, videoType);

                                        // The adapter is rebuilt once per video, so a reply with
                                        // 10 videos rebuilds it 10 times.
                                        addData(db, recyclerView);
                                        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                    }
                                    // The index advances only after a Success reply, so a Fail
                                    // reply or an error leaves the same page for the next request.
                                    index++;

                                } else if (resp.equals("Fail")) {
                                    // The toast shows this fixed text; the server message is kept
                                    // in msg for the check below.
                                    String message = "No more records";
                                    msg = jsonobject.getString("message");
                                    Utils.showToast(getContext(), message, 1000);
                                }
                                // A session-expired message in this Fail reply sends the user back
                                // to MainActivity.
                                if (resp.equals("Fail") && msg.equals("Session expired please login again.")) {
                                    Utils.showToast(getContext(), msg, 200);
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                }

                            }
                        } catch (Exception e) {
                        }
                        // Reached after Success, Fail or an exception caught by the empty catch,
                        // so paging can go on in every case.
                        Free.this.loading = true;
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        // Set again as after a response, so the next scroll retries the same page.
                        Free.this.loading = true;
                        // Nothing is shown once the user has left the screen.
                        if (!isAdded()) {
                            return;
                        }

                        // The connection state picks which message is shown.
                        Boolean status = Utils.isNetworkConnectedAvail(getContext());
                        if (status) {

                            Utils.showToast(getContext(), getString(R.string.errorText), 1000);
                            // GONE also frees the bar's layout space, while the offline branch
                            // keeps the space with INVISIBLE.
                            bottom_layout.setVisibility(View.GONE);


                        } else if (status == false) {

                            Utils.showToast(getContext(), getString(R.string.net_connection) + " Please try again later", 1000);
                            bottom_layout.setVisibility(View.INVISIBLE);
                        }
                    }


                });


    }


}
