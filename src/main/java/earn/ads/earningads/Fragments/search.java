/*
 * Searches videos by a typed key and shows the results as a list that loads more pages as the user
 * scrolls. The search icon and the keyboard's search action both reset the shared static result
 * lists and the page index, then call getvideo. getvideo posts the user id, token, key and page
 * index to the search endpoint. Each successful page is appended to the parallel lists, the
 * adapter is rebuilt over them, and index moves forward. Scrolling to the last item asks for the
 * next page with the same key, and the loading field keeps a second page request from starting
 * while one is pending.
 */
package earn.ads.earningads.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;
import earn.ads.earningads.classes.Custom_Adapter_search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment for the search screen; the result lists and index are static, so every instance of it
 * reads and writes the same data.
 */
public class search extends Fragment {
    SharedPreferences preferences;
    LinearLayoutManager linearLayoutManager;
    /**
     * Starts true so the first scroll to the end of the list can request a page.
     */
    private boolean loading = true;
    /**
     * Read from the layout manager on each downward scroll to find out whether the last item is on
     * screen.
     */
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    /**
     * Zero-based page number sent to the server; it is set to 0 for a new search and raised by one
     * after each successful page.
     */
    static int index;

    //retrieve all parameter from server side
    public static List<String> getTitle = null;
    /**
     * The lists stay null until the first search, and entries at one position across the lists
     * describe one video, so they are appended together and cleared together.
     */
    public static List<String> getTime = null;
    public static List<String> getViews = null;
    public static List<String> getAmount = null;
    public static List<String> getImage = null;
    public static List<String> getId = null;
    public static List<String> get_desc = null;
    public static List<String> getUrl = null;
    public static List<String> getyoutube_key = null;
    public static List<String> getstatus = null;
    public static List<String> getLike = null;
    public static List<String> getlike_status = null;
    public static List<String> getComment = null;

