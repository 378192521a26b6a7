package club.dratelix.superemilymysterious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private GameLook game;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The game on its 720x1280 surface; the test drives the frames in place of the drawing thread. */
    private void gameOnItsSurface() throws Exception {
        game = Await.gameShown().gameLook;
        game.surfaceChanged(game.getHolder(), PixelFormat.RGBA_8888, 720, 1280);
        game.setRunning(false);
    }

    private void tap() {
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, 640, 0));
    }

    private Rect bird() throws Exception {
        return ((BirdChar) field(game, "bird")).getBounds();
    }

    private Obstacle obstacle() throws Exception {
        return field(game, "obstacleTop");
    }

    @Test
    public void launchWithNoDeferredLinkShowsTheGame() throws Exception {
        Main main = Await.gameShown();
        FrameLayout frame = main.findViewById(R.id.game_frame);
        assertSame(main.gameLook, frame.getChildAt(0));
    }

    @Test
    public void resumingWhileTheDrawingThreadRunsStopsItBeforeStartingAnother() throws Exception {
        game = Await.gameShown().gameLook;
        game.surfaceChanged(game.getHolder(), PixelFormat.RGBA_8888, 720, 1280);
        Thread first = field(game, "gameThread");
        game.setRunning(true);
        assertFalse(first.isAlive());
        game.setRunning(false);
    }

    @Test
    public void tapStartsARoundAndTheObstaclesMove() throws Exception {
        gameOnItsSurface();
        tap();
        assertTrue(game.started);
        game.update(1);
        int left = obstacle().getRectTop().left;
        game.update(1);
        assertEquals(left - game.getResources().getInteger(R.integer.scroll_speed), obstacle().getRectTop().left);
    }

    @Test
    public void collisionEndsTheRoundAndTapsWaitForTheLockout() throws Exception {
        gameOnItsSurface();
        tap();
        game.update(1);
        obstacle().getRectTop().set(bird());
        game.draw(canvas);
        assertTrue(game.stateFlag);

        tap();
        assertTrue(game.stateFlag);
        game.update(25);
        tap();
        assertFalse(game.stateFlag);
        assertTrue(game.started);
    }

    @Test
    public void starScoresOncePerPassWithTheSoundEffect() throws Exception {
        gameOnItsSurface();
        Await.until(() -> {
            try {
                return field(GameLook.noise, "soundPool") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ShadowSoundPool sounds = shadowOf((SoundPool) field(GameLook.noise, "soundPool"));
        sounds.notifyResourceLoaded(R.raw.sound_effect, true);
        tap();
        game.update(1);

        obstacle().getStarRect1().set(bird());
        game.draw(canvas);
        assertTrue(game.scoredFlag);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_effect));
        sounds.clearPlayed();
        game.draw(canvas);
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_effect));

        for (int frame = 1; frame <= 300 && game.scoredFlag; frame++) {
            if (frame % 80 == 0) {
                tap();
            }
            game.update(1);
        }
        assertFalse(game.stateFlag);
        assertFalse(game.scoredFlag);
    }

    @Test
    public void leavingTheScreenAtTheBottomOrTopEndsTheRound() throws Exception {
        gameOnItsSurface();
        tap();
        for (int frame = 0; frame < 200 && !game.stateFlag; frame++) {
            game.update(1);
        }
        assertTrue(bird().bottom > 1280);
        assertTrue(game.stateFlag);

        game.update(25);
        tap();
        assertFalse(game.stateFlag);
        for (int frame = 0; frame < 200 && !game.stateFlag; frame++) {
            if (frame % 10 == 0) {
                tap();
            }
            game.update(1);
        }
        assertTrue(bird().top < 0);
        assertTrue(game.stateFlag);
    }
}
