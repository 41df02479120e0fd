package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the uCrop library (not served here): the members the editor calls. start() opens
 * UCropActivity, which cuts the centre of the picked image to the aspect ratio and writes it to
 * the destination.
 */
public class UCrop {
    /** The request code of the crop screen, checked by the caller's onActivityResult. */
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT = "ucrop.input";
    static final String EXTRA_OUTPUT = "ucrop.output";
    static final String EXTRA_FORMAT = "ucrop.format";
    static final String EXTRA_QUALITY = "ucrop.quality";
    static final String EXTRA_ASPECT_X = "ucrop.aspectX";
    static final String EXTRA_ASPECT_Y = "ucrop.aspectY";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT, source);
        intent.putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The Uri of the cropped image in the crop screen's result. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    /**
     * Crop settings. The crop screen has no view of its own here, so the colours and the flag
     * are kept but change nothing.
     */
    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(EXTRA_FORMAT, format.name());
        }

        /** Compression quality, 0 to 100. */
        public void setCompressionQuality(int quality) {
            bundle.putInt(EXTRA_QUALITY, quality);
        }

        /*
         * The crop screen's colours and a flag, called under the short names that the editor
         * uses: its calls do not show which colour or flag each one is. This stand-in has no crop
         * view, so it keeps them without use.
         */
        public void a(int color) {
            bundle.putInt("ucrop.colorA", color);
        }

        public void e(int color) {
            bundle.putInt("ucrop.colorE", color);
        }

        public void d(int color) {
            bundle.putInt("ucrop.colorD", color);
        }

        public void c(int color) {
            bundle.putInt("ucrop.colorC", color);
        }

        public void a(boolean enabled) {
            bundle.putBoolean("ucrop.flagA", enabled);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(EXTRA_ASPECT_X, x);
            bundle.putFloat(EXTRA_ASPECT_Y, y);
        }
    }
}
