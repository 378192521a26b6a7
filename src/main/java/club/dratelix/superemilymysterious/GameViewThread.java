package club.dratelix.superemilymysterious;

import android.widget.FrameLayout;

/**
 * Delays by 40 ms, then builds the game screen on the UI thread.
 */
class GameViewThread extends Thread {

    Main main;
    Main activity;

    GameViewThread(Main appActivity, Main source) {
        super();
        main = appActivity;
        activity = source;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(40);
            main.runOnUiThread(new Main5MainTask(this, activity));
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void showGameView(GameViewThread self, Main source) {
        self.main.setContentView(R.layout.game_screen);

        FrameLayout gameFrame = self.main.findViewById(R.id.game_frame);
        // The view must exist before addView, because the frame holds the only on-screen reference
        // to it.
        self.main.gameLook = new GameLook(source, null);

        gameFrame.addView(self.main.gameLook);
    }
}
