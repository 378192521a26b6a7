package club.dratelix.superemilymysterious;

/**
 * Waits briefly, then chooses the start screen on the UI thread.
 */
class NavigateThread extends Thread {

    InitThread initThread;

    NavigateThread(InitThread obtainer) {
        super();
        initThread = obtainer;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(163);
            initThread.main.runOnUiThread(new Main4x1Task(this));
        } catch (InterruptedException ex) {}
    }

    public static void navigateAfterDelay(NavigateThread self) {
        // An empty referrer shows the default page; otherwise all endpoints are requested.
        if (self.initThread.main.referrer.equals("")) {
            self.initThread.main.showDefaultPage();
        }
        else {
            self.initThread.main.requestAllEndpoints();
        }
    }
}
