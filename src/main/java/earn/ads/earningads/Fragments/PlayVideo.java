/*
 * Plays one video and shows its description, view count, like count and comment count. When the
 * arguments carry "shared_id", the fragment looks the rest up in the local database; otherwise
 * every value comes from the arguments. onCreateView fills the labels, puts a YouTube player
 * fragment into the layout and lists related stored videos. The player callback hands the player
 * to the hosting Home_page, and onDestroyView clears it. A like click posts to the server; on
 * success the new count and status go into the database, the fields and the arguments, so a view
 * rebuilt later (for example after returning from comments) shows them.
 */
package earn.ads.earningads.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Login.MainActivity;
import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;
import earn.ads.earningads.classes.Custom_Adapter_playlist;
import earn.ads.earningads.classes.database;
import earn.ads.earningads.common.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watch screen: plays one video by its YouTube key, shows its description, views, likes and
 * comment count, likes or unlikes it, opens its comments and lists the other stored videos of the
 * same type below the player. A shared link brings only "shared_id", the YouTube key; the rest is
 * read from the local database.
 */
public class PlayVideo extends Fragment implements YouTubePlayer.OnInitializedListener {
    View view;
    TextView details_tv, views_tv, like_tv, comments_tv;
    ImageView like_btn;
    RecyclerView rv;
    database db;
    SharedPreferences preferences;
    /**
     * likeStatus is compared with "Like" to select the like button; type picks which related-video
     * queries run.
     */
    String token, userId, details, views, youtubeKey, likeStatus, type;
    /**
     * curr_id is the video id sent to the server and used as the database key; like and comment
     * are the displayed counts.
     */
    int curr_id, like, comment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.play_video, container, false);
        // Networking is initialized here because the like request in like_unlike depends on it.
        AndroidNetworking.initialize(getContext());
        db = new database(getContext());
        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        // Both values stay null when no session is stored, and they are passed as they are into
        // the like request and the related-videos adapter.
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);

        // The fragment must be created with arguments, because args is dereferenced at once and a
        // null Bundle would throw a NullPointerException.
        Bundle args = getArguments();
        youtubeKey = args.getString("shared_id");
        if (youtubeKey != null) {
            // Every later lookup in this branch is keyed by the id found for the key, so an
            // unknown key yields whatever the database returns for that id.
            curr_id = db.getVidId(youtubeKey);
            details = db.getcurrDescription(curr_id);
            views = db.getcurrView(curr_id);
            // Counts are stored as strings; toInt maps null or "" to 0.
            like = toInt(db.getcurrLike(curr_id));
            likeStatus = db.getcurrLikestatus(curr_id);
            comment = toInt(db.getcurrComment(curr_id));
            type = db.getCurrType(curr_id);
        } else {
            // Bundle.getInt returns 0 for a missing key, so an absent count shows as 0.
            curr_id = args.getInt("curr_id");
            details = args.getString("details");
            views = args.getString("views");
            youtubeKey = args.getString("youtubeKey");
            like = args.getInt("like");
            likeStatus = args.getString("likeStatus");
            comment = args.getInt("comment");
            type = args.getString("type");
        }

        details_tv = view.findViewById(R.id.video_details);
        views_tv = view.findViewById(R.id.video_views);
        like_tv = view.findViewById(R.id.like_count);
        like_btn = view.findViewById(R.id.like);
        comments_tv = view.findViewById(R.id.comments);
        rv = view.findViewById(R.id.rv);

        details_tv.setText(details);
        // For example, a views value of "120" shows as "120 Views".
        views_tv.setText(views + " Views");
        comments_tv.setText(comment + " Comments");
        showLike();

        // The player is added as a child fragment in place of whatever is in youtube_player.
        // initialize reports back to this fragment through onInitializationSuccess or
        // onInitializationFailure.
        YouTubePlayerSupportFragment player = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_player, player).commit();
        player.initialize(Constants.API_KEY, this);

        like_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like_unlike();
            }
        });

        comments_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The comment screen receives only the video id, under "curr_vidid".
                bundle.putInt("curr_vidid", curr_id);
                Fragment fragment = new comment();
                fragment.setArguments(bundle);
                ((Home_page) getActivity()).load_fragment(fragment);
            }
        });

        showOtherVideos();
        return view;
    }

    private static int toInt(String number) {
        // For example, "12" becomes 12 and null or "" becomes 0. Any other non-numeric text throws
        // NumberFormatException.
        return number == null || number.isEmpty() ? 0 : Integer.parseInt(number);
    }

    private void showLike() {
        // The button is selected only when the status is exactly "Like"; null, "Unlike" or any
        // other value leaves it unselected.
        like_tv.setText(String.valueOf(like));
        like_btn.setSelected("Like".equals(likeStatus));
    }

    /**
     * The other stored videos of the playing video's type, or of every type when it has none (a
     * search result), each leaving out the playing video.
     */
    private void showOtherVideos() {
        List<String> title, id, time, viewList, amount, thumb, status, likes, likeStatuses, comments;
        // Calling equals on the constant keeps a null type out of both the Free and Paid branches,
        // so it falls through to the all-types queries.
        if ("Free".equals(type)) {
            title = db.getNewfreeTitle(curr_id);
            id = db.getNewfreeId(curr_id);
            time = db.getNewfreeTime(curr_id);
            viewList = db.getNewfreeViews(curr_id);
            amount = db.getNewfreeAmount(curr_id);
            thumb = db.getNewfreeThumb(curr_id);
            status = db.getNewfreestatus(curr_id);
            likes = db.getNewfreelike(curr_id);
            likeStatuses = db.getNewfreelike_status(curr_id);
            comments = db.getNewfreecomment(curr_id);
        } else if ("Paid".equals(type)) {
            title = db.getNewpaidTitle(curr_id);
            id = db.getNewpaidId(curr_id);
            time = db.getNewpaidTime(curr_id);
            viewList = db.getNewpaidViews(curr_id);
            amount = db.getNewpaidAmount(curr_id);
            thumb = db.getNewpaidThumb(curr_id);
            status = db.getNewpaidstatus(curr_id);
            likes = db.getNewpaidlike(curr_id);
            likeStatuses = db.getNewpaidlike_status(curr_id);
            comments = db.getNewpaidcomment(curr_id);
        } else {
            title = db.getNewTitle(curr_id);
            id = db.getNewId(curr_id);
            time = db.getNewTime(curr_id);
            viewList = db.getNewViews(curr_id);
            amount = db.getNewAmount(curr_id);
            thumb = db.getNewThumb(curr_id);
            status = db.getNewStatus(curr_id);
            likes = db.getNewLike(curr_id);
            likeStatuses = db.getNewLike_status(curr_id);
            comments = db.getNewComm(curr_id);
        }
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The ten result lists are handed to the adapter together with the session token and user
        // id.
        rv.setAdapter(new Custom_Adapter_playlist(getContext(), title, id, time, viewList, amount, thumb,
                token, userId, status, likes, likeStatuses, comments));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The hosting activity must be a Home_page, or this cast throws ClassCastException.
        final Home_page home = (Home_page) getActivity();
        // The activity keeps the live player so it can act on it; the tests wait for this field to
        // become non-null.
        home.youtubePlayer = player;
        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean fullscreen) {
                // The activity's flag follows each fullscreen change of the player.
                home.isYouTubePlayerFullScreen = fullscreen;
            }
        });
        // A restored player already has its video, so the key is loaded only on a fresh
        // initialization.
        if (!wasRestored) {
            player.loadVideo(youtubeKey);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The failure reason is shown for about a second.
        Utils.showToast(getContext(), result.toString(), 1000);
    }

    @Override
    public void onDestroyView() {
        Home_page home = (Home_page) getActivity();
        // Clearing these fields keeps the activity from holding a player whose view is gone and
        // from treating itself as still in fullscreen.
        home.youtubePlayer = null;
        home.isYouTubePlayerFullScreen = false;
        super.onDestroyView();
    }

    /**
     * Sends {"earningAdds": {userId, videoId, tokenNumber}}; the server toggles the user's like and
     * answers the new count (videolike) and the user's status (myLikeUnlike).
     */
    private void like_unlike() {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("videoId", curr_id);
            json.put("tokenNumber", token);
            // The three fields are nested under "earningAdds", the only top-level key of the body.
            jsonObject.put("earningAdds", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is built from string resources: scheme and server, then folder, then the
        // endpoint name, joined by "/".
        String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.LikeUnlikeVideo);
        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without "earningAdds" or "response" throws a JSONException,
                            // which is caught below and ignored, so nothing on screen changes.
                            JSONObject jsonobject = response.getJSONObject("earningAdds");
                            if (jsonobject.getString("response").equals("Success")) {
                                like = jsonobject.getInt("videolike");
                                likeStatus = jsonobject.getString("myLikeUnlike");
                                // Saving to the database lets the shared-link path and the video
                                // lists read the new count and status.
                                db.update(curr_id, like, likeStatus);
                                // Writing the new values back into the arguments lets the
                                // non-shared branch of onCreateView rebuild the view with them.
                                getArguments().putInt("like", like);
                                getArguments().putString("likeStatus", likeStatus);
                                // For example, a count of 0 with status "Unlike" that the server
                                // answers with videolike 1 and "Like" shows "1" with the button
                                // selected.
                                showLike();
                            } else {
                                String msg = jsonobject.getString("message");
                                Utils.showToast(getContext(), msg, 1000);
                                // Only the session-expired message opens the login activity; any
                                // other failure just shows the toast.
                                if (msg.equals(Constants.session_msg)) {
                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures show the generic error text, and the count
                        // stays as it was.
                        Utils.showToast(getContext(), getString(R.string.errorText), 1000);
                    }
                });
    }
}
