/*
 * Shows a scrolling list of videos that is read from the local database and topped up page by page
 * from a server. When the view is created, the stored rows are shown at once, and page zero is
 * requested if a network is available. After that, scrolling down to the last row requests the
 * next page. Each video in a successful reply is stored with db.insert, and the whole list is then
 * reloaded from the database into a fresh adapter that keeps the saved scroll position. The page
 * counter advances only on success. The ids received since the view was created decide which
 * stored rows are deleted once the server reports that there are no more records.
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

/**
 * Holds one string list per database column, and each reload replaces them all as a set before
 * they are handed to the adapter.
 */
public class HomePage_fragment extends Fragment {

    RecyclerView recyclerView;
    RelativeLayout header;
    LinearLayoutManager linearLayoutManager;
    /**
     * Layout manager state saved on each scroll event and reapplied after every adapter rebuild,
     * so a reload does not throw the user back to the top of the list.
     */
    Parcelable recyclerViewState;
    View view;
    /**
     * Gates scroll-triggered requests: it is cleared when a page is requested and set again only
     * once a response or an error arrives, so one scroll past the end sends one request.
     */
    private boolean loading = true;
    /**
     * Filled by the scroll listener from the layout manager and compared to decide whether the
     * last row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Page number sent to the server. It is static, so all instances share it, and it is reset to
     * zero each time the view is created.
     */
    static int index;

    RelativeLayout custom_title;
    RelativeLayout title;
    RelativeLayout bottom_layout;
    ProgressBar loader;
    GifImageView bigLoader;

    Context context;
    database db;
    List<String>
            inserted_list,
            getTitle,
            getTime,
            getViews,
            getAmount,
            getImage,
            getUrl,
            getId,
            getyoutube_key,
            vidLike_list,
            myLikeUnlike_list,
            vid_comment,
            getType,
            getstatus_id;

    List<String>
            getstat,
            getid,
            getseenstatus,
            getimage,
            getamount,
            geturl,
            gettitle,
            getYoutube_key,
            getviews,
            gettime;

    //--------------------------------variables
    String
            resp,
            userId,
            token,
            msg,
            videoTime,
            videoAmount,
            videoId,
            videoUrl,
            videoDescription,
            videoType,
            videoThumb,
            vdotitle,
            ClickView,
            myLikeUnlike,
            videolike,
            videocomment,
            youtube_key,
            myViewDate;


    static int c = 0;

    SharedPreferences prefs, preferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.homepage, container, false);
        // Initialised here because the first request may be sent later in this same method.
        AndroidNetworking.initialize(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        linearLayoutManager = new LinearLayoutManager(context);
        // Paging restarts from the first page for every new view.
        index = 0;

        //define variables
        context = container.getContext();
        db = new database(context);
        // Collects each video id received from the server since this view was created, and
        // deleterows keeps only stored rows whose id appears here.
        inserted_list = new ArrayList<>();
        db.get();

        //------------------------------------------------------------Initialise variables
        recyclerView = view.findViewById(R.id.rv);
        header = view.findViewById(R.id.header);
        loader = view.findViewById(R.id.loader);
        bottom_layout = view.findViewById(R.id.loadItemsLayout_recyclerView);
        bigLoader = view.findViewById(R.id.bigloader);

        //------------------------------------------------------------------get shared preference
        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        // Read once, and every later request and adapter uses these values.
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);

        //---------------------------------------------------------------- add data to recyclerview
        addData(db, recyclerView);


        //---------------------------------------------check if network is available
        Boolean status = Utils.isNetworkConnectedAvail(getContext());
        // The stored rows are already on screen by this point, so the list can be used offline,
        // and a request goes out only when a connection is reported.
        if (status) {
            // Cleared as for a scroll request, so no scroll asks for the same page meanwhile.
            loading = false;
            get_videoList(db, recyclerView, loading);
        }

        //--------------------------------------------------------------------Create recyclerview scroller
        recyclerview_scroller();


        return view;
    }

    /**
     * Attaches the listener that asks for the next page when the user scrolls down to the end of
     * the list while online and no request is pending.
     */
    private void recyclerview_scroller() {

        //--------------------------------------------------------------------ScrollListener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Saved on every scroll so that addData can put the list back where the user was.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();

                Boolean status = Utils.isNetworkConnectedAvail(getContext());
                // Only downward scrolls count, and nothing is requested while offline.
                if (status && dy > 0) {

                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();


                    if (loading) {
                        // The end counts as reached when the first visible position plus the
                        // number of visible rows covers the item count. With rows 15 to 19
                        // visible, 15 + 5 = 20 meets a total of 20 and triggers the request, while
                        // 14 + 5 = 19 does not.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;

                            // Shows the bottom loading row, which the response or error handler
                            // hides again.
                            bottom_layout.setVisibility(View.VISIBLE);

                            get_videoList(db, recyclerView, loading);
                            // Reloads the lists from the database. Stored ids that no page has
                            // delivered are removed only once the server reports the end.
                            addData(db, recyclerView);
                        }
                    }
                }
            }
        });
    }


