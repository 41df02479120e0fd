/* Stand-in for the StickerView library (not served here): base class of a sticker placed by a matrix. */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** An item drawn by {@link StickerView}; its position and transform live in a matrix. */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    /** The sticker-to-view transform (mutable). */
    public Matrix getMatrix() {
        return matrix;
    }

    /** Untransformed width in pixels. */
    public abstract int getWidth();

    /** Untransformed height in pixels. */
    public abstract int getHeight();

    /** Draws the sticker on the view canvas, applying the matrix. */
    public abstract void draw(Canvas canvas);

    /** Whether the view point (x, y) falls inside the sticker's transformed bounds. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
