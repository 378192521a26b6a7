package club.dratelix.superemilymysterious;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The bird: three frames cut from a sheet laid side by side, cycled by time. During a live round
 * gravity pulls it down and a jump lifts it; leaving the screen at the top or bottom ends the round.
 */
class BirdChar {

    private final GameLook gameLook;
    private final Bitmap[] frames = new Bitmap[3];
    private final Rect bounds = new Rect();
    private final int size;
    private int frame = 0;
    private int x = 0;
    private int viewHeight = 0;
    private double y = 0;
    private double speed = 0;

    BirdChar(GameLook gameLook, Bitmap sheet) {
        this.gameLook = gameLook;
        size = sheet.getHeight();
        for (int i = 0; i < frames.length; i++) {
            frames[i] = Bitmap.createBitmap(sheet, i * size, 0, size, size);
        }
    }

    void setSizes(int width, int height) {
        x = width / 4;
        reset(height);
    }

    /**
     * Back to the start height, halfway down the view, at rest.
     */
    void reset(int viewHeight) {
        this.viewHeight = viewHeight;
        y = (viewHeight - size) / 2.0;
        speed = 0;
        place();
    }

    /**
     * dt is in frames, like GameLook.update; a frame is shown for 100 ms.
     */
    void update(long nowMillis, double dt) {
        frame = (int) (nowMillis / 100 % frames.length);
        if (gameLook.started && !gameLook.stateFlag) {
            speed += gameLook.gravity * dt;
            y += speed * dt;
            if (y < 0 || y + size > viewHeight) {
                gameLook.die();
            }
        }
        place();
    }

    /**
     * initialSpeed counts pixels per four frames, so one jump rises about 130 px against gravity.
     */
    void jump() {
        speed = -gameLook.initialSpeed / 4;
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(frames[frame], null, bounds, null);
    }

    Rect getBounds() {
        return bounds;
    }

    void recycleBitmaps() {
        for (Bitmap bitmap : frames) {
            bitmap.recycle();
        }
    }

    private void place() {
        bounds.set(x, (int) y, x + size, (int) y + size);
    }
}
