package club.dratelix.superemilymysterious;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that moves the token request onto the UI thread.
 */
class FcmTokenTask extends TimerTask {

    Main main;
    Timer timer;

    FcmTokenTask(Main creator) {
        main = creator;
    }

    @Override
    public void run() {
        main.runOnUiThread(new Main10Task(this));
        timer.cancel();
    }

    /**
     * A stored token is reused only on the first call. Once fcmReady is set, every later call
     * fetches a fresh token.
     */
    public static void requestFcmToken(FcmTokenTask self) {
        // An empty pendingFcmToken means there is nothing to reuse, so a new token is fetched.
        if (self.main.fcmReady || self.main.pendingFcmToken.equals("")) {
            self.main.fcmReady = true;
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            Task<InstanceIdResult> task = instanceId.getInstanceId();
            task.addOnCompleteListener(new FcmTokenListener(self));
        }
        else {
            self.main.fcmReady = true;
            self.main.reportLaunchAndFCM(self.main.pendingFcmToken);
        }
    }
}