//------------------------------------------------------------Delete local database rows
private void deleterows() {
    //delete locally stored videos not in current list anymore
    if (inserted_list != null) {
        // Deletes stored rows whose id did not arrive from the server during this view. getId
        // holds the ids from the last addData call. For example, if the database holds A, B and C
        // and the pages delivered A and C, only B is deleted.
        for (int i = 0; i < getId.size(); i++) {
            String videoId;

            if (!inserted_list.contains(getId.get(i))) {
                //delete from local database
                videoId = getId.get(i);
                db.delete(videoId);

            }
        }

    }

}

    /**
     * Rebuilds the list from the database: it reads every column from db again, creates a new
     * adapter over those lists and restores the saved scroll state. It runs at start, on each
     * scroll request, after every stored video and after stale rows are deleted.
     */
    private void addData(database db, RecyclerView recyclerView) {

        //------------------------------------------------------------------initialise list
        if ((getTitle == null) && (getTime == null) && (getViews == null) && (getAmount == null) && (getImage == null) &&
                (getUrl == null) && (getId == null) && (getyoutube_key == null) && (vidLike_list == null) &&
                (myLikeUnlike_list == null) && (vid_comment == null) && (getType == null) && (getstatus_id == null)) {
            // The lists are still null on the first call, so they are created here.
            getTitle = new ArrayList<>();
            getTime = new ArrayList<>();
            getViews = new ArrayList<>();
            getAmount = new ArrayList<>();
            getImage = new ArrayList<>();
            getUrl = new ArrayList<>();
            getId = new ArrayList<>();
            getyoutube_key = new ArrayList<>();
            vidLike_list = new ArrayList<>();
            myLikeUnlike_list = new ArrayList<>();
            vid_comment = new ArrayList<>();
            getType = new ArrayList<>();
            getstatus_id = new ArrayList<>();
        } else {
            //------------------------------------------------------------------clear list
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

        // The lists are replaced by whatever db returns, so the adapter below sees the current
        // table contents.
        getTitle = db.getTitle();
        getTime = db.getTime();
        getViews = db.getView();
        getAmount = db.getAmount();
        getImage = db.getImage();
        getUrl = db.getUrl();
        getId = db.getId();
        vidLike_list = db.getLike();
        myLikeUnlike_list = db.getLike_status();
        vid_comment = db.getcomment();
        getType = db.getType();
        getstatus_id = db.getStatusseen();

        //------------------------------------------------------------Add data to recycler_view
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every call rather than updating an existing one, which is why
        // the scroll state has to be reapplied after setAdapter.
        Custom_Adapter_playlist custom_adapterPlaylist = new Custom_Adapter_playlist(getContext(),
                getTitle,
                getId,
                getTime,
                getViews,
                getAmount,
                getImage,
                token,
                userId,
                getstatus_id,
                vidLike_list,
                myLikeUnlike_list,
                vid_comment);

        recyclerView.setAdapter(custom_adapterPlaylist);

        // Reapplies the position saved by the most recent scroll event.
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);

    }


