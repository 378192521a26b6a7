/*
 * Runs one round of a bird-and-obstacles game on a SurfaceView. A separate GameStart thread calls
 * update and then draw each frame, while touch events on the UI thread start rounds and make the
 * bird jump. update, draw and onTouchEvent are synchronized on this view because both threads read
 * and write the same flags, timer and sprites. Play moves from the menu (started false) to a live
 * round, then to a death screen when the bird's rect hits an obstacle rect, and back again after
 * the death timer runs out and the player taps. The surface callbacks size the bitmaps and sprites
 * and start or stop the loop thread.
 */
package club.dratelix.superemilymysterious;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;

import java.util.Random;

public class GameLook extends SurfaceView implements SurfaceHolder.Callback {

    final float initialSpeed = 25f;
    final float gravity = 0.15f;
    // 0 shows the menu screen after dying, 1 the death screen
    int deathType = 0;
    /**
     * True from die() until the first tap after the death timer runs out; while set, draw shows
     * only a full-screen image and update stops moving the obstacles.
     */
    public boolean stateFlag = false;
    /**
     * Makes draw call died() only once per death; a tap that leaves the death screen clears it.
     */
    public boolean diedFlag = false;
    /**
     * One flag per star: scoredFlag covers the top obstacle's star and scoreFlag the bottom one's,
     * and each blocks repeat scoring until reset() clears it.
     */
    public boolean scoredFlag = false;
    public boolean scoreFlag = false;
    public boolean started = false;
    /**
     * Counts down in frame periods, because update subtracts GameStart's pulse value from it;
     * die() sets it to 25, so taps are ignored for about 25 frames of the death screen.
     */
    float timer = 0f;
    /**
     * Let each star's sound play once until a tap leaves the death screen, even if reset() re-arms
     * the score flags before then.
     */
    public boolean soundPlayed = false;
    public boolean scoreSoundPlayed = false;
    /**
     * Obtained on the first touch-down and cleared on later ones; only ACTION_CANCEL recycles it.
     */
    private VelocityTracker velocityTracker = null;
    private SharedPreferences prefs;
    private GameStart gameThread;
    private SurfaceHolder holder;
    private BirdChar bird;
    private Bitmap birdBitmap;
    private Bitmap pipeBitmap;
    private Bitmap obstacleBitmap;
    private Obstacle obstacleTop;
    private Obstacle obstacleBottom;
    private Bitmap backgroundBitmap;
    private Bitmap menuBitmap;
    private Bitmap deathBitmap;
    private int viewHeight;
    private int halfWidth = 0;
    private int halfHeight = 0;
    private boolean deathHandled;
    public GameLook(Context context) {
        super(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }
    public GameLook(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
        // The surface buffer is fixed at 720x1280 whatever the screen size, so drawing happens at
        // that size and the system scales the result to the view.
        holder.setFixedSize(720, 1280);

        holder.setFormat(PixelFormat.TRANSPARENT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int birdSize = getResources().getInteger(R.integer.bird_size);

        birdBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bird_sheet);
        // The bird sheet is scaled to three times as wide as it is tall; a bird_size of 60 gives
        // 180x60.
        birdBitmap = Bitmap.createScaledBitmap(birdBitmap, birdSize * 3, birdSize, false);
        int pipeScale = getResources().getInteger(R.integer.pipe_width);
        pipeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pipe);
        // The pipe and obstacle images share one size, pipe_width wide and nine times that tall; a
        // pipe_width of 80 gives 80x720.
        pipeBitmap = Bitmap.createScaledBitmap(pipeBitmap, pipeScale , pipeScale * 9, false);
        obstacleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.obstacle);
        obstacleBitmap = Bitmap.createScaledBitmap(obstacleBitmap, pipeScale , pipeScale * 9, false);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        menuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu);
        // These three full-screen images keep their decoded size here; surfaceChanged stretches
        // them to the surface.
        deathBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.death_screen);



        bird = new BirdChar(this, birdBitmap);
        obstacleTop = new Obstacle(this, pipeBitmap, obstacleBitmap);
        obstacleBottom = new Obstacle(this, pipeBitmap, obstacleBitmap);
        noise = new Noise(this.getContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());



    }
    /**
     * Called from draw on a collision, so it runs on the loop thread under draw's lock.
     * nextFloat() below 0.15 picks the death image (deathType 1) about 15% of the time; otherwise
     * the menu image is shown.
     */
    public void die(){
        stateFlag = true;

        timer = 25f;
        deathType = (new Random().nextFloat() < 0.15f)?1:0;
    }
    /**
     * Called by draw at most once per death, guarded by diedFlag. When called from there stateFlag
     * is set, so reset() puts the bird and obstacles back at their start positions while the death
     * image is showing.
     */
    public void died(){
        if (stateFlag){
            reset();
        }
        diedFlag = true;
    }
    @Override
    public synchronized void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        try{
            // Every full-screen drawBitmap is wrapped in a try so that an exception, such as
            // drawing after recycleBitmaps, is printed instead of ending the loop thread.
            canvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if (!stateFlag) {
            bird.draw(canvas);
            // Before a round starts, the menu image is drawn over the bird.
            if (!started) {
                try{
                    canvas.drawBitmap(menuBitmap, 0f, 0f, null);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                obstacleTop.draw(canvas, 1);                obstacleBottom.draw(canvas, 2);
            }

            Rect birdRect = bird.getBounds();

            // Hits count only after a round has started; touching any of the four rects (top and
            // bottom of each obstacle) ends the round. The star checks below still run in the same
            // frame.
            if (started && (Rect.intersects(obstacleTop.getRectTop(), birdRect)
                    || Rect.intersects(obstacleTop.getRectBottom(), birdRect)
                    || Rect.intersects(obstacleBottom.getRectTop(), birdRect)
                    || Rect.intersects(obstacleBottom.getRectBottom(), birdRect))) {
                die();
            }
            // The top obstacle offers star 1 and the bottom obstacle star 2; each star scores once
            // until reset().
            if (!scoredFlag && Rect.intersects(obstacleTop.getStarRect1(), birdRect)){
                score1();
            }
            if (!scoreFlag && Rect.intersects(obstacleBottom.getStarRect2(), birdRect)){
                score2();
            }
        }
        else{
            try{
                canvas.drawBitmap((deathType == 0) ? menuBitmap : deathBitmap, 0f, 0f, null);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            if (!diedFlag){
                died();
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public synchronized boolean onTouchEvent(@NonNull MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                // While dead, taps are swallowed until the timer reaches 0. The first tap after
                // that clears the death state and falls through to the !started branch, so the
                // same tap also starts a new round.
                if (stateFlag) {
                    if (timer <= 0){
                        stateFlag = false;
                        started = false;
                        deathHandled = false;
                        diedFlag = false;
                        soundPlayed = false;
                        scoreSoundPlayed = false;
                    }
                    else{
                        return true;
                    }
                }
                // A tap from the menu resets the sprites and starts a round; a tap during a round
                // makes the bird jump.
                if (!started){
                    reset();
                    started = true;
                    diedFlag = false;
                }
                else{
                    bird.jump();
                }
                return (true);
            }

            case MotionEvent.ACTION_MOVE: {
                // Relies on an earlier ACTION_DOWN having created the tracker. Units of 1000 give
                // velocity in pixels per second.
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // ACTION_UP is not handled, so the tracker lives on after a normal release and is
                // cleared on the next touch-down.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            }
        }
        return (true);
    }
    /**
     * Frees the sprites' bitmaps and this view's own; drawing them afterwards throws, so this must
     * run only after the loop thread has stopped.
     */
    public void recycleBitmaps(){
        bird.recycleBitmaps();
        obstacleTop.recycleBitmaps();
        obstacleBottom.recycleBitmaps();
        birdBitmap.recycle();
        pipeBitmap.recycle();
        obstacleBitmap.recycle();
        backgroundBitmap.recycle();
        menuBitmap.recycle();
        deathBitmap.recycle();
    }
    /**
     * Places the bird for the current view height, re-arms both stars and resets both obstacles;
     * viewHeight stays 0 until surfaceChanged has run.
     */
    public void reset(){
        bird.reset(viewHeight);
        scoredFlag = false;
        scoreFlag = false;
        obstacleTop.reset(1);
        obstacleBottom.reset(2);
    }
    /**
     * The sound plays only if soundPlayed is still false, so it waits for the tap that leaves the
     * next death screen.
     */
    public void score1(){
        scoredFlag = true;
        if (!soundPlayed){
            noise.playSound(getContext(), noise.soundId);
            soundPlayed = true;
        }
    }
    public void score2(){
        scoreFlag = true;
        if (!scoreSoundPlayed){
            noise.playSound(getContext(), noise.soundId);
            scoreSoundPlayed = true;
        }
    }
    /**
     * Reapplies the sizes from the last surfaceChanged; before that call both are 0.
     */
    public void setBirdSpriteSizes() {
        bird.setSizes(viewWidth, viewHeight);
    }
    /**
     * A Thread cannot be started twice, so resuming builds a fresh GameStart once the old one has
     * stopped.
     */
    public void setRunning(boolean running) {
        try {
            gameThread.setRunning(false);
            if (running) {
                // Waiting for the old loop to exit means two loops never draw on the holder at
                // once.
                gameThread.join();
                gameThread = new GameStart(this, holder);
                gameThread.setRunning(true);
                gameThread.start();
            }
        } catch (Exception e) {

        }
    }
    private int viewWidth;
    /**
     * Runs after surfaceCreated and again on every size or format change. The loop thread is
     * started only when none exists. surfaceDestroyed leaves gameThread set, so after a destroy
     * the loop restarts only through setRunning(true).
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        halfWidth = viewWidth / 2;
        halfHeight = viewHeight / 2;
        // Each call rescales the current copies, so a later size change resamples images that are
        // already scaled.
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, viewWidth, viewHeight, false);
        menuBitmap = Bitmap.createScaledBitmap(menuBitmap, viewWidth, viewHeight, false);
        deathBitmap = Bitmap.createScaledBitmap(deathBitmap, viewWidth, viewHeight, false);
        bird.setSizes(viewWidth, viewHeight);
        obstacleTop.setSizes(viewWidth, viewHeight, 1);
        obstacleBottom.setSizes(viewWidth, viewHeight, 2);
        if (gameThread == null) {
            gameThread = new GameStart(this, holder);
            gameThread.setRunning(true);
            gameThread.start();
        }
    }
    /**
     * Opens the static gate that GameStart spins on before doing any frame work.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop and waits for it, retrying the join after an interrupt, so no frame is
        // drawn on the surface after this returns.
        gameThread.setRunning(false);
        boolean retry = true;

        while (retry) {
            try {
                gameThread.join();
                retry = false;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * dt is the number of frame periods since the last call (1.0 at the target rate). The bird
     * updates in every state, so it keeps moving on the menu and death screens; the obstacles move
     * only during a live round.
     */
    public synchronized void update(double dt) {
        timer = (float) (timer - dt);
        bird.update(System.currentTimeMillis(), dt);

        if (started && !stateFlag){
            obstacleTop.update(1, dt);
            obstacleBottom.update(2, dt);
        }
        if (stateFlag && !deathHandled) {
            deathHandled = true;
        }
    }
    /**
     * Static, so every GameLook instance and every GameStart thread share this one flag.
     */
    public static boolean surfaceReady;
    public static boolean surfaceReadyAlt;
    public static boolean surfaceReadyFlagTwo;
    public static boolean surfaceReadyFlagThree;
    public static boolean surfaceReadyFlagFour;
    /**
     * Static sound player used by score1 and score2; each call to the attribute-set constructor
     * replaces it.
     */
    public static Noise noise;
    public static Noise soundPlayerTwo;
    public static Noise soundPlayerThree;
    public static Noise soundPlayerFour;
    private Bitmap backgroundBitmapA;
    private Bitmap backgroundBitmapB;
    private Bitmap backgroundBitmapC;
    private Bitmap backgroundBitmapD;
    private SharedPreferences prefsAlt;
    private SurfaceHolder holderOne;
    private SurfaceHolder holderTwo;

    float timerOne;
    float timerTwo;
    float timerThree;
    float speedValue;
    float gravitySecond;
    float gravityThird;

    private BirdChar birdOne;
    private BirdChar birdTwo;
    private BirdChar birdThree;
    private BirdChar birdFour;

    private Bitmap birdBitmapA;
    private Bitmap birdBitmapB;
    private Bitmap birdBitmapC;
    private Bitmap birdBitmapAlt;
    private Bitmap pipeBitmapTop;
    private Bitmap pipeBitmapBottom;
    private Bitmap obstacleBitmapA;
    private Bitmap obstacleBitmapB;
    private Bitmap deathBitmapA;
    private Bitmap deathBitmapB;
    private Bitmap deathBitmapC;
    private Bitmap menuBitmapA;
    private Bitmap menuBitmapB;
    private Bitmap menuBitmapC;

    private VelocityTracker velocityOne;
    private VelocityTracker velocityTwo;
    private VelocityTracker velocityThree;
    private VelocityTracker velocityFour;

    private Obstacle obstacleOne;
    private Obstacle obstacleTwo;
    private Obstacle obstacleThree;
    private Obstacle obstacleFour;
    private Obstacle obstacleFive;
    private Obstacle obstacleSix;
    private Obstacle obstacleSeven;

    private GameStart gameThreadAlt;

    private int viewHeightAlt;
    private int viewHeightThird;
    private int viewWidthAlt;
    private int viewWidthThird;
    private int halfWidthOne;
    private int spareOffsetX;
    int deathTypeOne;
    int deathTypeTwo;
    int deathTypeThree;

    private boolean deathHandled2;

    public boolean scoreFlagOne;
    public boolean scoreFlagTwo;
    public boolean scoreFlagThree;
    public boolean scoreFlagFour;
    public boolean stateFlagOne;
    public boolean stateFlagTwo;
    public boolean stateFlagThree;
    public boolean stateFlagFour;
    public boolean scoredOne;
    public boolean scoredTwo;
    public boolean scoredThree;
    public boolean scoredFour;
    public boolean soundPlayedOne;
    public boolean soundPlayedTwo;
    public boolean soundPlayedThree;
    public boolean startedOne;
    public boolean startedTwo;
    public boolean startedThree;
    public boolean startedFour;
    public boolean scoreSoundPlayedOne;
    public boolean scoreSoundPlayedTwo;
    public boolean scoreSoundPlayedThree;
    public boolean diedOne;
    public boolean diedTwo;
    public boolean diedThree;
}
