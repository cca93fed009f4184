/*
 * Shows the comments on one video, chosen by the "curr_vidid" argument, and lets the user post a
 * new one. onCreateView resets the static page index to 0, empties or creates two parallel lists
 * of user names and comment texts, and asks for the first page. A scroll listener asks for the
 * next page once the last row is visible. get_comment appends each page and add_comment appends a
 * posted comment, and both set a new adapter over the same lists on the RecyclerView. Page
 * requests are gated by loading_cmmnt, which a Fail reply or a parse error leaves closed.
 */
package earn.ads.earningads.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;
import earn.ads.earningads.classes.Custom_Adapter_comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class comment extends Fragment {

    View view;
    RecyclerView rv;
    LinearLayoutManager linearLayoutmngr;
    /**
     * Public and static, so one counter serves all instances; onCreateView resets it to 0 and each
     * Success page adds 1.
     */
    static public int index;
    EditText commnt_box;
    RelativeLayout send,bottom_layout;
    SharedPreferences preferences;
    String token,userId,user_name;
    /**
     * users and comments_list are parallel: position i of each belongs to the same comment row.
     */
    List<String> comments_list,cmntlist,users;
    /**
     * Video id taken from the arguments and sent with every page request and every post.
     */
    int curr_id;
    /**
     * Scroll state saved on each scroll event and restored after a page's adapter is set, so the
     * list keeps its place.
     */
    Parcelable recyclerViewState;
    int pastVisibles_Items,totalItem_Count,visibleItem_Count;
    /**
     * Gate for scroll paging. Only a Success page or an error sets it back to true. After a Fail
     * reply, such as "Record not found." at the end of the list, scrolling requests no further
     * pages.
     */
    private boolean loading_cmmnt = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.comment, container, false);
        rv = view.findViewById(R.id.rv);
        commnt_box = view.findViewById(R.id.editMessage);
        send  = view.findViewById(R.id.buttonSend);
        bottom_layout = view.findViewById(R.id.loadItemsLayout_recyclerView);

        index=0;

        preferences = getActivity().getSharedPreferences("Mypreferences", getContext().MODE_PRIVATE);
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);

        linearLayoutmngr = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutmngr);
        // Both lists are null only the first time this instance builds a view; when it builds one
        // again they are emptied so page 0 does not follow the old rows.
        if (users == null && comments_list == null){
            users   = new ArrayList<>();
            comments_list = new ArrayList<>();
            Log.d( "list***","null" );
        }
        else {
            users.clear();
            comments_list.clear();
            Log.d( "list***","clear" );

        }
        // Bundle.getInt returns 0 when the key is absent.
        curr_id = getArguments().getInt("curr_vidid");
        // The first page is asked for before the scroll listener is added, while the gate is still
        // open.
        get_comment(rv, loading_cmmnt , curr_id);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //save recyclerview state
                recyclerViewState = rv.getLayoutManager().onSaveInstanceState();

                // Only downward scrolls can load more.
                if (dy > 0){
//             scroll DOWN

                    visibleItem_Count   = linearLayoutmngr.getChildCount();
                    totalItem_Count     = linearLayoutmngr.getItemCount();
                    pastVisibles_Items  = linearLayoutmngr.findFirstVisibleItemPosition();

                    if (loading_cmmnt) {
                        // E.g. 20 rows with positions 15 to 19 on screen gives 15 + 5 = 20 >= 20,
                        // so the next page is requested.
                        if ((visibleItem_Count + pastVisibles_Items) >= totalItem_Count) {
                            // Closed before the request, so more scroll events while it is pending
                            // start nothing.
                            loading_cmmnt = false;
                            bottom_layout.setVisibility(view.VISIBLE);
                            get_comment( rv,loading_cmmnt,curr_id );

                        }
                    }
                }
            }
        });



        user_name = getActivity().getSharedPreferences( "Mypreferences", getContext().MODE_PRIVATE ).getString("userName",null);
        // The stored userName, or "Me" when absent, labels the user's own posted comment, since
        // the post reply does not return a name.
        if (user_name==null){
            user_name = "Me";
        }

        send.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is emptied before the post so onError can put the text back; an empty
                // box still sends a request with an empty comment.
                String cmnt = commnt_box.getText().toString();
                commnt_box.setText("");
                commnt_box.clearFocus();
                add_comment( cmnt,user_name,rv );
                Utils.hideSoftKeyboard(getActivity());
            }
        } );

        return view;
    }

    /**
     * Posts userId, videoId as a number, the comment text and the token; on Success the new row
     * goes at the end of the current lists.
     */
    private void add_comment( String cmnt,String user_name,RecyclerView rv) {
        JSONObject jsonObject = new JSONObject();
        JSONObject json       = new JSONObject();
        try {
            json.put( "userId",userId );
            json.put( "videoId",curr_id );
            json.put( "comment",cmnt );
            json.put( "tokenNumber",token );
            jsonObject.put( "earningAdds",json );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint address is joined from four string resources as http + server + "/" +
        // folder + "/" + endpoint.
        String Url = getContext().getString(R.string.http) + getContext().getString(R.string.server) + "/" + getContext().getString(R.string.folder)  + "/"+ getContext().getString(R.string.AddVideoComment);
        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has( "earningAdds" )) {
                                JSONObject jsonobject = new JSONObject(response.toString()).getJSONObject( "earningAdds" );
                                String resp = jsonobject.getString( "response" );
                                // On Success the row shows the server's message field as its text,
                                // not cmnt, under the local user_name.
                                if (resp.equals( "Success" )) {
                                    String msg = jsonobject.getString( "message" );
                                    users.add( user_name );
                                    comments_list.add( msg );
                                }
                                // A new adapter is set whenever the reply has earningAdds, Success
                                // or not, and the list scrolls to the last row, e.g. with 5 rows
                                // it scrolls to position 4.
                                Custom_Adapter_comment custom_adapter_comment = new Custom_Adapter_comment( getContext(), users, comments_list, cmntlist);

                                rv.setAdapter( custom_adapter_comment );
                                Log.d("size****", String.valueOf(custom_adapter_comment.getItemCount()-1));
                                rv.scrollToPosition(custom_adapter_comment.getItemCount()-1);
                            }
                        }
                        catch (Exception e){
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // The comment was not posted, so the typed text goes back in the box.
                        if (isAdded()) {
                            commnt_box.setText(cmnt);
                            Utils.showToast(getContext(), getString(R.string.errorText), 1000);
                        }
                    }
                } );
    }

    /**
     * Requests the page at the current static index for curr_id, sending videoId and index as
     * strings; the Success branch of the reply advances the index and reopens the gate.
     */
    private void get_comment( RecyclerView rv,boolean loading,int curr_id ) {
        String ind = Integer.toString(index);
        String vid = Integer.toString(curr_id);

        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put( "userId",userId );
            json.put( "videoId",vid );
            json.put("index",ind);
            json.put( "tokenNumber",token );

            jsonObject.put("earningAdds",json);
            Log.d("commnt****",ind);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String Url = getContext().getString(R.string.http) + getContext().getString(R.string.server) + "/" + getContext().getString(R.string.folder)  + "/"+ getContext().getString(R.string.GetVideoComment);
        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d( "commnt****", String.valueOf( response ) );
                        // The footer spinner is hidden for every reply before it is parsed.
                        bottom_layout.setVisibility( view.INVISIBLE );

                        try {
                            if (response.has( "earningAdds" )) {
                                JSONObject jsonobject = new JSONObject(response.toString()).getJSONObject( "earningAdds" );
                                String resp = jsonobject.getString( "response" );
                                if (resp.equals( "Success" )) {
                                    JSONArray videoArray = jsonobject.getJSONArray( "commentList" );
                                    // Each entry adds one name and one comment in the same pass,
                                    // keeping the two lists aligned.
                                    for (int i = 0; i < videoArray.length(); i++) {
                                        JSONObject video = videoArray.getJSONObject( i );
                                        String user = video.getString( "userName" ).toString();
                                        String comm = video.getString( "comment" ).toString();
                                        users.add( user );
                                        comments_list.add( comm );
                                    }
                                    // The new adapter covers every page loaded so far, and the
                                    // restored state keeps the rows the user was looking at in
                                    // place.
                                    Custom_Adapter_comment custom_adapter_comment = new Custom_Adapter_comment( getContext(), users, comments_list, cmntlist );
                                    rv.setAdapter( custom_adapter_comment );
                                    rv.getLayoutManager().onRestoreInstanceState( recyclerViewState );
                                    // Index advances only here, on Success; the gate also reopens on an error.
                                    index++;
                                    loading_cmmnt=true;
                                }
                                else if (resp.equals( "Fail" ) ){
                                    // On Fail the gate stays closed, so the end-of-list toast
                                    // shows once and scrolling asks for no more pages; Fail
                                    // messages other than "Record not found." produce no notice.
                                    if (users != null ) {
                                        String msg = jsonobject.getString( "message" );
                                        if (msg.equals( "Record not found." )) {
                                            Utils.showToast( getContext()," No more comments ",200 );
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception e){
                        }
                    }
                    @Override
                    public void onError(ANError anError) {

                        // Set again, so the next scroll retries the same page.
                        loading_cmmnt = true;
                        // Nothing is shown once the user has left the screen.
                        if (!isAdded()) {
                            return;
                        }
                        // Connectivity is checked when the error arrives, to choose the message.
                        Boolean status = Utils.isNetworkConnectedAvail(getContext());
                        if(status){
                            Utils.showToast( getContext(),getString(R.string.errorText),1000 );
                            // With a connection the footer is removed from layout; without one it
                            // is hidden but keeps its space.
                            bottom_layout.setVisibility(View.GONE);

                        }
                        else if(!status){
                            Utils.showToast(getContext(),getString(R.string.net_connection)+ " Please try again later",1000);
                            bottom_layout.setVisibility(view.INVISIBLE);
                        }

                    }
                } );
    }
}