    /**
     * Read from preferences when the view is created, sent with every request and handed to the
     * adapter.
     */
    String userId, token;
    String myLikeUnlike,videolike, videocomment;
    EditText searchview;
    ImageView search_icon;
    RelativeLayout bottom_layout, notfound;
    RecyclerView rv;
    /**
     * Scratch values that are overwritten for each video while a response is parsed.
     */
    String vdotitle,videoTime, videoAmount, videoId, videoThumb, videoDescription, ClickView, youtube_key,videoType;
    GifImageView loader;
    String searched_key;
    /**
     * Layout state saved on every scroll and restored after each adapter swap, so loading a page
     * keeps the scroll position.
     */
    Parcelable recyclerViewState;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.search, container, false);
        searchview = view.findViewById(R.id.searchview);
        rv = view.findViewById(R.id.rv);
        loader = view.findViewById(R.id.loader);
        bottom_layout = view.findViewById(R.id.loadItemsLayout_recyclerView);
        notfound = view.findViewById(R.id.notfound);
        search_icon = view.findViewById(R.id.search_icon);
        index = 0;
        // getString returns null for a key that was never stored, so token and userId can be null
        // here.
        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);

        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search always starts from the first page.
                index=0;
                rv.setVisibility(View.VISIBLE);
                searched_key = searchview.getText().toString();
                // Lists left over from an earlier search (possibly in another instance) are
                // emptied; otherwise they are created, so each search begins with empty lists.
                if (getTitle != null || getTime != null || getViews != null || getAmount != null || getImage != null || getId != null || getyoutube_key != null || getstatus != null || get_desc != null || getLike != null || getComment != null  || getlike_status != null) {
                    getTitle.clear();
                    getTime.clear();
                    getViews.clear();
                    getAmount.clear();
                    getImage.clear();
                    getId.clear();
                    getyoutube_key.clear();
                    getstatus.clear();
                    get_desc.clear();
                    getLike.clear();
                    getComment.clear();
                    getlike_status.clear();
                } else {
                    getTitle = new ArrayList<>();
                    getTime = new ArrayList<>();
                    getViews = new ArrayList<>();
                    getAmount = new ArrayList<>();
                    getImage = new ArrayList<>();
                    getId = new ArrayList<>();
                    getyoutube_key = new ArrayList<>();
                    getstatus = new ArrayList<>();
                    get_desc = new ArrayList<>();
                    getLike = new ArrayList<>();
                    getComment = new ArrayList<>();
                    getlike_status = new ArrayList<>();
                }
                // Hides the no-results panel and shows the full-screen loader until the response
                // arrives.
                notfound.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                index = 0;
                getvideo(searched_key, loading);
            }
        });
        // The keyboard's search action runs the same reset and request as the icon, and also hides
        // the soft keyboard.
        searchview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are ignored; returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    rv.setVisibility(View.VISIBLE);
                    Utils.hideSoftKeyboard(getActivity());
                    searched_key = searchview.getText().toString();
                    if (getTitle != null || getTime != null || getViews != null || getAmount != null || getImage != null || getId != null || getyoutube_key != null || getstatus != null || get_desc != null || getLike != null || getComment != null  || getlike_status != null) {
                        getTitle.clear();
                        getTime.clear();
                        getViews.clear();
                        getAmount.clear();
                        getImage.clear();
                        getId.clear();
                        getyoutube_key.clear();
                        getstatus.clear();
                        get_desc.clear();
                        getLike.clear();
                        getComment.clear();
                        getlike_status.clear();
                    } else {
                        getTitle = new ArrayList<>();
                        getTime = new ArrayList<>();
                        getViews = new ArrayList<>();
                        getAmount = new ArrayList<>();
                        getImage = new ArrayList<>();
                        getId = new ArrayList<>();
                        getyoutube_key = new ArrayList<>();
                        getstatus = new ArrayList<>();
                        get_desc = new ArrayList<>();
                        getLike = new ArrayList<>();
                        getlike_status = new ArrayList<>();
                        getComment = new ArrayList<>();
                    }
                    notfound.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    index = 0;
                    getvideo(searched_key, loading);
                }
                return false;
            }

        });

        // Paging on scroll is wired up only if a connection exists when the view is created;
        // otherwise a toast is shown and later scrolls load nothing more.
        Boolean status = Utils.isNetworkConnectedAvail(getContext());
        if (status) {
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    recyclerViewState = rv.getLayoutManager().onSaveInstanceState();
                    // Only a downward scroll can reach the end of the list, so upward scrolls skip
                    // the check.
                    if (dy > 0) { //check for scroll down
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        // The loading flag blocks duplicate page requests while one is in flight.
                        // It is cleared here and set back to true in onResponse or onError.
                        if (loading) {
                            // Example: 5 rows visible with the first at position 15 of 20 items
                            // gives 5 + 15 = 20 >= 20, so the next page is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                bottom_layout.setVisibility(View.VISIBLE);
                                // Fetches the next page for the key of the last search, using the
                                // current index.
                                getvideo(searched_key, loading);
                            }
                        }
                    }
                }
            });
        } else if (!status) {
            Utils.showToast(getContext(), getString(R.string.net_connection), 1000);
            loader.setVisibility(View.GONE);
        }

        return view;
    }

    private void getvideo(String key, boolean loading) {

        // The index is sent as text in the request body.
        String ind = Integer.toString(index);
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("searchKey", key);
            json.put("index", ind);
            json.put("tokenNumber", token);
            // The body has the form {"earningAdds": {userId, searchKey, index, tokenNumber}}.
            jsonObject.put("earningAdds", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is assembled from string resources: scheme, server, folder and the search
        // path.
        String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.SearchVideo);
        // Asynchronous POST; the result arrives later through the listener below.
        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // do anything with response
                        loader.setVisibility(View.GONE);
                        // Both the full-screen loader and the bottom spinner are hidden for every
                        // response, whatever it contains.
                        bottom_layout.setVisibility(View.GONE);
                        try {
                            JSONObject jsonobject;
                            // A response without "earningAdds" changes nothing except resetting
                            // loading below.
                            if (response.has("earningAdds")) {
                                jsonobject = new JSONObject(response.toString());
                                jsonobject = jsonobject.getJSONObject("earningAdds");
                                String resp = jsonobject.getString("response");
                                // Only "Success" and "Fail" are handled; any other value leaves
                                // the list as it is.
                                if (resp.equals("Success")) {

                                    JSONArray videoArray = jsonobject.getJSONArray("videoList");
                                    // Each video is appended to every list, so positions stay
                                    // aligned across them.
                                    for (int i = 0; i < videoArray.length(); i++) {
                                        JSONObject video = videoArray.getJSONObject(i);
                                        vdotitle = video.getString("videoTitle").toString();
                                        videoTime = video.getString("videoTime").toString();
                                        videoAmount = video.getString("videoAmount").toString();
                                        videoId = video.getString("videoId").toString();
                                        ClickView = video.getString("videoClickView").toString();
                                        videoDescription = video.getString("videoDescription").toString();
                                        youtube_key = video.getString("youtubeKey");
                                        myLikeUnlike = video.getString("myLikeUnlike").toString();
                                        videolike = video.getString("videolike").toString();
                                        videocomment = video.getString("videocomment").toString();
                                        videoType = video.getString("videoType").toString();
                                        // The thumbnail address follows a fixed pattern built
                                        // around youtube_key.
                                        videoThumb = "https://i.ytimg.com/vi/" + youtube_key + "/mqdefault.jpg";

                                        // Free videos are shown with amount "0", whatever amount
                                        // the server sent.
                                        if (videoType.contentEquals("Free")) {
                                            videoAmount = "0";
                                        }

                                        getTitle.add(vdotitle);
                                        getTime.add(videoTime);
                                        getAmount.add(videoAmount);
                                        getId.add(videoId);
                                        getViews.add(ClickView);
                                        getyoutube_key.add(youtube_key);
                                        getImage.add(videoThumb);
                                        get_desc.add(videoDescription);
                                        getLike.add(videolike);
                                        getComment.add(videocomment);
                                        getlike_status.add(myLikeUnlike);

                                    }
                                    // A new adapter is built over all accumulated lists on each
                                    // page, so the list shows every page loaded so far.
                                    Custom_Adapter_search custom_adapter_playlist = new Custom_Adapter_search(
                                            getContext(), getTitle, getId, getTime,
                                            getViews, getAmount, getImage, token, userId, get_desc,
                                            getyoutube_key, getLike, getlike_status, getComment
                                    );
                                    rv.setAdapter(custom_adapter_playlist);
                                    // Puts back the scroll position saved by the scroll listener,
                                    // so replacing the adapter does not jump to the top.
                                    rv.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                    // The index moves only on success; for example, after pages 0
                                    // and 1 it is 2, and the next scroll requests "2".
                                    index++;
                                } else if (resp.equals("Fail")) {
                                    String msg = jsonobject.getString("message");
                                    // "Record not found." on the first page means there are no
                                    // matches, so the panel replaces the list; on later pages, and
                                    // for any other message, the text is shown as a toast.
                                    if (msg.contentEquals("Record not found.") && index == 0) {
                                        notfound.setVisibility(View.VISIBLE);
                                        if (rv.getVisibility() == View.VISIBLE) {
                                            rv.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Utils.showToast(getContext(), msg, 1000);
                                    }
                                }
                            }

                        } catch (Exception e) {

                        }
                        // This runs after success, failure and swallowed parse errors alike, so a
                        // later scroll can request again; search.this is needed because the
                        // parameter named loading hides the field.
                        search.this.loading = true;
                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        loader.setVisibility(View.GONE);
                        // Set again as after a response, so the next scroll retries the same page.
                        search.this.loading = true;
                        // Nothing is shown once the user has left the screen.
                        if (!isAdded()) {
                            return;
                        }
                        // The toast wording depends on whether the device is offline when the
                        // request fails.
                        Boolean status = Utils.isNetworkConnectedAvail(getContext());
                        if (status) {
                            Utils.showToast(getContext(), getString(R.string.errorText), 1000);
                            bottom_layout.setVisibility(View.GONE);
                        } else if (!status) {
                            Utils.showToast(getContext(), getString(R.string.net_connection) + " Please try again later", 1000);
                            bottom_layout.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
