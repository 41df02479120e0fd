/* Stand-in for the StickerView library (not served here): a text sticker drawn over a background drawable. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text laid out inside a background drawable; the drawable's intrinsic size is the sticker's size.
 * The setters touch no views, so the chain may run on a background thread.
 */
public class TextSticker extends Sticker {
    private static final int PADDING = 8;
    private static final float MIN_TEXT_SIZE = 6f;

    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float textSize;
    private StaticLayout layout;

    public TextSticker(Context context) {
        this.context = context;
        setMaxTextSize(20f);
    }

    /** Sets the background drawable, which also gives the sticker its size. */
    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
        return this;
    }

    /** Sets the text. */
    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** Sets the typeface; null means the default one. */
    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    /** Sets the text colour. */
    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** Sets the text alignment. */
    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Sets the maximum text size in sp. */
    public TextSticker setMaxTextSize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
        return this;
    }

    /** Lays the text out, shrinking it step by step until it fits the drawable's height. */
    public TextSticker resizeText() {
        int width = Math.max(1, getWidth() - 2 * PADDING);
        int maxHeight = getHeight() - 2 * PADDING;
        float size = textSize;
        do {
            paint.setTextSize(size);
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(alignment).setIncludePad(false).build();
            size -= 1f;
        } while (layout.getHeight() > maxHeight && size >= MIN_TEXT_SIZE);
        return this;
    }

    @Override
    public int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            drawable.draw(canvas);
        }
        if (layout != null) {
            canvas.translate(PADDING, (getHeight() - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
        canvas.restore();
    }
}
