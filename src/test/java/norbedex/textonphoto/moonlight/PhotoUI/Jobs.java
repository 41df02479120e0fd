package norbedex.textonphoto.moonlight.PhotoUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import common.Share;

import editor.EditorState;

import java.util.function.BooleanSupplier;

import norbedex.textonphoto.moonlight.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tests do as a user and as the system would. */
final class Jobs {
    private Jobs() {
    }

    /** The app's static hand-over state as a fresh process has it. */
    static void freshProcess() {
        Share.first_time = true;
        EditorState.selectedText = null;
        EditorState.textPending = false;
        EditorState.newSticker = null;
        EditorState.stickerPending = false;
        EditorState.edited = false;
        EditorState.finished = false;
    }

    /** Starts, as the system would, the activity that {@code from} started last. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** Runs the main looper until background work (AsyncTask, Glide) has posted its result. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A tap on the view; what it posts (a dialog button's action, say) runs too. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down at (x1, y1), moved to (x2, y2) and lifted, in the view's coordinates. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        if (x1 != x2 || y1 != y2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text on the add-text screen and taps Next; returns once the sticker is handed over. */
    static AddTextv typeAndNext(AddTextv addText, String text) throws InterruptedException {
        ((EditText) addText.findViewById(R.id.edt_name)).setText(text);
        addText.findViewById(R.id.img_next).performClick();
        idleUntil(() -> !addText.progressDialog.isShowing());
        return addText;
    }

    /** Home's Start, a text and Next: the editor with that text on its canvas. */
    static SavePhotolatest openEditor(String text) throws InterruptedException {
        AddTextv addText = Robolectric.buildActivity(AddTextv.class).setup().get();
        return next(typeAndNext(addText, text), SavePhotolatest.class);
    }
}
