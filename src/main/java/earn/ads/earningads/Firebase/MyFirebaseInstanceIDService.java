/*
 * Firebase calls onTokenRefresh when the instance ID token changes; the handler fetches the
 * current token and does not keep the result.
 */
package earn.ads.earningads.Firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();

    }

    private void sendRegistrationToServer(String token) {
    }
}
