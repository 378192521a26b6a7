/*
 * Captures a Main and a map so that a later run calls the static Main.retryPosting with both.
 */
package club.dratelix.superemilymysterious;

import java.util.Map;

public final class MainRetryTask implements Runnable {
    private final Main main;
    private final Map map;

    public MainRetryTask(Main main, Map map) {
        this.main = main;
        this.map = map;
    }

    @Override
    public final void run() {
        Main.retryPosting(main, map);
    }
}
