/*
 * Binds watched-video history to a RecyclerView from four parallel string lists indexed by row:
 * title, amount earned, a timestamp in seconds and a thumbnail location. Each bind fills the text
 * fields at once and starts an asynchronous Picasso load of the thumbnail, showing a small
 * progress bar until the image arrives.
 */
package earn.ads.earningads.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import earn.ads.earningads.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CustomAdapter_videoHistory extends RecyclerView.Adapter<CustomAdapter_videoHistory.MyViewHolder> {

    ArrayList<String> video_title;
    ArrayList<String> video_amount;
    ArrayList<String> date_time;
    ArrayList<String> video_thumb;

    Context context;

    public CustomAdapter_videoHistory(Context context, ArrayList<String> video_title, ArrayList<String> video_amount,
                                      ArrayList<String> date_time, ArrayList<String> video_thumb)
    {
        this.context=context;
        this.video_title=video_title;
        this.video_amount=video_amount;
        this.date_time=date_time;
        this.video_thumb=video_thumb;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.videohistory_customlist,parent,false);
        MyViewHolder vh=new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The loader is made visible on every bind because a recycled holder may still have it
        // hidden from an earlier row.
        holder.smallloader.setVisibility(View.VISIBLE);
        holder.name.setText(video_title.get(position));
        // Seconds become milliseconds by appending "000" before getDate parses them.
        holder.date.setText(getDate(date_time.get(position)+"000"));
        holder.points.setText("Earned ₹ "+video_amount.get(position));

       // When the load fails, onError does nothing, so the progress bar stays showing over the
       // row.
       Picasso
                .with(context) // Context
                .load(video_thumb.get(position).toString()) // URL or File
                .into(holder.thumbnails, new Callback() {
                    @Override
                    public void onSuccess() {
                        // hide the loader once the thumbnail is shown
                        holder.   smallloader.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count follows video_title, so the other three lists must be at least as long.
        return video_title.size();
    }


    /**
     * Reads the text as epoch milliseconds, throwing NumberFormatException if it is not a number,
     * and formats it as two-digit day, full month name, four-digit year and 12-hour time with
     * AM/PM.
     */
    public String getDate(CharSequence timeAgo) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong(timeAgo.toString()));
        String date = android.text.format.DateFormat.format("dd MMMM yyyy hh:mm a", cal).toString();
        return date;
    }



    /**
     * Looks up the row's views once when the row layout is inflated, so each bind only sets
     * values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnails;
        TextView points,name,date;
        ProgressBar smallloader;
        public MyViewHolder(View itemView) {
            super(itemView);
            thumbnails=itemView.findViewById(R.id.img_accDetails);
            points=itemView.findViewById(R.id.points);
            name=itemView.findViewById(R.id.name);
            date=itemView.findViewById(R.id.date);
            smallloader=itemView.findViewById(R.id.smallloader);
        }
    }
}
