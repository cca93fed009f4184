/*
 * Settings menu in which each row asks the Home_page activity to load another fragment, and the
 * share row sends an invite text. On creation it reads the token and user id and checks the
 * "updated" preference; unless it equals "update", a dialog asks the user to update their profile.
 * The dialog's OK button opens Profile and Cancel only closes it. Every navigation casts the host
 * to Home_page, so this fragment works only inside that activity.
 */
package earn.ads.earningads.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class settingss extends Fragment {
    View view;
    RelativeLayout edit_profile, video_history, back, redeem, account_history, share_app;
    SharedPreferences preferences;
    String token, userId;
    /**
     * A single dialog is created per view and filled with content by show_profile_popup.
     */
    Dialog settingsDialog;
    TextView msg;
    Button ok_btn, cancel;
    /**
     * Holds the "updated" preference, which defaults to "notUpdated" when the key is missing.
     */
    String isUpdated;
    SharedPreferences pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.settingss, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AndroidNetworking.initialize(getContext());
        edit_profile = view.findViewById(R.id.edit_profile);
        video_history = view.findViewById(R.id.video_history);
        back = view.findViewById(R.id.back);
        redeem = view.findViewById(R.id.redeem);
        account_history = view.findViewById(R.id.account_history);
        share_app = view.findViewById(R.id.share_application);

        settingsDialog = new Dialog(getContext());
        // A window feature must be requested before content is set, and the content is set later
        // in show_profile_popup.
        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // pref and preferences read the same "Mypreferences" file.
        pref = getContext().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);

        // Example: a missing key gives "notUpdated" and shows the popup; a stored "update" skips
        // it.
        isUpdated = pref.getString("updated", "notUpdated");
        if (!isUpdated.contentEquals("update")) {
            // The popup is shown before the row listeners are attached, but it does not block
            // them.
            show_profile_popup();
        }
        clickListener();
        return view;
    }

    private void show_profile_popup() {
        // The popup layout is inflated with no parent and set as the dialog's content.
        settingsDialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.profile_not_updated, null));
        msg = settingsDialog.findViewById(R.id.msg);
        ok_btn = settingsDialog.findViewById(R.id.ok_btn);
        cancel = settingsDialog.findViewById(R.id.cncl);
        String messege = "Your profile is not updated please update.";

        msg.setText(messege);
        settingsDialog.show();

        // OK opens the profile screen through the host activity, then closes the dialog.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home_page) getContext()).load_fragment(new Profile());
                settingsDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without saving anything, so the prompt shows again the
                // next time this screen is created.
                settingsDialog.dismiss();
            }
        });
    }

    private void clickListener() {
        // Back replaces this screen with a new tab fragment.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home_page) getActivity()).load_fragment(new tab());
            }
        });
        // Each of these rows replaces this screen with a new instance of its target fragment.
        video_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home_page) getActivity()).load_fragment(new Video_history());
            }
        });
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home_page) getActivity()).load_fragment(new Profile());
            }
        });
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home_page) getActivity()).load_fragment(new Redeem());
            }
        });
        account_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home_page) getActivity()).load_fragment(new Acc_history());
            }
        });
        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's own package name identifies its store listing in the shared link.
                String appPackageName = getContext().getPackageName();
                // referrer carries today's date (midnight, in millis) and the user id
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String dateString = formatter.format(new Date());
                Date millisDate = null;
                try {
                    // Formatting and then parsing with a pattern that has only the day removes the
                    // time of day, so every share on the same local day gives the same number.
                    millisDate = formatter.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Milliseconds since the epoch for that local midnight.
                long time_stamp = millisDate.getTime();

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Earning Adds");
                // The text is the store listing address for this package, with a referrer of the
                // form "<millis>_<userId>"; for example, user id 42 gives "…_42".
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + appPackageName + "&referrer=" + time_stamp + "_" + userId);

                // The chooser lets the user pick which app sends the text.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }
}
