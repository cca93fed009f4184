/*
 * Hosts every screen of this activity in R.id.frmlayout. On first creation it shows the tab
 * fragment and checks the launch intent for a Firebase Dynamic Link. If the link has a path
 * segment, the first one is passed as "shared_id" to a PlayVideo fragment pushed over the tab.
 * load_fragment records a back stack entry and load_firstfragment does not, which is how
 * onBackPressed tells a pushed screen, which it pops, from the base screen, which sends the task
 * to the background. The two public player fields are only read here, in the full-screen branch of
 * onBackPressed.
 */
package earn.ads.earningads.Activities;

import android.content.BroadcastReceiver;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import earn.ads.earningads.Fragments.PlayVideo;
import earn.ads.earningads.Fragments.tab;
import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;
import earn.ads.earningads.classes.ReplaceFont;
import earn.ads.earningads.classes.database;

import java.util.List;

public class Home_page extends AppCompatActivity {

    public YouTubePlayer youtubePlayer;
    public boolean isYouTubePlayerFullScreen;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    database db;
    String ref;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        ReplaceFont.ReplaceDefaultFont(this,"SERIF","OpenSans-Regular.ttf");

        // Loaded without a back stack entry, so a back press from it backgrounds the task instead
        // of emptying the container. A recreated activity gets its screens back from the saved
        // state instead, and its launch link was handled the first time.
        if (savedInstanceState == null) {
            load_firstfragment(new tab());
        }
        // This is created before the early return, so it is built again on every recreation as
        // well as on first launch.
        db = new database(getApplicationContext());
        if (savedInstanceState != null) {
            return;
        }

        // The listeners are passed the activity, so the Tasks API drops them when the activity
        // stops and no callback runs on a stopped screen.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // The pending data is null when the intent carried no dynamic link; the
                        // tab screen then stays as it is.
                        if (pendingDynamicLinkData == null) {

                        }
                        else {
                        analytics = FirebaseAnalytics.getInstance(Home_page.this);
                        Uri deeplink = pendingDynamicLinkData.getLink();
                        List<String> PathSegment = deeplink.getPathSegments();
                        // For a link whose path is /abc/def, ref becomes "abc". A link with no
                        // path segments opens nothing.
                        if (PathSegment.size() > 0) {
                            ref = PathSegment.get(0);
                            Bundle bundle_shareid = new Bundle();
                            bundle_shareid.putString("shared_id", ref);
                            Fragment share_fragment = new PlayVideo();
                            share_fragment.setArguments(bundle_shareid);
                            // This is pushed with a back stack entry, so Back returns to the tab
                            // screen under it.
                            load_fragment(share_fragment);
                        }
                    }
                    }
                })

                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }


    public void load_fragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // The keyboard is hidden before the swap so it is not left open over the incoming screen.
        Utils.hideSoftKeyboard(this);
        // replace removes whatever fragment is in the container. The unnamed back stack entry lets
        // popBackStack bring that fragment back.
        manager.beginTransaction().replace(R.id.frmlayout, fragment).addToBackStack(null).commit();
    }

    public void  load_firstfragment(Fragment fragment){
        FragmentManager manager = getSupportFragmentManager();
        Utils.hideSoftKeyboard(this);
        manager.beginTransaction().replace(R.id.frmlayout, fragment).commit();
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        // A count above zero means a screen was pushed by load_fragment.
        if(fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
        else
        {
            moveTaskToBack(true);
        }

        // popBackStack only queues the pop, so the count read just below still includes the entry
        // requested above.
        if (youtubePlayer != null && isYouTubePlayerFullScreen ) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0 ) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportFragmentManager().popBackStack();
            }
        }
    }
}
