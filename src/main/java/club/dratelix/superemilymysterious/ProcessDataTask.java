package club.dratelix.superemilymysterious;

import java.util.Map;
import java.util.TimerTask;

/**
 * Timer task that passes one string from the map to Main's processData, along with the
 * foreground flag captured at construction.
 */
class ProcessDataTask extends TimerTask {
    final Main main;
    final Map data;
    final boolean foreground;

    ProcessDataTask(Main main, Map data, boolean foreground) {
        this.main = main;
        this.data = data;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        // The empty string is the fallback passed to getMapValue when the key lookup yields
        // nothing.
        main.processData(main.getMapValue(this.data, Emi.find("bf5a05899fbdf696b52938cf9e0eb94b"), ""), this.foreground);
    }
}
