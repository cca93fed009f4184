/*
 * Runs the OTP step of login. It reads the phone number saved by MainActivity, an optional
 * referrer id, the device id and the Firebase token, then on submit posts them with the typed code
 * to the validation endpoint. A "Success" reply stores the token, user id and balance in
 * "Mypreferences", starts Home_page and records the login in "MyPref". A "Session expired" message
 * sends the user back to MainActivity. A local broadcast receiver, active only between onResume
 * and onPause, fills the code field, and the resend link asks the server for a new code.
 */
package earn.ads.earningads.Login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.iid.FirebaseInstanceId;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class get_otp extends AppCompatActivity {
    Button submit_otp;
    EditText otp_EditText;
    GifImageView loader;
    /**
     * Three separate files: "Mypreference" holds the phone number from MainActivity,
     * "Mypreferences" receives the session values, and "Mypreferencess" supplies the referrer id.
     */
    SharedPreferences preference,preferences,preferencess;
    TextView resend;
    Long number;
    String token_no, user_id, currentBalance,dev_id,fcm_id,referrer_id;
    Boolean isLogIn = false;
    BroadcastReceiver receiver;
    String otp;
    LinearLayout back_ground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_get_otp);
        preferences = getSharedPreferences("Mypreferences", Context.MODE_PRIVATE);
        preferencess = getSharedPreferences("Mypreferencess", Context.MODE_PRIVATE);
        AndroidNetworking.initialize(getApplicationContext());
        submit_otp = findViewById(R.id.submit);
        otp_EditText = findViewById(R.id.otp_EditText);
        loader = findViewById(R.id.loader);
        back_ground = findViewById(R.id.back_ground);
        resend = findViewById(R.id.resend);
        // getToken can return null until Firebase has a token; the submit handler checks for this
        // and fetches again.
        fcm_id=FirebaseInstanceId.getInstance().getToken();
        dev_id=Utils.getDeviceID(getApplicationContext());
        preference = getSharedPreferences("Mypreference", Context.MODE_PRIVATE);

        // Falls back to 0 if MainActivity never stored a number, and that 0 is then sent to the
        // server.
        number = preference.getLong("PhoneNumber", 0);
        referrer_id=preferencess.getString("referrer_id",null);
            // An absent referrer becomes an empty string, so referenceId is still present in the
            // request body.
            if(referrer_id==null){
                referrer_id="";
            }
        // Created here but registered only in onResume and removed in onPause, so a code broadcast
        // while this screen is hidden is missed.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equalsIgnoreCase("otp")){
                    // The "message" extra replaces the whole field; the user still has to press
                    // submit to send it.
                    String message = intent.getStringExtra("message");
                    otp_EditText.setText(message);
                }
            }
        };
        submit_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked. The code is sent as typed, so "012345" keeps its
                // leading zero.
                if (otp_EditText.getText().toString().length() > 0) {
                    otp = otp_EditText.getText().toString();
                    Boolean status = Utils.isNetworkConnectedAvail(getApplicationContext());
                    if (status) {
                        // While the token is null, a click only shows a toast and asks for the
                        // token again. A later click sends the request once the token is there.
                        if(fcm_id==null){
                            Utils.showToast(getApplicationContext(),"Slow network connection try again",1000);
                            fcm_id=FirebaseInstanceId.getInstance().getToken();
                        }
                        else {
                        loader.setVisibility(View.VISIBLE);
                        validate_otp();
                        }
                    } else if (status == false) {
                        Utils.showToast(getApplicationContext(),getString(R.string.net_connection), 1000);
                    }
                } else {
                    Utils.showToast(getApplicationContext(),getString(R.string.enter_otp) ,1000);
                }
            }
        });
        resend.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                resend();
            }
        });
    }

    /**
     * Posts only the stored number to the ResendOtp endpoint and shows the server's message when
     * the reply is "Success"; any other reply shows nothing.
     */
    private void resend() {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try{

            json.put("mobileNumber", number);
            jsonObject.put("earningAdds", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String Url=getString(R.string.http)+getString(R.string.server)+"/"+getString(R.string.folder)+"/"+getString(R.string.ResendOtp);
        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loader.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.toString());
                            JSONObject Response = jsonObject1.getJSONObject("earningAdds");
                            String resp = Response.getString("response");
                            // "message" is read before "response" is checked, so a reply missing
                            // it throws and nothing is shown, even on success.
                            String msg = Response.getString("message");
                            if(resp.contentEquals("Success")){
                             Utils.showToast(getApplicationContext(),msg,1000);
                            }

                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        loader.setVisibility(View.GONE);
                        Utils.showToast(getApplicationContext(),getString(R.string.errorText), 1000);

                    }
                });
    }


    private void validate_otp() {

        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {

            // number goes out as a JSON number, while referenceId may be the empty string set in
            // onCreate.
            json.put("mobileNumber", number);
            json.put("otp", otp);
            json.put("referenceId", referrer_id);
            json.put("deviceId", dev_id);
            // Not null here, because the submit handler calls validate_otp only after the null
            // check.
            json.put("fcmId", fcm_id);
            jsonObject.put("earningAdds", json);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        String Url=getString(R.string.http)+getString(R.string.server)+"/"+getString(R.string.folder)+"/"+getString(R.string.otp_validation);
        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        loader.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.toString());
                            JSONObject jsonobject = jsonObject1.getJSONObject("earningAdds");
                            String resp = jsonobject.getString("response");
                            String msg = jsonobject.getString("message");
                            // The server's message is shown for every reply that parses, whether
                            // it succeeded or not.
                            Utils.showToast(getApplicationContext(),msg, 1000);
                            if (resp.contentEquals("Success")) {
                                // These three keys are read only on success; if one is missing the
                                // code throws before anything is saved or Home_page starts.
                                token_no = jsonobject.getString("tokenNumber");
                                user_id = jsonobject.getString("userId");
                                currentBalance = jsonobject.getString("currentBalance");
                                SharedPreferences.Editor editor = preferences.edit();
                                // commit writes synchronously, so the session values are stored
                                // before Home_page opens.
                                editor.putString("token", token_no).putString("userId", user_id).putString("curr_blnc", currentBalance).commit();
                                Intent i = new Intent(get_otp.this, Home_page.class);
                                startActivity(i);
                                isLogIn = true;
                                // Writes LoginState = true to the "MyPref" file.
                                SaveValue("Login", isLogIn);

                            }
                            // Compares the exact text, so any change in the server's wording or
                            // case stops the redirect to MainActivity.
                            if(msg.equals("Session expired please login again.")){
                                Intent j = new Intent(get_otp.this, MainActivity.class);
                                startActivity(j);
                            }
                        } catch (JSONException e) {
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                        loader.setVisibility(View.GONE);
                        Utils.showToast(getApplicationContext(),getString(R.string.errorText), 1000);

                    }
                });
    }

    private void SaveValue(String login, boolean isLogIn) {
        // Uses a fourth preference file, "MyPref", which this class uses only for LoginState.
        SharedPreferences preference = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("LoginState", true);
        editor.commit();
    }

    private void slowConnection() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showMessage(getApplicationContext(),getString(R.string.poor_connection),1000);
            }
        }, 6000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Registered for the "otp" action only while the activity is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so the receiver is removed each time the
        // screen leaves the front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }


}
