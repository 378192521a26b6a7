/*
 * Launches Main the way the host would and lets it run for 3000 ms, then saves one frame of
 * whatever it shows to target/screen.png. If Main has a game view, the code drives that view's
 * surface callbacks by hand at 720x1280, sends an optional tap at the centre and draws the view.
 * Otherwise it reports either the latest dialog or the WebView URL, and draws the window's decor
 * view. NATIVE graphics mode makes the drawing produce real pixels.
 */
package club.dratelix.superemilymysterious;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would (not a test): mvn -q test -Dtest=Start [-Dlink=...] [-Dtap=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // An empty or missing link property becomes null, so Main starts with no link.
        String link = System.getProperty("link", "");
        Main main = Await.launch(link.isEmpty() ? null : link);
        Await.run(3000);
        Bitmap frame;
        // A non-null game view is what decides that the game, not the dialog or WebView, is on
        // screen.
        if (main.gameLook != null) {
            main.gameLook.surfaceCreated(main.gameLook.getHolder());
            // The surface is never created by a real window here, so these two callbacks set up
            // its size by hand.
            main.gameLook.surfaceChanged(main.gameLook.getHolder(), PixelFormat.RGBA_8888, 720, 1280);
            if (Boolean.getBoolean("tap")) {
                long now = SystemClock.uptimeMillis();
                // A single down event at 360, 640, the centre of the 720x1280 surface, followed by
                // 1000 ms for the game to react.
                main.gameLook.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 640, 0));
                Await.run(1000);
            }
            System.out.println("Shows: the game");
            frame = draw(main.gameLook, 720, 1280);
            // Stopped only after the frame is drawn, so the frame shows the running game.
            main.gameLook.setRunning(false);
        }
        else {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Shows: a dialog with the buttons "
                        + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + " and "
                        + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            }
            else {
                System.out.println("Shows: the WebView at " + Await.loadedUrl(main));
            }
            View root = main.getWindow().getDecorView();
            // Uses the decor view's own measured size as the frame size.
            frame = draw(root, root.getWidth(), root.getHeight());
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("One frame written to target/screen.png");
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size; any part of the view outside
     * that size is cut off.
     */
    private static Bitmap draw(View view, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }
}
