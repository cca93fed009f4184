/*
 * Lets the user see the current balance and request a transfer of an amount to a mobile number.
 * onCreateView reads the user id and token from shared preferences, starts a balance request
 * through getamount and wires three click handlers. The submit handler validates the two inputs
 * and, when a network is available, calls redeemAmount. Both requests post a JSON body nested
 * under earningAdds and read a response field of Success or Fail from the same key in the reply. A
 * successful transfer switches the host Home_page to the account history fragment.
 */
package earn.ads.earningads.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class Redeem extends Fragment {

    View view;
    ImageView settings_redeem;
    Button submit;
    TextView currBlnc;
    /**
     * curr_blnc holds the last balance received; number and amount hold the submit inputs as
     * typed.
     */
    String curr_blnc,userId,number,amount,token;
    SharedPreferences preferences;
    /**
     * loader covers a transfer request, while smallLoader covers the balance request.
     */
    GifImageView loader;
    ProgressBar smallLoader;
    EditText amount_et,mob_no;
    RelativeLayout payment2all;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.redeem, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AndroidNetworking.initialize(getContext());

        amount_et = view.findViewById(R.id.amount);
        settings_redeem = view.findViewById(R.id.settings_redeem);
        submit = view.findViewById(R.id.submit);
        loader = view.findViewById(R.id.loader);
        smallLoader = view.findViewById(R.id.smallloader);
        currBlnc = view.findViewById(R.id.currentamount);
        mob_no = view.findViewById(R.id.mob_no);
        payment2all = view.findViewById(R.id.dwnld);
        // Shown until getamount gets a usable reply or an error.
        smallLoader.setVisibility(View.VISIBLE);

        preferences = getActivity().getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);


        // Started before the click handlers are set; the reply arrives asynchronously and fills
        // the balance text.
        getamount();

        // Opens an external app's store listing through an ACTION_VIEW intent.
        payment2all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=multi.recharge.paymenttoallrecharge&hl=en"));
                startActivity(intent);
            }
        });

        // The cast requires the host activity to be a Home_page; its load_fragment swaps in the
        // settings screen.
        settings_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home_page)getActivity()).load_fragment(new settingss());
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = amount_et.getText().toString();
                number = mob_no.getText().toString();
                // An empty amount is reported before an empty number, so with both empty only the
                // amount message appears.
                if (amount.length() == 0 || number.length() == 0) {
                    if (amount.length() == 0) {
                        Utils.showToast(getContext(), "Amount " + getString(R.string.validating_field), 1000);
                    } else if (number.length() == 0) {
                        Utils.showToast(getContext(), "Retailer's mobile number " + getString(R.string.validating_field), 1000);
                    }
                } else {
                    // Only a minimum length is checked: "98765" (5 characters) is rejected, while
                    // any text of 10 or more characters passes; the amount is checked only for
                    // being non-empty.
                    if (number.length() < 10) {
                        Utils.showToast(getContext(), getString(R.string.toast_enter_no), 1000);
                    } else {
                        // Offline, nothing is sent and the loader stays hidden.
                        Boolean status = Utils.isNetworkConnectedAvail(getContext());
                        if (status) {
                            loader.setVisibility(View.VISIBLE);
                            redeemAmount();

                        } else if (!status) {
                            Utils.showToast(getContext(), getString(R.string.net_connection), 1000);
                            return;
                        }
                    }
                }
            }
        });

        return view;
    }

    private void getamount() {

        // Body shape: {earningAdds:{userId, tokenNumber}}.
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("tokenNumber", token);
            jsonObject.put("earningAdds", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same resource-built base address as the other requests, ending in the balance path.
        String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.MyAmount);

        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {

                            // A reply without earningAdds is ignored and leaves smallLoader
                            // visible.
                            if (response.has("earningAdds")) {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                jsonObject = jsonObject.getJSONObject("earningAdds");

                                String resp = jsonObject.getString("response");
                                if (resp.equals("Success")) {
                                    // Kept as the server's string and shown as is; it is never
                                    // parsed as a number.
                                    curr_blnc = jsonObject.getString("currentBalance");
                                }

                                smallLoader.setVisibility(View.GONE);
                                // This runs for Success and Fail alike. On Fail, curr_blnc keeps
                                // whatever value it held before, and no balance is shown before the
                                // first one arrives.
                                if (curr_blnc != null) {
                                    currBlnc.setText("₹ " + curr_blnc);
                                }

                                // On Fail the server's own message is shown as well.
                                if (resp.equals("Fail")) {
                                    String msg = jsonObject.getString("message");
                                    Utils.showToast(getContext(), msg, 1000);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Hidden before the activity check, so the spinner stops even when nothing
                        // else is shown.
                        smallLoader.setVisibility(View.GONE);
                        // Nothing is shown once the user has left the screen for good.
                        if (getActivity() == null) {
                            return;
                        }

                        Boolean status = Utils.isNetworkConnectedAvail(getContext());

                        // A failure with a connection is reported as a server error, otherwise as
                        // a connection problem.
                        if (status) {
                            Utils.showToast(getContext(),  getString(R.string.errorText), 1000);
                        } else if (!status) {
                            Utils.showToast(getContext(), getString(R.string.net_connection) + " Please try again later", 1000);
                        }
                    }
                });
    }

    private void redeemAmount() {
        // Body shape: {earningAdds:{userId, mobileNumber, amount, tokenNumber}}, with amount sent
        // as the typed string.
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("mobileNumber", number);
            json.put("amount", amount);
            json.put("tokenNumber", token);
            jsonObject.put("earningAdds", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint ends in the transfer path resource.
        String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.TransferAmountToMulti);

        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        // Hidden before the activity check, so the loader never stays up after a
                        // reply.
                        loader.setVisibility(View.GONE);
                        // Writes the whole reply to the debug log.
                        Log.d("resp*****", String.valueOf(response));
                        // Nothing is shown once the user has left the screen for good.
                        if (getActivity() == null) {
                            return;
                        }

                        try {
                            if (response.has("earningAdds")) {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                jsonObject = jsonObject.getJSONObject("earningAdds");

                                String resp = jsonObject.getString("response");
                                if (resp.equals("Success")) {
                                    // On Success the server's message is shown and the host, which
                                    // must be a Home_page, switches to the account history.
                                    String msg = jsonObject.getString("message");
                                    Utils.showToast(getContext(), msg, 1000);

                                    ((Home_page)getActivity()).load_fragment(new Acc_history());
                                } else if (resp.equals("Fail")) {
                                    // Fail only shows the server's message; the inputs stay as
                                    // typed for another try.
                                    String msg = jsonObject.getString("message");
                                    Utils.showToast(getContext(), msg, 1000);
                                }

                            }
                        } catch (JSONException e) {
                            // A missing key throws JSONException and is only printed; other
                            // exceptions are not caught here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        loader.setVisibility(View.GONE);
                        // Nothing is shown once the user has left the screen for good.
                        if (getActivity() == null) {
                            return;
                        }

                        // Same error reporting as for the balance request.
                        Boolean status = Utils.isNetworkConnectedAvail(getContext());

                        if (status) {
                            Utils.showToast(getContext(),  getString(R.string.errorText), 1000);
                        } else if (!status) {
                            Utils.showToast(getContext(), getString(R.string.net_connection) + " Please try again later", 1000);
                        }
                    }
                });
    }

    /**
     * Shows the given number in a short toast.
     */
    private void sendNumber(String number) {

        Toast.makeText(getContext(), ""+number, Toast.LENGTH_SHORT).show();


    }

}
