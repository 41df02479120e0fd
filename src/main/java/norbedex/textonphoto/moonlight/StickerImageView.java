/*
 * Draws one bitmap through a matrix, placed at a third of the view's width in its centre, and lets
 * the user drag it. The view fills its parent, so onTouchEvent claims a gesture only when it
 * starts on the image or, in edit mode, on the delete circle at the image's top-left corner. Other
 * touches go to the views underneath. A touch on the image tells the listener to raise the sticker
 * and to start editing it, and the moves that follow shift the matrix.
 */
package norbedex.textonphoto.moonlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A draggable image sticker. The view covers its whole parent; only touches on the image (or on
 * the delete control while in edit mode) are consumed.
 */
public class StickerImageView extends View {
    /**
     * Maps bitmap pixels to view pixels. place sets its scale and centring, and each drag adds a
     * translation.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Shared by the bitmap and the edit-mode drawing; onDraw changes its style and colour each
     * time.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    /**
     * False until the matrix has been set for the current bitmap. Until then nothing is drawn and
     * touches are refused.
     */
    private boolean placed;
    private boolean inEdit;
    /**
     * True from an accepted down until the next up or cancel; only then do moves change the
     * matrix.
     */
    private boolean dragging;
    private float lastX;
    private float lastY;
    private OperationListener listener;

    /** Callbacks for the sticker's user actions. */
    public interface OperationListener {
        /**
         * Called when a down lands within 18dp of the image's top-left corner while in edit mode.
         */
        void onDeleteClick();

        /**
         * Called when the image is touched while not in edit mode.
         */
        void onEdit(StickerImageView stickerImageView);

        /**
         * Called on every touch that starts on the image, before onEdit.
         */
        void onTop(StickerImageView stickerImageView);
    }

    public StickerImageView(Context context) {
        super(context);
    }

    /** Decodes the drawable; it is centred at a third of the view width once the view has a size. */
    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        place();
        invalidate();
    }

    /** Edit mode shows a border and the delete control. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    private void place() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a view 900 px wide and a bitmap 600x400 give scale 900/3/600 = 0.5, so the
        // image is drawn 300x200. On a 900x900 view it is translated by (900-300)/2 = 300 and
        // (900-200)/2 = 350.
        float scale = getWidth() / 3f / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The image's bounds in view coordinates. */
    private RectF imageRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Square, as the canvas that holds it: as high as it is wide, within the height offered, so
     * that it does not stretch a canvas whose height wraps its content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 with an offered height of 1920 measures 1080x1080; with an
        // offered height of 800 it measures 1080x800.
        setMeasuredDimension(width, Math.min(width, MeasureSpec.getSize(heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Places the image only the first time. A later resize keeps the matrix, so a dragged
        // position is not reset.
        if (!placed) {
            place();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            RectF r = imageRect();
            // The red delete circle has a 12dp radius, and the white cross inside it reaches d =
            // 6dp from its centre.
            float radius = 12 * density;
            float d = radius / 2;
            // The stroke width is set for the border rectangle, and drawLine uses it as well after
            // the style changes to FILL.
            paint.setStrokeWidth(2 * density);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(r, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(r.left, r.top, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawLine(r.left - d, r.top - d, r.left + d, r.top + d, paint);
            canvas.drawLine(r.left - d, r.top + d, r.left + d, r.top - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down means this view gets no more events from the gesture, so
                // it passes on to the views underneath.
                if (!placed) {
                    return false;
                }
                RectF r = imageRect();
                // The delete target is checked before the image bounds and is larger than the 12dp
                // circle drawn, so a tap on the part of the circle outside the image still counts.
                // It does not start a drag.
                if (inEdit && Math.hypot(x - r.left, y - r.top) <= 18 * density) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                // Outside the image the touch is refused, so a view that fills the whole parent
                // does not block the content underneath.
                if (!r.contains(x, y)) {
                    return false;
                }
                if (listener != null) {
                    listener.onTop(this);
                    if (!inEdit) {
                        listener.onEdit(this);
                    }
                }
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves the image by the finger's change since the last event, in view pixels,
                    // and then stores the new point.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up or cancel is claimed only when it ends a drag this view started.
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
            default:
                // Other actions, such as a second pointer, are claimed only while a drag is under
                // way.
                return dragging;
        }
    }
}
