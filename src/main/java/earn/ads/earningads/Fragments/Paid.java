/*
 * Shows the paid video list from a local database cache and pages more entries in from the server
 * as the user scrolls down. addData rebuilds the parallel string lists from the database, sets a
 * fresh adapter and restores the saved scroll position. get_videoList posts the current page
 * index, stores each returned video in the database and calls addData again, so the database is
 * the single source the list is drawn from. The static index counts pages fetched, and the loading
 * flag keeps one page request in flight at a time.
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

public class Paid extends Fragment {

    View view;
    RecyclerView recyclerView;
    Context context;
    LinearLayoutManager linearLayoutManager;
    database db;
    RelativeLayout header,bottom_layout,title;
    ProgressBar loader;
    /**
     * Scratch values for the video being parsed in onResponse; each is overwritten for every array
     * item before it is written to the database.
     */
    String vdotitle, videoTime, videoDescription,  youtube_key,videoUrl,myViewDate,ClickView,
            myLikeUnlike,resp,msg,videoThumb,token,userId,videolike,videoId,
            videoAmount,videoType,videocomment,st;
    SharedPreferences preferences;
    /**
     * Filled from the layout manager on each downward scroll to decide whether the last item has
     * come into view.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Page number sent to the server. It is static, so every instance of this fragment shares it;
     * onCreateView resets it to 0 and only a Success reply advances it.
     */
    static int index;
    /**
     * Layout manager state saved on every scroll event and reapplied after each adapter rebuild,
     * so the list keeps its position instead of jumping to the top.
     */
    Parcelable recyclerViewState;
    /**
     * Parallel lists: position i in each list describes the same video, in the order the database
     * returns them, and they are handed to Custom_Adapter_playlist as a set.
     */
    List<String> getTitle, getTime, getViews, getAmount, getImage, getUrl, getyoutube_key,getstatus_id,vidLike_list,
            myLikeUnlike_list, vid_comment,getYoutube_key,geturl,getid,getseenstatus,gettitle,gettime,getviews,getType,
            getamount,getimage,getseen_id;
    List<String> getId;
    private boolean loading = true;
    GifImageView bigLoader;
    RelativeLayout custom_title;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.paid, container, false);

        // initializing android networking
        AndroidNetworking.initialize(getContext());
        // Locks the host activity to portrait while this screen is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        linearLayoutManager = new LinearLayoutManager(context);
        // A newly created view starts paging again from the first page.
        index = 0;
        // The context for the database helper is taken from the parent view group.
        context = container.getContext();
        db = new database(context);

        recyclerView = view.findViewById(R.id.rv);
        header = view.findViewById(R.id.header);
        loader = view.findViewById(R.id.loader);
        bottom_layout = view.findViewById(R.id.loadItemsLayout_recyclerView);
        bigLoader = view.findViewById(R.id.bigloader);

        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        // Both are null when nothing has been stored yet; they are sent unchanged with every
        // request.
        userId = preferences.getString("userId", null);

        // Must run before the size check below, because this call is what creates getId on the
        // first pass.
        addData(db, recyclerView);

        // nothing cached locally yet, so fetch the first page from the server
        if (getId.size() == 0) {
            get_videoList(db, recyclerView,loading);
        }

        recyclerview_scroller();
        return view;
    }

    private void recyclerview_scroller() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Saved on every scroll, upward ones included, so addData can put the list back at
                // this spot.
                recyclerViewState = rv.getLayoutManager().onSaveInstanceState();

                // While offline, paging is skipped entirely and no request or retry is queued.
                Boolean status = Utils.isNetworkConnectedAvail(getContext());
                if (status) {
                    // Only a downward scroll can reach the end of the list.
                    if (dy > 0) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        // loading lets only one page request run at a time. It is cleared before
                        // the request and set true again at the end of onResponse or in onError.
                        if (loading) {
                            // Triggers when the last item is visible, e.g. 5 visible children
                            // starting at position 15 with 20 items: 5 + 15 = 20 >= 20, so the
                            // next page is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                bottom_layout.setVisibility(View.VISIBLE);
                                // The request is asynchronous, so the addData call right after it
                                // redraws only what the database already holds; the new page
                                // appears when onResponse calls addData again.
                                get_videoList(db, rv, loading);
                                addData(db, rv);
                            }
                        }
                    }
                }
            }
        });
    }

    private void addData(database db, RecyclerView recyclerView) {

        // True only on the first call, before any list exists; later calls empty the existing
        // lists instead of creating new ones.
        if (getTitle == null && getTime == null && getViews == null && getAmount == null && getImage == null && getUrl == null && getId == null && getyoutube_key == null && getstatus_id == null && vidLike_list == null && myLikeUnlike_list == null && vid_comment == null && getType == null) {
            getTitle = new ArrayList<>();
            getTime = new ArrayList<>();
            getViews = new ArrayList<>();
            getAmount = new ArrayList<>();
            getImage = new ArrayList<>();
            getUrl = new ArrayList<>();
            getId = new ArrayList<>();
            getyoutube_key = new ArrayList<>();
            getstatus_id = new ArrayList<>();
            vidLike_list = new ArrayList<>();
            myLikeUnlike_list = new ArrayList<>();
            vid_comment = new ArrayList<>();
            getType = new ArrayList<>();
        } else {
            getTitle.clear();
            getTime.clear();
            getViews.clear();
            getImage.clear();
            getAmount.clear();
            getUrl.clear();
            getId.clear();
            getyoutube_key.clear();
            getstatus_id.clear();
            vidLike_list.clear();
            myLikeUnlike_list.clear();
            vid_comment.clear();
            getType.clear();

        }

        // Each list is then replaced by a new list from the database. getstatus_id and getType are
        // not reassigned, so getstatus_id reaches the adapter as the empty list from above.
        getTitle = db.getpaidTitle();
        getTime = db.getpaidTime();
        getViews = db.getpaidView();
        getAmount = db.getpaidAmount();
        getImage = db.getpaidImage();
        getUrl = db.getpaidUrl();
        getId = db.getpaidId();
        vidLike_list = db.getpaidlike();
        myLikeUnlike_list = db.getpaidlike_status();
        vid_comment = db.getpaidcomment();

        recyclerView.setLayoutManager(linearLayoutManager);

        // A new adapter is built on every call rather than updating the old one, which is why the
        // scroll state must be restored afterwards.
        Custom_Adapter_playlist custom_adapterPlaylist = new Custom_Adapter_playlist(getContext(), getTitle, getId, getTime, getViews, getAmount, getImage, token, userId,getstatus_id,vidLike_list,myLikeUnlike_list,vid_comment);
        recyclerView.setAdapter(custom_adapterPlaylist);
        // Reapplies the last saved scroll state; it is still null until the first scroll event.
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }

    public void get_videoList(final database db, final RecyclerView recyclerView, boolean loading) {
        // The body nests the fields under earningAdds, e.g. for the first page
        // {earningAdds:{userId, index:"0", videoType:"Paid", tokenNumber}}.
        String ind = Integer.toString(index);

        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("index", ind);
            json.put("videoType", "Paid");
            json.put("tokenNumber", token);
            jsonObject.put("earningAdds", json);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is assembled from string resources: scheme, server, folder and the
        // video-list path.
        String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.GetVideoList);

        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                       // Hides the bottom loading row as soon as any reply arrives, whatever its
                       // content.
                       bottom_layout.setVisibility(View.INVISIBLE);

                        try {
                            if (response.has("earningAdds")) {
                                JSONObject jsonobject = new JSONObject(response.toString());
                                jsonobject = jsonobject.getJSONObject("earningAdds");

                                resp = jsonobject.getString("response");
                                if (resp.equals("Success")) {
                                    JSONArray videoArray = jsonobject.getJSONArray("videoList");
                                    // Each returned video is inserted into the database and the
                                    // list is rebuilt after every insert, so the adapter is
                                    // recreated once per item.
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
                                        // The thumbnail address is built from the YouTube key with
                                        // the medium-quality image path rather than taken from the
                                        // reply.
                                        videoThumb = "https://i.ytimg.com/vi/" + youtube_key + "/mqdefault.jpg";
                                        videolike = video.getString("videolike").toString();
                                        videocomment = video.getString("videocomment").toString();
                                        myViewDate = video.getString("myViewDate").toString();
                                        videoType = video.getString("videoType").toString();

                                        // Any non-empty view date is stored as "seen"; otherwise
                                        // the value is stored as received.
                                        if(!myViewDate.equals("")){
                                            myViewDate = "seen";
                                        }
                                        db.insert(vdotitle, videoId, videoTime, ClickView, videoAmount, videoThumb, videoUrl, videoDescription, youtube_key, myViewDate, videolike, myLikeUnlike, videocomment, videoType);
                                        addData(db, recyclerView);
                                        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);

                                    }
                                    // Only a Success reply advances the page; after Fail the next
                                    // scroll asks for the same index again.
                                    index = index + 1;
                                } else if (resp.equals("Fail")) {
                                    // The toast shows this fixed text, while the server's own
                                    // message is kept in msg for the session check below.
                                    String message = "No more records";
                                    // Read here so the session check below, which runs only for
                                    // Fail replies, sees this reply's message.
                                    msg = jsonobject.getString("message");
                                    Utils.showToast(getContext(), message, 1000);
                                }
                            // Opens the login screen only when this Fail reply's message matches
                            // this exact text.
                            if(resp.equals("Fail") && msg.equals("Session expired please login again.")){
                                Utils.showToast(getContext(), msg, 200);
                                Intent intent = new Intent(getActivity(),MainActivity.class);
                                startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Runs after Success, Fail, any other response value or a parsing
                        // exception alike, since the catch above swallows every exception.
                        Paid.this.loading = true;
                    }

                    @Override
                    public void onError(ANError error) {
                        // Set again as after a response, so the next scroll retries the same page.
                        Paid.this.loading = true;
                        // Nothing is shown once the user has left the screen.
                        if (!isAdded()) {
                            return;
                        }
                        // With a connection the failure is reported as a server error and the
                        // bottom row removed; without one a connection message is shown and the
                        // row only hidden.
                        Boolean status = Utils.isNetworkConnectedAvail(getContext());

                        if (status) {
                            Utils.showToast(getContext(),  getString(R.string.errorText), 1000);
                            bottom_layout.setVisibility(View.GONE);
                        } else if (!status) {
                            Utils.showToast(getContext(), getString(R.string.net_connection) + " Please try again later", 1000);
                            bottom_layout.setVisibility(View.INVISIBLE);
                            return;
                        }

                    }
                });
    }

}
