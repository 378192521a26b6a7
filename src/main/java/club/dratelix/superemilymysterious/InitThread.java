package club.dratelix.superemilymysterious;

import android.webkit.CookieSyncManager;

/**
 * Delays setup by 40 ms, then runs it on the UI thread.
 */
class InitThread extends Thread {

    Main main;
    Main activity;

    InitThread(Main appActivity, Main source) {
        super();
        main = appActivity;
        activity = source;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(40);
            main.runOnUiThread(new Main4MainTask(this, activity));
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads state and initialises services before reading the stored link, because that link
     * depends on the loaded state.
     */
    public static void initActivity(InitThread self, Main source) {
        self.main.setContentView(R.layout.main_screen);
        self.main.loadState();
        Service.createChannel(source);

        CookieSyncManager.createInstance(source);

        String storedLink = self.main.getStoredLink();
        if (storedLink.equals("")) {
            new NavigateThread(self).start();
        }
        else {
            // A push intent that handleNotificationData accepts takes over, so the stored link is
            // not loaded.
            if (self.main.isIntentFromPushNotification(self.main.getIntent()) &&
                    self.main.handleNotificationData(
                            Flat.bundleToMap(self.main.getIntent().getExtras()), false)
            ) {
                return;
            }
            self.main.setupWebView(storedLink);
            self.main.scheduleDelayedCheck();
        }
    }
}
