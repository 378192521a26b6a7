package club.dratelix.superemilymysterious;

import java.util.TimerTask;

/**
 * One-shot task that sends the progress event.
 */
class ProgressTask extends TimerTask {

    PeriodicTask periodicTask;

    ProgressTask(PeriodicTask obtainer) {
        periodicTask = obtainer;
    }

    @Override
    public void run() {
        periodicTask.main.sendProgressEvent();
        periodicTask.taskTimer.cancel();
    }
}
