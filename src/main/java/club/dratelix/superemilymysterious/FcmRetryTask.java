package club.dratelix.superemilymysterious;

import java.util.TimerTask;

/**
 * Runs once, ten seconds after the first failed token fetch, to start the delayed check.
 */
class FcmRetryTask extends TimerTask {

    FcmTokenListener listener;

    FcmRetryTask(FcmTokenListener obtainer) {
        listener = obtainer;
    }

    @Override
    public void run() {
        listener.tokenTask.main.scheduleDelayedCheck();
        listener.retryTimer.cancel();
    }
}
