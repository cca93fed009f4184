/*
 * Binds an account history list to a RecyclerView from three parallel string lists, where entry i
 * of each list describes row i: the credit or debit label, the amount and a timestamp in seconds.
 * Each row shows the label, a formatted date and the amount, with one of two arrow icons chosen by
 * whether the label is "Debit".
 */
package earn.ads.earningads.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import earn.ads.earningads.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CustomAdapter_accHistory extends RecyclerView.Adapter<CustomAdapter_accHistory.MyViewHolder> {
    ArrayList<String> crdr;
    ArrayList<String> video_amount;
    ArrayList<String> date_time;
    Context context;

    public CustomAdapter_accHistory(Context context, ArrayList<String> crdr, ArrayList<String> video_amount,
                                    ArrayList<String> date_time)
    {
        this.context=context;
        this.crdr=crdr;
        this.video_amount=video_amount;
        this.date_time=date_time;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.acc_history_layout,parent,false);
        MyViewHolder vh=new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each branch sets both arrows because holders are recycled and would otherwise keep the
        // previous row's icons; only the exact text "Debit" shows the debit arrow, and any other
        // label shows the inbound one.
        if(crdr.get(position).contentEquals("Debit")) {
            holder.arrow_debit.setVisibility(View.VISIBLE);
            holder.arrow_in.setVisibility(View.GONE);
        }
        if(!crdr.get(position).contentEquals("Debit")) {
            holder.arrow_debit.setVisibility(View.GONE);
            holder.arrow_in.setVisibility(View.VISIBLE);
        }

        holder.name.setText(crdr.get(position));
        // Appending "000" turns seconds into milliseconds as text, e.g. "1700000000" becomes
        // "1700000000000".
        holder.date.setText(getDate(date_time.get(position)+"000"));
        holder.points.setText("Amount earned ₹ "+video_amount.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from video_amount, so crdr and date_time must be at least as long, or
        // binding throws IndexOutOfBoundsException.
        return video_amount.size();
    }



    /**
     * Parses the text as epoch milliseconds, throwing NumberFormatException on non-digits, and
     * formats it as day, full month, year and 12-hour time with AM/PM in the device's default time
     * zone.
     */
    public String getDate(CharSequence timeAgo) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.parseLong(timeAgo.toString()));
        String date = android.text.format.DateFormat.format("dd MMMM yyyy hh:mm a", cal).toString();
        return date;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView points, name, date;
        ImageView arrow_in,arrow_debit;


        public MyViewHolder(View itemView) {
            super(itemView);
            points = itemView.findViewById(R.id.points);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            arrow_in=itemView.findViewById(R.id.arrow);
            arrow_debit=itemView.findViewById(R.id.arrow2);
        }
    }
}
