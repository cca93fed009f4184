/*
 * Runs the phone-number step of login. On creation it starts the networking library, opens the
 * local database, sends a request that saves the state and city lists into that database, and asks
 * for runtime permissions. When the user submits a number while online, register_phnNo posts it to
 * the registration endpoint. A "Success" reply stores the number in the "Mypreference" file under
 * "PhoneNumber" and opens get_otp, which reads it back. Both requests build their URL from string
 * resources and wrap their fields in an "earningAdds" object.
 */
package earn.ads.earningads.Login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;
import earn.ads.earningads.classes.ReplaceFont;
import earn.ads.earningads.classes.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {
    Button submit_login;
    EditText phn_no_et;
    TextView tv1_login, tv2_login;
    LinearLayout layout;
    LinearLayout back_ground_main;
    GifImageView loader;
    SharedPreferences preference;
    /**
     * Set from the input just before register_phnNo runs, and read again in its success callback
     * to store the number that was sent.
     */
    long phone_number;
    BroadcastReceiver rcvr2;
    database db;
    /**
     * Scratch fields reused for every row while parsing the state and city arrays, so after a load
     * they hold only the last row's values.
     */
    String state_id,state_name,city_id,city_name,city_state_id;

    /**
     * requestAppPermissions passes the whole array in one call; the system prompts only for
     * dangerous permissions that are not yet granted.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * With both codes at 1, onRequestPermissionsResult handles a result for requestAppPermissions
     * in its READ_EXTRENAL_MEDIA_PERMISSIONS_REQUEST branch.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int READ_EXTRENAL_MEDIA_PERMISSIONS_REQUEST = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Initialised before getState_cityList, which sends the first request.
        AndroidNetworking.initialize(getApplicationContext());
        db=new database(this);
        // The request completes asynchronously. By the time its error callback hides loader, the
        // lookup below has assigned it, and the login form does not wait for the lists.
        this.getState_cityList();
        ReplaceFont.ReplaceDefaultFont(this, "SERIF", "OpenSans-Regular.ttf");
        requestAppPermissions();
        back_ground_main = findViewById(R.id.back_ground_main);
        submit_login = findViewById(R.id.submit_login);
        phn_no_et = findViewById(R.id.phone_no_EditText);
        tv2_login = findViewById(R.id.tv2_login);
        tv1_login = findViewById(R.id.tv1_login);
        // layout and back_ground_main refer to the same view.
        layout = findViewById(R.id.back_ground_main);
        loader = findViewById(R.id.loader);

        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        tv1_login.setTypeface(typeface);
        tv2_login.setTypeface(typeface);
        phn_no_et.setTypeface(typeface);
        // Same file get_otp opens to read the phone number back.
        preference = getSharedPreferences("Mypreference", Context.MODE_PRIVATE);
        submit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked. For example, "987654321" (9 characters) shows
                // toast_enter_no, while "9876543210" goes on to the network check.
                if (phn_no_et.getText().toString().length() < 10) {
                    Utils.showToast(getApplicationContext(),getString(R.string.toast_enter_no),1000);
                } else {
                    Boolean status = Utils.isNetworkConnectedAvail(getApplicationContext());
                    if (status) {
                        // Both callbacks of register_phnNo hide this loader again.
                        loader.setVisibility(View.VISIBLE);
                        // Converting to long drops leading zeros, so "0987654321" is sent and
                        // stored as 987654321.
                        phone_number = Long.parseLong(phn_no_et.getText().toString());
                        register_phnNo();
                    } else if (status == false) {
                        Utils.showToast(getApplicationContext(),getString(R.string.net_connection),1000);
                    }

                }
            }
        });

    }

public void requestAppPermissions() {
    // Both branches make the same request, so the full PERMISSIONS array is requested whatever the
    // rationale checks return.
    if (!(ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.INTERNET)) && !(ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.READ_SMS)) && !(ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.CAMERA)) && !(ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.READ_EXTERNAL_STORAGE)) && !(ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&!(ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.ACCESS_NETWORK_STATE))) {

        ActivityCompat.requestPermissions(this,
                PERMISSIONS,
                REQUEST_PERMISSIONS);

    } else {
        ActivityCompat.requestPermissions(this,
                PERMISSIONS,
                REQUEST_PERMISSIONS);
    }
}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == READ_EXTRENAL_MEDIA_PERMISSIONS_REQUEST) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        } else if (requestCode == REQUEST_PERMISSIONS) {

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "EXTRENAL_MEDIA Contacts permission granted", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "EXTRENAL_MEDIA Contacts permission denied", Toast.LENGTH_SHORT).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Posts the poor-connection message 6000 ms later on a Handler bound to the calling thread's
     * looper.
     */
    private void slowConnection() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showMessage(getApplicationContext(),getString(R.string.poor_connection),1000);
            }
        }, 6000);
    }

    private void register_phnNo() {

        // Builds {"earningAdds":{"mobileNumber":9876543210}}, with the number sent as a JSON
        // number rather than text.
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("mobileNumber", phone_number);
            jsonObject.put("earningAdds", json);
        }   catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is http + server + "/" + folder + "/" + the endpoint, all from string resources;
        // every request in this flow uses the same pattern.
        String Url=getString(R.string.http)+getString(R.string.server)+"/"+getString(R.string.folder)+"/"+getString(R.string.registration);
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
                            // A missing "earningAdds" or "response" key throws JSONException,
                            // which the empty catch absorbs: the loader is already hidden and the
                            // screen stays as it was.
                            JSONObject jsonObject1 = new JSONObject(response.toString());
                            String resp = jsonObject1.getJSONObject("earningAdds").getString("response");
                            // Any response other than "Success" leaves the user on this screen
                            // with no message.
                            if(resp.contentEquals("Success")){
                                SharedPreferences.Editor editor = preference.edit();
                                // commit writes synchronously, so the number is saved before
                                // get_otp starts and reads it.
                                editor.putLong("PhoneNumber", phone_number).commit();
                                Intent i = new Intent(MainActivity.this, get_otp.class);
                                startActivity(i);
                            }
                        } catch (JSONException e) {
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        loader.setVisibility(View.GONE);
                        Utils.showToast(getApplicationContext(),getString(R.string.errorText),1000);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks the server for the state and city lists and writes each row through db.state_insert and
     * db.city_insert. It runs on every onCreate, so each time the screen is created the rows are
     * fetched and inserted again.
     */
    private void getState_cityList() {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("cityState", "getList");
            jsonObject.put("earningAdds", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String Url=getString(R.string.http)+getString(R.string.server)+"/"+getString(R.string.folder)+"/"+getString(R.string.GetCityState);

        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without "earningAdds" is skipped without any message.
                            if (response.has("earningAdds") == true) {
                                JSONObject jsonObject1 = new JSONObject(response.toString());
                                JSONObject obj = jsonObject1.getJSONObject("earningAdds");
                                String resp = obj.getString("response");
                                if(resp.equals("Success")){
                                    // States are inserted first and then cities; each city row
                                    // keeps the stateId given in the reply.
                                    JSONArray stateArray=obj.getJSONArray("state");
                                    for(int i=0;i<stateArray.length();i++){
                                        JSONObject state_obj=stateArray.getJSONObject(i);
                                        state_id=state_obj.getString("stateId");
                                        state_name=state_obj.getString("stateName");
                                        db.state_insert(state_id,state_name);
                                    }
                                    JSONArray cityArray=obj.getJSONArray("city");
                                    for(int j=0;j<cityArray.length();j++){
                                        // A missing key in any row throws and ends the load at
                                        // that row; rows already inserted stay in the database.
                                        JSONObject city_obj=cityArray.getJSONObject(j);
                                        city_id=city_obj.getString("cityId");
                                        city_name=city_obj.getString("cityName");
                                        city_state_id=city_obj.getString("stateId");
                                        db.city_insert(city_id,city_name,city_state_id);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        loader.setVisibility(View.GONE);
                        // A failed list download shows the same error toast as a failed
                        // registration.
                        Utils.showToast(getApplicationContext(),getString(R.string.errorText),1000);
                    }
                });
    }
}
