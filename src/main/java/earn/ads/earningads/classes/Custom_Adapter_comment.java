/*
 * Adapter for a RecyclerView with one row per comment. It binds users and comments by position,
 * and only the comments list sets the row count. The users list must therefore be at least as long
 * as the comments list.
 */
package earn.ads.earningads.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import earn.ads.earningads.R;

import java.util.List;

/**
 * One row per comment: its author from users and its text from comments, in list order.
 * cmntlist is not read.
 */
public class Custom_Adapter_comment extends RecyclerView.Adapter<Custom_Adapter_comment.MyViewHolder> {
    Context context;
    List<String> users;
    List<String> comments;

    public Custom_Adapter_comment(Context context, List<String> users, List<String> comments, List<String> cmntlist) {
        this.context = context;
        // The lists are stored as given, not copied.
        this.users = users;
        this.comments = comments;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, as RecyclerView requires.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_custom_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // If users is shorter than comments, a position past its end throws
        // IndexOutOfBoundsException.
        holder.user.setText(users.get(position));
        holder.comment.setText(comments.get(position));
    }

    @Override
    public int getItemCount() {
        // Row count comes from comments alone; users is never checked against it.
        return comments.size();
    }

    /**
     * Each holder looks up the author and text views once, so onBindViewHolder only sets their
     * text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView user, comment;

        public MyViewHolder(View itemView) {
            super(itemView);
            user = itemView.findViewById(R.id.comment_user);
            comment = itemView.findViewById(R.id.comment_text);
        }
    }
}
