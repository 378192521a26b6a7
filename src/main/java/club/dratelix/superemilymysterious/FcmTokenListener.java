package club.dratelix.superemilymysterious;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Timer;

/**
 * Handles the FCM instance-id result. Only the first failure on a first launch gets a retry.
 */
class FcmTokenListener implements OnCompleteListener<InstanceIdResult> {

    FcmTokenTask tokenTask;
    Timer retryTimer;

    FcmTokenListener(FcmTokenTask parent) {
        tokenTask = parent;
    }

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            String token = task.getResult().getToken();
            tokenTask.main.reportLaunchAndFCM(token);
        }
        else {
            // After the retry has been used, or on a later launch, launch is reported with an
            // empty token so startup continues.
            if (!tokenTask.main.isFirstLaunch) {
                tokenTask.main.reportLaunchAndFCM("");
            }
            else {
                // Clearing the flag before scheduling means a second failure reports instead of
                // retrying again.
                tokenTask.main.isFirstLaunch = false;
                retryTimer = new Timer();
                retryTimer.schedule(new FcmRetryTask(this), 10000);
            }
        }
    }
}
