/*
 * Drives the main video playlist, where each row shows a video's title, view count, duration,
 * reward amount, thumbnail and an optional "seen" marker, taken from parallel string lists indexed
 * by row. Tapping a row's play button while the network is up does three things. It records a view
 * on the server via get_views and reads the video's URL, key, description, views and type from the
 * local database by numeric id. It then opens a PlayVideo fragment in the hosting Home_page with
 * those values plus the row's like count, like status and comment count. The click handler and
 * get_views share the vid_id field.
 */
package earn.ads.earningads.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Fragments.PlayVideo;
import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Custom_Adapter_playlist extends RecyclerView.Adapter<Custom_Adapter_playlist.MyViewHolder> {
    Context context;
    List<String> video_List;
    List<String> video_duration;
    List<String> video_id;
    List<String> video_View;
    List<String> video_Amount;
    List<String> video_Thumb;
    List<String> statusId;
    List<String> videolike;
    String userId;
    String token;
    /**
     * vid_id must be set before get_views runs, because the request reads it from this field
     * rather than from a parameter.
     */
    String vid_id,like_status;
    Typeface typeface;
    View view;
    int like,comm;
    List<String> myLike;
    List<String> vid_comment;



    public Custom_Adapter_playlist(Context context, List<String> video_List, List<String> video_id, List<String> video_duration,
                                         List<String> video_View, List<String> video_Amount, List<String> video_Thumb, String token, String userId,
                                         List<String> statusId, List<String> videolike, List<String> myLike, List<String> vid_comment) {
        this.context = context;
        this.video_duration = video_duration;
        this.video_List = video_List;
        this.video_id = video_id;
        this.video_View = video_View;
        this.video_Amount = video_Amount;
        this.video_Thumb = video_Thumb;
        this.token = token;
        this.userId = userId;
        this.statusId=statusId;
        this.videolike=videolike;
        this.myLike=myLike;
        this.vid_comment=vid_comment;

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");

    }

    @Override
    public Custom_Adapter_playlist.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_custom_list, parent, false);
        Custom_Adapter_playlist.MyViewHolder vh = new Custom_Adapter_playlist.MyViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(Custom_Adapter_playlist.MyViewHolder holder, int position) {

        // statusId may be empty, in which case the seen marker keeps whatever visibility the
        // layout or a recycled row left; when it is not empty, it must have an entry for every
        // row.
        if(statusId.size()>0) {
            if (String.valueOf(statusId.get(position)).contentEquals("seen")) {
                holder.seen.setVisibility(View.VISIBLE);
            } else {
                holder.seen.setVisibility(View.GONE);
            }
        }
        holder.title_tv.setText(video_List.get(position));
        holder.views_tv.setText(video_View.get(position)+" Views");
        holder.duration_tv.setText(video_duration.get(position));

        holder.points_tv.setText("You will earn ₹ " + video_Amount.get(position).toString());


        // Both callbacks are empty, so nothing reacts to whether the thumbnail loaded.
        Picasso
                .with(context) // Context
                .load(video_Thumb.get(position).toString()) // URL or File
                .into(holder.thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });

        // Each bind replaces the holder's listener with a new one that uses the position captured
        // at bind time.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database db = new database(context);
                // Without a connection, only a toast is shown; nothing is posted or opened.
                Boolean status = Utils.isNetworkConnectedAvail(context);

                if (status) {
                    vid_id = video_id.get(position);

                    // Video ids must be decimal integers; otherwise Integer.parseInt throws
                    // NumberFormatException before any request is sent.
                    int curr_id = Integer.parseInt(vid_id);
                    // get_views posts asynchronously, so the fragment opens without waiting for
                    // the server's reply.
                    get_views();
                    // The URL, key, description, views and type come from the local database
                    // record for curr_id, not from the adapter's lists.
                    String urlfromdb = db.getCurrUrl(curr_id);
                    String keyfromDb = db.getyoutubekey(curr_id);
                    String description = db.getcurrDescription(curr_id);
                    String views = db.getcurrView(curr_id);
                    String type = db.getCurrType(curr_id);

                    // Like and comment counts must be integer strings, while like_status is passed
                    // through unchanged.
                    like = Integer.parseInt(videolike.get(position));
                    comm =Integer.parseInt(vid_comment.get(position));
                    like_status = myLike.get(position);

                    Bundle args = new Bundle();
                   args.putString("curr_url", urlfromdb);
                    args.putInt("curr_id", curr_id);
                    args.putString("details", description);
                    args.putString("views", views);
                    args.putString("youtubeKey", keyfromDb);

                    args.putInt("like", like);
                    args.putString("likeStatus", like_status);
                    args.putInt("comment", comm);

                    args.putString("type", type);


                    // The context given to the constructor must be a Home_page activity, or the
                    // cast to it throws ClassCastException.
                    Fragment fragment = new PlayVideo();
                    fragment.setArguments(args);
                    ((Home_page) context).load_fragment(fragment);

                } else if (!status) {
                    Utils.showToast(context, context.getString(R.string.net_connection), 1000);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows video_List, so the other per-row lists must be at least as long.
        return video_List.size();
    }

    /**
     * Builds {"earningAdds":{"userId","videoId","tokenNumber"}} from the adapter's userId, the
     * current vid_id and token, and POSTs it to the AddClickView address. The call is
     * asynchronous, and both the response and any error are ignored.
     */
    public void get_views() {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            json.put("userId", userId);
            json.put("videoId", vid_id);
            json.put("tokenNumber", token);

            jsonObject.put("earningAdds", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The scheme and server resources are joined with no separator, so the scheme resource
        // must end with one.
        String Url = context.getString(R.string.http) + context.getString(R.string.server) + "/" + context.getString(R.string.folder) + "/" + context.getString(R.string.AddClickView);

        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject) // posting json
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }

                    @Override
                    public void onError(ANError error) {


                    }
                });
    }

    /**
     * Holds the row's views, looked up once per inflated layout, so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        TextView views_tv;
        TextView duration_tv;
        ImageView thumbnail, play;
        TextView points_tv;

        ImageView seen;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.cmpny_name_tv);
            views_tv = itemView.findViewById(R.id.views_tv);
            duration_tv = itemView.findViewById(R.id.duration_tv);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            play = itemView.findViewById(R.id.play);
            points_tv = itemView.findViewById(R.id.points_tv);

            seen=itemView.findViewById(R.id.seen);

        }
    }
}
