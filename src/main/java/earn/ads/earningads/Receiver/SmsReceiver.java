/*
 * Reads incoming SMS messages from the broadcast's "pdus" extra and keeps only those whose
 * originating address equals the fixed sender id. From each kept message it takes the first run of
 * four digits and hands it to in-app listeners through LocalBroadcastManager, as the "message"
 * extra of an "otp" action.
 */
package earn.ads.earningads.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {


//	Whenever a new message is received from the expected sender,
//	its 4-digit code is sent on as a local "otp" broadcast.

    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String id="HP-OTPSMS";
        // The empty alternative lets a match start anywhere, so find takes the first four
        // consecutive digits: in "code 482913 sent" it yields "4829".
        Pattern p = Pattern.compile("(|^)\\d{4}");
        if (bundle != null)
        {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                final SmsMessage[] smsm = new SmsMessage[pdus.length];
                for (int i=0; i<smsm.length; i++){
                    smsm[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String Sender = smsm[i].getOriginatingAddress();
                    // contentEquals requires the whole address to match exactly, case included.
                    if (Sender.contentEquals(id)) {
                        String sms_str = smsm[i].getMessageBody().toString();
                        if (sms_str != null) {
                            Matcher m = p.matcher(sms_str);
                            if (m.find()) {
                                Intent smsIntent = new Intent("otp");
                                smsIntent.putExtra("message", m.group(0));
                                LocalBroadcastManager.getInstance(context).sendBroadcast(smsIntent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
