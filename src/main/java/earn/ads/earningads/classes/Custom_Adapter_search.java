/*
 * Drives search results with the same row layout as the playlist. Rows are filled from parallel
 * string lists indexed by row: title, id, duration, views, amount, thumbnail, description, video
 * key, like count, like status and comment count. Tapping play while the network is up records a
 * view on the server via get_views. It then opens a PlayVideo fragment in the hosting Home_page,
 * built entirely from these lists plus an "isSearched" flag, with no local database lookup. The
 * vid_id field links the click handler to get_views.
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

public class Custom_Adapter_search extends RecyclerView.Adapter<Custom_Adapter_search.MyViewHolder>{

    Context context;
    List<String> video_List;
    List<String> video_duration;
    List<String> video_id;
    List<String> video_View;
    List<String> video_Amount;
    List<String> video_Thumb;

    String userId;
    String token;
    /**
     * The click handler sets this just before calling get_views, which reads it from here.
     */
    String vid_id;
    Typeface typeface;
    View view;
    List<String> video_desc;
    List<String> youtube_key;
    List<String> video_likestatus,video_comment,video_like;

    /**
     * The argument order differs from the field order: video_like comes before video_likestatus,
     * then video_comment.
     */
    public  Custom_Adapter_search(Context context, List<String> video_List, List<String> video_id, List<String> video_duration,
                                        List<String> video_View, List<String> video_Amount, List<String> video_Thumb, String token, String userId,
                                  List<String> video_desc, List<String> youtube_key, List<String> video_like,
                                  List<String> video_likestatus, List<String> video_comment) {
        this.context = context;
        this.video_duration = video_duration;
        this.video_List = video_List;
        this.video_id = video_id;
        this.video_View = video_View;
        this.video_Amount = video_Amount;
        this.video_Thumb = video_Thumb;
        this.token = token;
        this.userId = userId;
        this.video_desc = video_desc;
        this.youtube_key = youtube_key;
        this.video_like=video_like;
        this.video_comment=video_comment;
        this.video_likestatus=video_likestatus;

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_custom_list, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        holder.title_tv.setText(video_List.get(position));
        holder.views_tv.setText(video_View.get(position)+" Views");
        holder.duration_tv.setText(video_duration.get(position));

        holder.points_tv.setText("You will earn ₹ " + video_Amount.get(position).toString());


        // Both Picasso callbacks are empty, so a failed thumbnail load goes unnoticed.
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

        // Each bind installs a fresh listener that uses the position captured at bind time.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Boolean status = Utils.isNetworkConnectedAvail(context);

                // With no connection, only a toast appears and no request is made.
                if (status) {
                    vid_id = video_id.get(position);

                    // A non-numeric id makes Integer.parseInt throw before the view is recorded.
                    int curr_id = Integer.parseInt(vid_id);
                    get_views();
                    // The flag is passed as the string "true", not as a boolean, in the fragment
                    // arguments.
                    String isSearched="true";
                    String vidKey = youtube_key.get(position);
                    String description = video_desc.get(position);
                    String views = video_View.get(position);

                    // Like and comment counts must parse as integers, or the click throws
                    // NumberFormatException after the view request has already been sent and
                    // before the fragment opens.
                    int like = Integer.parseInt(video_like.get(position));
                    String like_status = video_likestatus.get(position);
                    int comment = Integer.parseInt(video_comment.get(position));


                    // Unlike the playlist, no "curr_url" or "type" is put, so PlayVideo gets only
                    // what the search lists carry.
                    Bundle args = new Bundle();
                    args.putString("isSearched", isSearched);
                    args.putInt("curr_id", curr_id);
                    args.putString("details", description);
                    args.putString("views", views);
                    args.putString("youtubeKey", vidKey);

                    args.putInt("like", like);
                    args.putString("likeStatus", like_status);
                    args.putInt("comment", comment);


                    // The context must be a Home_page activity, otherwise the cast throws
                    // ClassCastException.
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
        // The row count follows video_List, so each other list must have at least as many entries.
        return video_List.size();
    }

    /**
     * POSTs {"earningAdds":{"userId","videoId","tokenNumber"}} with the current vid_id to the
     * AddClickView endpoint built from string resources; the request runs asynchronously, and its
     * response and errors are discarded.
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


        // The scheme and server resources are concatenated with no separator between them.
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
     * Holds the row's views, looked up once per inflated row, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        TextView views_tv;
        TextView duration_tv;
        ImageView thumbnail, play;
        TextView points_tv;


        public MyViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.cmpny_name_tv);
            views_tv = itemView.findViewById(R.id.views_tv);
            duration_tv = itemView.findViewById(R.id.duration_tv);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            play = itemView.findViewById(R.id.play);
            points_tv = itemView.findViewById(R.id.points_tv);


        }
    }
}
