/*
 * Shows the videos the user has already seen, read from the local database instead of the server.
 * onCreateView reads the token and user id from preferences, builds the database helper on the
 * container's context and calls addData before returning the view. addData fills the parallel
 * lists from the database's seen getters and binds them to a playlist adapter, along with the
 * token and user id. The host activity is locked to portrait while the screen is built.
 */
package earn.ads.earningads.Fragments;

import android.content.Context;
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

import earn.ads.earningads.R;
import earn.ads.earningads.classes.Custom_Adapter_playlist;
import earn.ads.earningads.classes.database;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment for the seen-videos screen; all of its data comes from the database class.
 */
public class seen extends Fragment {
    View view;
    String token, userId;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout title, header;
    GifImageView bigLoader;
    ProgressBar loader;
    database db;

    /**
     * Parallel lists in which one position across all of them describes one seen video; addData
     * replaces them with the lists returned by the database.
     */
    List<String> getTitle;
    List<String> getTime;
    List<String> getViews;
    List<String> getAmount;
    List<String> getImage;
    List<String> getUrl;
    List<String> getId, getYoutube_key;
    List<String> getstatus_id;
    List<String> getType;
    String youtube_key;
    List<String> vidLike_list;
    List<String> myLikeUnlike_list;
    List<String> vid_comment;
    private boolean loading = true;
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    List<String> inserted_list;
    //server ki parametrs
    String vdotitle, videoId, videoTime, videoAmount, videoUrl, ClickView, videoThumb, videocomment, videoDescription, videolike;
    /**
     * Static, so it is shared by every instance; onCreateView sets it to 0.
     */
    static int index, s = 0;
    Context context;
    String msg;
    String resp, myLikeUnlike;
    RelativeLayout bottom_layout;
    RelativeLayout custom_title;
    SharedPreferences preferences;
    SharedPreferences prefs;
    String myViewDate;
    Parcelable recyclerViewState;
    List<String> getseen_id;
    List<String> getseenstatus;
    List<String> gettitle, getimage, gettime, getviews, getamount, geturl, getid, getyoutube_key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.seen, container, false);

        AndroidNetworking.initialize(getContext());
        // Locks the host activity to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        linearLayoutManager = new LinearLayoutManager(context);
        index = 0;
        // Taken from the container, so this assumes the fragment is inflated into a parent view.
        context = container.getContext();
        // The database helper is created on that context and passed to addData.
        db = new database(context);
        inserted_list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv);
        header = view.findViewById(R.id.header);
        loader = view.findViewById(R.id.loader);
        bottom_layout = view.findViewById(R.id.loadItemsLayout_recyclerView);
        bigLoader = view.findViewById(R.id.bigloader);
        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);
        // The list is filled synchronously, before the view is returned.
        addData(db, recyclerView);
        return view;
    }

    private void addData(database db, RecyclerView recyclerview) {
        // On a repeat call the lists are emptied, otherwise they are created; either way the
        // database results below replace them.
        if (getTitle != null || getTime != null || getViews != null || getAmount != null || getImage != null || getUrl != null || getId != null || getyoutube_key != null || vidLike_list != null || myLikeUnlike_list != null || vid_comment != null || getType != null || getstatus_id != null) {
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
        } else {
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
        }
        // Each getter returns its own list, and the adapter pairs them by position, so the
        // database must return them in the same order and length.
        getTitle = db.getseenTitle();
        getTime = db.getseenTime();
        getViews = db.getseenViews();
        getAmount = db.getseenAmount();
        getImage = db.getseenImage();
        getUrl = db.getseenUrl();
        getId = db.getseenId();
        vidLike_list = db.getseenlike();
        myLikeUnlike_list = db.getseenlike_status();
        vid_comment = db.getseencomment();
        getstatus_id = db.getseenStatus_id();
        // The layout manager is attached here rather than in onCreateView, just before the adapter
        // is set.
        recyclerview.setLayoutManager(linearLayoutManager);
        // The adapter receives the seen lists together with the token and user id.
        Custom_Adapter_playlist custom_adapterPlaylist = new Custom_Adapter_playlist(
                getContext(), getTitle, getId, getTime, getViews, getAmount, getImage,
                token, userId, getstatus_id,
                vidLike_list, myLikeUnlike_list, vid_comment
        );
        recyclerview.setAdapter(custom_adapterPlaylist);
        recyclerview.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }
}
