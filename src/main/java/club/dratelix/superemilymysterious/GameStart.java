/*
 * Drives a GameLook's frame loop on its own thread. Each pass measures the time since the last
 * pass, passes it to update as a count of frame periods, draws on the locked canvas, then sleeps
 * out the rest of the frame. setRunning(false) ends the loop after the current pass; a finished
 * thread cannot start again, so GameLook builds a new one.
 */
package club.dratelix.superemilymysterious;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

class GameStart extends Thread {
    /**
     * Written from the UI thread by setRunning and read by the loop; volatile makes the loop see
     * the change.
     */
    private volatile boolean running = false;
    private GameLook game;
    private final SurfaceHolder holder;
    private long frameTime;
    private long elapsedNanos;
    GameStart(GameLook game, SurfaceHolder holder) {
        super();
        this.game = game;
        this.holder = holder;
        // Nanoseconds per frame. 1,000,000,000 fits in an int, so this is plain integer division;
        // 60 fps gives 16,666,666.
        frameTime = (1000 * 1000 * 1000) / game.getResources().getInteger(R.integer.frames_per_second);
    }

    @Override
    public void run() {
        long startFrameTime = System.nanoTime();
        long endFrameTime;
        while (running) {
            // Spins without sleeping until the surface is ready. startFrameTime is not advanced
            // meanwhile, so the first real delta includes the wait.
            if (!GameLook.surfaceReady){
                continue;
            }
            endFrameTime = System.nanoTime();
            long deltaTime = endFrameTime - startFrameTime;
            // For example, at 60 fps a 33,333,332 ns gap gives 2.0, so movement scales with how
            // late the frame is.
            double pulseTime = ((double)deltaTime) / frameTime;
            elapsedNanos += deltaTime;
            // Resets each time a second's worth of nanoseconds has built up.
            if (elapsedNanos >= 1000*1000*1000 ){
                elapsedNanos = 0;
            }
            game.update(pulseTime);
            Canvas canvas = null;
            try {
                // lockCanvas can return null, for example while the surface is going away, so draw
                // and unlock both check for it.
                canvas = holder.lockCanvas();
                synchronized (holder) {
                    if (canvas != null){
                        game.draw(canvas);
                    }
                }
            } finally {
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Sleeps until endFrameTime plus one frame, in whole milliseconds (the division
                // truncates). Five ms of work at 60 fps gives an 11 ms sleep; an overrun gives no
                // sleep.
                long waitTime = (endFrameTime - System.nanoTime() + frameTime) / (1000 * 1000);
                if(waitTime > 0){
                    sleep(waitTime);
                }
            } catch (InterruptedException e) {
                Log.e(Emi.find("04cf27850d11d07acba8f77ee17a1317"), "" + e);
            }
            // Using the pre-draw timestamp makes the next delta cover the whole cycle, including
            // the sleep.
            startFrameTime = endFrameTime;
        }
    }
    void setRunning(boolean run) {
        this.running = run;
    }

    private long frameTimeOne;
    private SurfaceHolder holderTwo;
    private GameLook gameOne;
    private GameLook gameTwo;
    private long elapsedNanosTwo;
    private boolean runningFlagAlt;
    private long frameTimeTwo;
    private SurfaceHolder holderThree;
    private long elapsedNanosThird;
    private SurfaceHolder holderFour;
    private long elapsedNanosFourth;
    private long frameTimeThree;
    private SurfaceHolder holderFive;

}
