/* Stand-in for the StickerView library (not served here): a layout that draws and drags stickers. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/** Draws stickers over its children and lets the user select and drag them. */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> unplaced = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker current;
    private OnStickerOperationListener listener;
    private boolean constrained;
    private boolean locked;
    private boolean moved;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.GRAY);
    }

    /** Keeps dragged stickers inside the view's bounds when true. */
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    /** Ignores all touches when true. */
    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    /** Sets the listener for sticker events. */
    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
        return this;
    }

    /** Adds a sticker centred in the view and selects it. */
    public StickerView addSticker(Sticker sticker) {
        stickers.add(sticker);
        unplaced.add(sticker);
        placeUnplaced();
        current = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        return this;
    }

    /** Puts a sticker whose properties changed back in place: lays it out again and redraws. */
    public StickerView replace(Sticker sticker) {
        // Unlike the library's replace, which swaps the selected sticker for the given one and
        // gives it the old sticker's matrix, this stub leaves the list and the selection as they
        // are and only lays text out again and redraws.
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).resizeText();
        }
        invalidate();
        return this;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** Centres stickers added before the view had a size. */
    private void placeUnplaced() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        for (Sticker s : unplaced) {
            // Only a translation is set here, so a sticker keeps its intrinsic size; the library's
            // addSticker also scales a new sticker to fit the view.
            s.getMatrix().setTranslate((getWidth() - s.getWidth()) / 2f, (getHeight() - s.getHeight()) / 2f);
        }
        unplaced.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeUnplaced();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            s.draw(canvas);
        }
        if (current != null) {
            canvas.save();
            canvas.concat(current.getMatrix());
            canvas.drawRect(0, 0, current.getWidth(), current.getHeight(), borderPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        current = stickers.get(i);
                    }
                }
                invalidate();
                if (current == null) {
                    return false;
                }
                if (listener != null) {
                    listener.onStickerClicked(current);
                }
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null && (x != lastX || y != lastY)) {
                    current.getMatrix().postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        float[] c = {current.getWidth() / 2f, current.getHeight() / 2f};
                        current.getMatrix().mapPoints(c);
                        current.getMatrix().postTranslate(clamp(c[0], getWidth()) - c[0], clamp(c[1], getHeight()) - c[1]);
                    }
                    moved = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved && current != null && listener != null) {
                    listener.onStickerDragFinished(current);
                }
                moved = false;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static float clamp(float v, int max) {
        return Math.max(0, Math.min(v, max));
    }

    /**
     * Callbacks for sticker operations; deleted, zoom, flip and double tap are never fired by this
     * stand-in.
     */
    public interface OnStickerOperationListener {
        void onStickerDeleted(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        /** Fired when a touch lands on a sticker. */
        void onStickerClicked(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