//-----------------------------------Fetch List of ALl Video
public void get_videoList(final database db, final RecyclerView recyclerView, final boolean loading) {
    // Posts one page request for the current index and handles the reply asynchronously. The page
    // number is sent as text, so index 2 goes out as "2".
    String ind = Integer.toString(index);

    //--------------------------------------------------------------------Build request body
    JSONObject jsonObject = new JSONObject();
    // The body nests its fields under one key, as
    // {"earningAdds":{"userId":…,"index":"0","videoType":"","tokenNumber":…}}, and the reply is
    // read back from the same key.
    JSONObject json = new JSONObject();
    try {
        json.put("userId", userId);
        json.put("index", ind);
        json.put("videoType", "");
        json.put("tokenNumber", token);

        jsonObject.put("earningAdds", json);

    } catch (JSONException e) {
        // If building the body fails, the request is still sent with whatever fields were added
        // before the error.
        e.printStackTrace();
    }

    //-----------------------------------------------------Create and Send URl
    String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.GetVideoList);
    AndroidNetworking.post(Url)
            .addJSONObjectBody(jsonObject)
            .setTag("test")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    //--------------------------------Receive response Message

                    bottom_layout.setVisibility(View.INVISIBLE);
                    // Both loaders are hidden on any reply, before it is parsed.
                    bigLoader.setVisibility(View.GONE);

                    try {
                        //check if send object is present
                        if (response.has("earningAdds")) {
                            // A reply without earningAdds is skipped, and the only effect is that
                            // loading is set again below.
                            JSONObject jsonobject = new JSONObject(response.toString());
                            jsonobject = jsonobject.getJSONObject("earningAdds");

                            //get the response
                            resp = jsonobject.getString("response");

                            // A Success reply carries a videoList array of any length, and even an
                            // empty array advances the page counter below.
                            if (resp.equals("Success")) { //---------------------request processed successfully
                                //getvideoLists


                                JSONArray videoArray = jsonobject.getJSONArray("videoList");
                                JSONObject video;
                                for (int i = 0; i < videoArray.length(); i++) {

                                    //fetch individual video
                                    video = videoArray.getJSONObject(i);

                                    //---------------------------------------------video
                                    vdotitle = video.getString("videoTitle").toString();
                                    videoTime = video.getString("videoTime").toString();
                                    videoAmount = video.getString("videoAmount").toString();
                                    videoId = video.getString("videoId").toString();
                                    videoUrl = video.getString("videoUrl").toString();
                                    ClickView = video.getString("videoClickView").toString();
                                    videoDescription = video.getString("videoDescription").toString();
                                    youtube_key = video.getString("youtubeKey");
                                    myLikeUnlike = video.getString("myLikeUnlike");
                                    // The thumbnail address is built from the YouTube key rather
                                    // than taken from the reply.
                                    videoThumb = "https://i.ytimg.com/vi/" + youtube_key + "/mqdefault.jpg";
                                    videolike = video.getString("videolike").toString();
                                    videocomment = video.getString("videocomment").toString();
                                    myViewDate = video.getString("myViewDate").toString();
                                    videoType = video.getString("videoType").toString();


                                    // The view date is reduced to a flag: any non-empty date is
                                    // stored as "seen", and an empty one stays empty.
                                    if (!myViewDate.equals("")) {
                                        myViewDate = "seen";
                                    }

                                    // Free videos are stored with amount "0" whatever the server
                                    // sent.
                                    if (videoType.contentEquals("Free")) {
                                        videoAmount = "0";
                                    }

                                    //---------------insert video into local database
                                    inserted_list.add(videoId);
                                    // The id was just recorded in inserted_list, which later keeps
                                    // this row out of deleterows.
                                    db.insert(vdotitle, videoId, videoTime, ClickView, videoAmount, videoThumb, videoUrl,
                                            videoDescription, youtube_key, myViewDate, videolike, myLikeUnlike, videocomment, videoType);
                                    // The list is rebuilt after each video, so a page of ten
                                    // videos causes ten reloads, each followed by restoring the
                                    // saved scroll position.
                                    addData(db, recyclerView);

                                    recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                }

                                // The counter advances only here, so a Fail reply, a parse error
                                // or a network error leaves the next request on the same page.
                                index++;

                            } else if (resp.equals("Fail")) { //-----------------------request failed
                                // This fixed toast text is shown for every Fail reply, whatever
                                // message the server sent.
                                String message = "No more records";
                                msg = jsonobject.getString("message");
                                Utils.showToast(getContext(), message, 1000);
                                // Past the last page every listed video has been delivered, so the
                                // stored ids that none of the pages held are gone from the server.
                                if (msg.equals("Record not found.")) {
                                    deleterows();
                                    addData(db, recyclerView);
                                }
                            }

                            // A session-expired message in this Fail reply sends the user back to
                            // the login screen.
                            if (resp.equals("Fail") && msg.equals("Session expired please login again.")) {
                                Utils.showToast(getContext(), msg, 200);
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                            }
                        }


                    } catch (Exception e) {
                        //----------------------------------------------------ignore unexpected responses

                    }
                    // Set again after every reply, including ones that threw during parsing, so
                    // that further scrolling can send another request.
                    HomePage_fragment.this.loading = true;
                }

                @Override
                public void onError(ANError anError) {
                    //---------------------------------------------can't connect to web server
                    // Set again as after a response, so the next scroll retries the same page.
                    HomePage_fragment.this.loading = true;
                    // Nothing is shown once the user has left the screen.
                    if (!isAdded()) {
                        return;
                    }

                    //check if network is available
                    Boolean status = Utils.isNetworkConnectedAvail(getContext());
                    // The toast tells a server problem, when a network is present, apart from a
                    // lost connection.
                    if (status) {
                        Utils.showToast(getContext(), getString(R.string.errorText), 1000);
                        bottom_layout.setVisibility(View.GONE);
                    } else if (!status) {
                        Utils.showToast(getContext(), getString(R.string.net_connection) + " Please try again later", 1000);
                        bottom_layout.setVisibility(View.INVISIBLE);
                    }

                }
            });
}


}
