/*
 * Checks the cold start. The launch intent must name the splash screen, which finishes after
 * exactly four seconds of main-looper time and hands over to the home screen. The home screen's
 * button labels and settings icon are then checked.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import norbedex.textonphoto.moonlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsSplashThenHomeAfterFourSeconds() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("norbedex.textonphoto.moonlight");
        assertEquals(AppSplashScreen.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(AppSplashScreen.class, launch).setup().get();

        // 3900 ms is just short of the delay, so nothing may be started yet and the splash stays
        // open; the next 100 ms makes 4000 ms, when it must be finishing.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());

        // Jobs.next asserts that the intent the splash started names AppMainActivity, then builds
        // the home screen from that same intent.
        AppMainActivity home = Jobs.next(splash, AppMainActivity.class);
        assertEquals("Start", ((TextView) home.findViewById(R.id.startapps)).getText().toString());
        assertEquals("My Creations", ((TextView) home.findViewById(R.id.creation)).getText().toString());
        assertEquals("Privacy Policy", ((TextView) home.findViewById(R.id.privcypolicy)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.settingapp).getVisibility());
    }
}
