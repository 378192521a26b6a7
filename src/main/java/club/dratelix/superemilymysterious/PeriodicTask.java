package club.dratelix.superemilymysterious;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs every 5 seconds. It syncs cookies, saves state every 60 seconds, and sends progress every
 * 300 seconds.
 */
class PeriodicTask extends TimerTask {

    Main main;
    Timer taskTimer;

    PeriodicTask(Main obtainer) {
        main = obtainer;
    }

    @Override
    public void run() {
        main.syncCookies();

        // Assumes a 5-second period. For example, after 12 runs progressSeconds is 60.
        main.progressSeconds += 5;
        if (main.progressSeconds >= main.warningThreshold) {
            main.saveState();
            main.warningThreshold = main.progressSeconds + 60;
        }
        if (main.progressSeconds >= main.finalThreshold) {
            taskTimer = new Timer();
            // The progress event is sent 500 ms later on its own timer, so this tick is not
            // blocked; the task cancels that timer once it has run.
            taskTimer.schedule(new ProgressTask(this), 500);
            main.finalThreshold = main.progressSeconds + 300;
        }
    }
}
