/*
 * Holds one top-and-bottom obstacle pair plus its star. Each frame it moves them left, and once
 * they leave the screen it wraps them back to the right with a new random gap height. setSizes
 * must run before update, because it sets the origin, screen height, sizes and velocity that
 * update reads; reset later restores the starting positions. The index argument, 1 or 2, selects
 * which star rectangle is positioned and drawn. draw also reads GameLook's scoredFlag and
 * scoreFlag, which update clears on each wrap, and the getters return the live Rect objects that
 * update mutates.
 */
package club.dratelix.superemilymysterious;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

class Obstacle {
    private Bitmap topBitmapSpare1;
    private Bitmap topBitmapSpare2;
    private Bitmap topBitmapSpare3;
    private int screenHeightSpare1;
    private int screenHeightSpare2;
    private int screenHeightSpare3;
    private int screenHeightSpare4;
    private int gapSpare1;
    private Random rngSpare1;
    private Random rngSpare2;
    private Random rngSpare3;
    private int xSpare1;
    private int xSpare2;
    private int widthSpare1;
    private int widthSpare2;
    private int widthSpare3;
    private int widthSpare4;
    private int spacingSpare;
    private Bitmap starBitmapSpare;
    private Bitmap bottomBitmapSpare;
    private GameLook gameLookSpare1;
    private GameLook gameLookSpare2;
    private int heightSpare1;
    private int heightSpare2;
    private Rect starRect1Spare;
    private int velocitySpare1;
    private int velocitySpare2;
    private Bitmap starBitmap1Spare1;
    private Bitmap starBitmap1Spare2;
    private Bitmap starBitmap1Spare3;
    private int minGapSpare1;
    private int minGapSpare2;
    private Rect rectTopSpare1;
    private Rect rectTopSpare2;
    private Rect rectTopSpare3;
    private Rect rectTopSpare4;
    private int starWidthSpare;
    private Rect rectBottomSpare;
    private int gapYSpare;
    private Rect starRect2Spare;
    private int originXSpare1;
    private int originXSpare2;
    private int originXSpare3;
    private int starHeightSpare1;
    private int starHeightSpare2;
    private int starHeightSpare3;
    private int starHeightSpare4;
    private int scrollSpeedSpare1;
    private int scrollSpeedSpare2;
    private int scrollSpeedSpare3;
    private Random rng = new Random();
    private int x = 0;
    private int gapY = 0;
    private int originX = 0;
    private int screenHeight = 0;
    private int starWidth = 0;
    private int starHeight = 0;
    private int velocity = 0;
    private int height = 0;
    private int width = 0;
    private Rect rectTop = new Rect(0, 0, 0, 0);
    private Rect rectBottom = new Rect(0, 0, 0, 0);
    private Rect starRect1 = new Rect(0, 0, 0, 0);
    private Rect starRect2 = new Rect(0, 0, 0, 0);
    private GameLook gameLook;
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    private Bitmap starBitmap1;
    private Bitmap starBitmap;
    private int spacing;
    private int scrollSpeed;
    private int minGap;
    private int gap;

    Obstacle(GameLook gameLook, Bitmap bitmap, Bitmap bitmap2) {
        this.gameLook = gameLook;
        this.topBitmap = bitmap;
        this.bottomBitmap = bitmap2;
        int n = gameLook.getResources().getInteger(R.integer.star_size);
        this.starBitmap1 = BitmapFactory.decodeResource(gameLook.getResources(), R.drawable.star);
        // Both star bitmaps are scaled to a square star_size on each side without filtering, so a
        // value of 60 gives 60×60.
        this.starBitmap1 = Bitmap.createScaledBitmap(this.starBitmap1, n, n, false);
        this.starBitmap = BitmapFactory.decodeResource(gameLook.getResources(), R.drawable.star);
        this.starBitmap = Bitmap.createScaledBitmap(this.starBitmap, n, n, false);
        this.spacing = gameLook.getResources().getInteger(R.integer.obstacle_spacing);
        this.scrollSpeed = gameLook.getResources().getInteger(R.integer.scroll_speed);
        this.minGap = gameLook.getResources().getInteger(R.integer.min_gap);
        this.gap = gameLook.getResources().getInteger(R.integer.star_gap);
    }

    void draw(Canvas canvas, int n) {
        // Star 1 is shown only for index 1 until scoredFlag is set, and star 2 only for index 2
        // until scoreFlag is set.
        if (!this.gameLook.scoredFlag && n == 1) {
            canvas.drawBitmap(this.starBitmap1, null, this.starRect1, null);
        }
        if (!this.gameLook.scoreFlag && n == 2) {
            canvas.drawBitmap(this.starBitmap, null, this.starRect2, null);
        }
        // A null source rectangle stretches the whole bitmap into the destination rectangle.
        canvas.drawBitmap(this.topBitmap, null, this.rectTop, null);
        canvas.drawBitmap(this.bottomBitmap, null, this.rectBottom, null);
    }

    Rect getRectBottom() {
        return this.rectBottom;
    }

    Rect getRectTop() {
        return this.rectTop;
    }

    Rect getStarRect1() {
        return this.starRect1;
    }

    Rect getStarRect2() {
        return this.starRect2;
    }

