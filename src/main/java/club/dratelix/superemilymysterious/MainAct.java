/*
 * Base activity that keeps the application's current-activity slot pointing at whichever activity
 * is in the foreground. onResume registers this instance, and onPause and onDestroy clear the slot
 * only while it still holds this instance.
 */
package club.dratelix.superemilymysterious;

import android.app.Activity;
import android.os.Bundle;

public class MainAct
        extends Activity {
    protected Semi app;
    protected Semi appAlt1;
    protected Semi appAlt2;
    protected Semi appAlt3;

    private void unregisterActivity() {
        // Checking identity first means this activity never clears a slot that another activity
        // has since claimed.
        if (this.equals(this.app.getCurrentActivity())) {
            this.app.setCurrentActivity(null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast requires the application context to be a Semi instance; any other application
        // class makes it throw ClassCastException.
        this.app = (Semi)this.getApplicationContext();
    }

    @Override
    protected void onDestroy() {
        this.unregisterActivity();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.unregisterActivity();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.app.setCurrentActivity(this);
    }
}
