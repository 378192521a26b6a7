/*
 * Application subclass that holds the foreground activity, which MainAct sets on resume and clears
 * on pause or destroy. getCurrentActivity returns null while no activity is registered.
 */
package club.dratelix.superemilymysterious;

import android.app.Activity;
import android.app.Application;

public class Semi
        extends Application {
    private Activity currentActivity = null;
    private Activity spareActivity1;
    private Activity spareActivity2;
    private Activity spareActivity3;
    private Activity spareActivity4;

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }
}