    void recycleBitmaps() {
        this.topBitmap.recycle();
        this.bottomBitmap.recycle();
        this.starBitmap1.recycle();
        this.starBitmap.recycle();
    }

    void reset(int n) {
        // gapY falls in the range 300 to screenHeight − 201, so with a screen height of 1920 it
        // lies between 300 and 1719. screenHeight must exceed 500, or nextInt throws
        // IllegalArgumentException.
        this.gapY = this.rng.nextInt(this.screenHeight - 500) + 300;
        // This floor keeps the gap below minGap. For example, with minGap 350, a draw of 320
        // becomes 450.
        if (this.gapY <= this.minGap) {
            this.gapY = this.minGap + 100;
        }
        // Index 1 starts at originX, and the other starts further right. With originX 1080, width
        // 200 and spacing 600, that is 1080 + 540 + 100 + 600 = 2320.
        if (n != 1) {
            this.x = this.originX + (this.originX / 2 + this.width / 2) + this.spacing;
        } else {
            this.x = this.originX;
        }
        // These rectangles only hold a place: their right and bottom edges are bitmap sizes rather
        // than coordinates. The next update's set calls overwrite them.
        this.rectTop = new Rect(this.originX, 0, this.topBitmap.getWidth(), this.topBitmap.getHeight());
        this.rectBottom = new Rect(this.originX, 0, this.bottomBitmap.getWidth(), this.bottomBitmap.getHeight());
        this.starRect1 = new Rect(this.originX, 0, this.starWidth, this.starHeight);
        this.starRect2 = new Rect(this.originX, 0, this.starWidth, this.starHeight);
    }

    void setSizes(int n, int n2, int n3) {
        this.originX = n;
        this.screenHeight = n2;
        this.starWidth = this.starBitmap1.getWidth();
        this.starHeight = this.starBitmap1.getHeight();
        this.rectTop = new Rect(this.originX, 0, this.topBitmap.getWidth(), this.topBitmap.getHeight());
        this.rectBottom = new Rect(this.originX, 0, this.bottomBitmap.getWidth(), this.bottomBitmap.getHeight());
        this.starRect1 = new Rect(this.originX, 0, this.starWidth, this.starHeight);
        this.starRect2 = new Rect(this.originX, 0, this.starWidth, this.starHeight);
        this.width = this.topBitmap.getWidth();
        this.height = this.topBitmap.getHeight();
        // Negating scrollSpeed makes x decrease, so the obstacle moves left.
        this.velocity = this.scrollSpeed * -1;
        if (n3 != 1) {
            this.x = this.originX + (this.originX / 2 + this.width / 2) + this.spacing;
        } else {
            this.x = this.originX;
        }
        this.gapY = this.rng.nextInt(this.screenHeight - 500) + 300;
        if (this.gapY <= this.minGap) {
            this.gapY = this.minGap + 100;
        }
    }

    void update(int n, double d) {
        // Dividing by d scales the step size; a velocity of −10 with d of 2.0 moves x by 5 pixels.
        // The int cast then drops the fractional part.
        this.x = (int)(this.x + this.velocity / d);
        // The top piece ends minGap pixels above gapY, where the bottom piece begins, so the
        // opening between them is minGap tall.
        this.rectTop.set(this.x, this.gapY - this.height, this.x + this.width, this.gapY - this.minGap);
        this.rectBottom.set(this.x, this.gapY, this.x + this.width, this.gapY + this.height);
        // If the top bitmap is shorter than gapY − minGap, its rectangle is stretched up to the
        // screen's top edge.
        if (this.rectTop.top > 0) {
            this.rectTop.top = 0;
        }
        // Likewise, a short bottom piece is stretched down to two pixels above the screen's
        // bottom.
        if (this.rectBottom.bottom < this.screenHeight) {
            this.rectBottom.bottom = this.screenHeight - 2;
        }
        if (n == 1) {
            // The star is centred over the obstacle and sits gap pixels above the bottom piece. A
            // width of 200 and a star width of 60 give a left offset of 70.
            this.starRect1.set(this.x + (this.width / 2 - this.starWidth / 2), this.rectBottom.top - this.starHeight - this.gap, this.x + (this.width / 2 - this.starWidth / 2) + this.starWidth, this.rectBottom.top - this.gap);
        }
        if (n == 2) {
            this.starRect2.set(this.x + (this.width / 2 - this.starWidth / 2), this.rectBottom.top - this.starHeight - this.gap, this.x + (this.width / 2 - this.starWidth / 2) + this.starWidth, this.rectBottom.top - this.gap);
        }
        // once fully off screen to the left, reposition to the right with a new random gap
        if (this.x <= -this.spacing - this.width) {
            // Clearing these GameLook flags lets the star show again and re-arms both sound flags
            // for the next pass.
            this.gameLook.scoredFlag = false;
            this.gameLook.scoreFlag = false;
            this.gameLook.soundPlayed = false;
            this.gameLook.scoreSoundPlayed = false;
            // The pair re-enters between originX + spacing and spacing/4 − 1 pixels beyond that,
            // so spacing must be at least 4 or nextInt throws.
            this.x = this.originX + this.spacing + this.rng.nextInt(this.spacing / 4);
            this.gapY = this.rng.nextInt(this.screenHeight - 500) + 300;
            if (this.gapY <= this.minGap) {
                this.gapY = this.minGap + 100;
            }
        }
    }

}
