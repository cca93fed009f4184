/*
 * Saves each received broadcast's "referrer" extra as "referrer_id" in the private
 * "Mypreferencess" preferences, writing synchronously with commit; a missing extra passes null,
 * which removes the key.
 */
package earn.ads.earningads.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class InstallReferrerReceiver extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences preferencess = context.getSharedPreferences("Mypreferencess",Context.MODE_PRIVATE);

        intent.getData();

        String referrer = intent.getStringExtra("referrer");

      preferencess.edit().putString("referrer_id",referrer).commit();
    }
}
