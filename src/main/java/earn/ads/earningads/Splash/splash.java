/*
 * Shows a full-screen, portrait splash layout. After a one-second delay on the main thread, it
 * opens either the login activity or the home activity, depending on the saved "LoginState" flag
 * in the "MyPref" preferences, and then finishes itself.
 */
package earn.ads.earningads.Splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Login.MainActivity;
import earn.ads.earningads.R;

public class splash extends AppCompatActivity {


    private static int SPLASH_TIME_OUT = 1000; //Splash screen timer for 1 second


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        SharedPreferences preference=getSharedPreferences("MyPref", Context.MODE_PRIVATE );
        // Boolean.parseBoolean(null) is false, so a user with no stored flag counts as logged out
        // and is sent to login.
        Boolean Login_state=preference.getBoolean("LoginState", Boolean.parseBoolean(null));


        Handler handler = new Handler();

        // after the timeout, open the login or the home screen

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Login_state) {
                    Intent i = new Intent(splash.this, MainActivity.class);
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(splash.this, Home_page.class);
                    startActivity(i);
                }

                // Finishing removes the splash from the back stack, so pressing Back on the next
                // screen does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);

    }


}
