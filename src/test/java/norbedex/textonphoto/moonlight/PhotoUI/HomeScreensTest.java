/*
 * Covers the screens around the editor: home's storage gate, the creations list, the two-page
 * policy, the settings actions, and the exit screen with its delayed rate dialog. Each screen is
 * built with Robolectric and tapped through Jobs.click. Where a tap starts an activity, the
 * recorded intent is checked and built with Jobs.next or Jobs.start, so the chain follows the
 * app's own intents.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import norbedex.textonphoto.moonlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * The two storage permissions home asks for; granting both on the application lets the gated
     * buttons go ahead.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private AppMainActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
    }

    @Test
    public void startAndMyCreationsAskForStorageFirst() {
        // Without the grant, the tap must request both permissions with code 1. Robolectric also
        // records the request as a started activity with the REQUEST_PERMISSIONS action. Popping
        // it here lets the next Jobs.next see the navigation intent.
        Jobs.click(home.findViewById(R.id.startapps));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Jobs.click(home.findViewById(R.id.startapps));
        Jobs.next(home, AddTextv.class);
        Jobs.click(home.findViewById(R.id.creation));
        Jobs.next(home, MyCreationActivity.class);
    }

    @Test
    public void myCreationsListsSavedPicturesBeforeTheEditorRan() throws IOException {
        // Two IMG_ PNGs and one text file go in the app's folder before any editor runs. The list
        // must show two rows, so the text file is left out and the folder is read when the screen
        // opens.
        File folder = new File(Environment.getExternalStorageDirectory(), "Text On Photo");
        folder.mkdirs();
        for (String name : new String[]{"IMG_20260101_120000.png", "IMG_20260102_120000.png", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(2, ((LinearLayout) creations.findViewById(R.id.creation_list)).getChildCount());
    }

    @Test
    public void policyShowsItsTwoPagesAndBackLeaves() {
        Jobs.click(home.findViewById(R.id.privcypolicy));
        AppPolicy policy = Jobs.next(home, AppPolicy.class);
        TabLayout tabs = policy.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("PRIVACY POLICY", tabs.getTabAt(0).getText().toString());
        assertEquals("PERMISSION", tabs.getTabAt(1).getText().toString());
        ViewPager pager = policy.findViewById(R.id.viewpager);
        // The first pager page is expected to be a TextView holding the whole privacy text
        // resource.
        String page = policy.getString(R.string.privacy_policy_text);
        assertEquals(page, ((TextView) pager.getChildAt(0)).getText().toString());
        // The looper is idled after selecting the second tab, so any posted page change has run
        // before the current item is read.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        Jobs.click(policy.findViewById(R.id.back));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void settingsRateShareMoreHelpAndAbout() {
        Jobs.click(home.findViewById(R.id.settingapp));
        AppSettingActivity settings = Jobs.next(home, AppSettingActivity.class);
        ShadowActivity shadow = shadowOf(settings);

        Jobs.click(settings.findViewById(R.id.rateapp));
        // Rate must start a store details link for this package.
        assertEquals(Uri.parse("market://details?id=norbedex.textonphoto.moonlight"), shadow.getNextStartedActivity().getData());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, which
        // drives More Apps into its fallback toast. It is switched off again so later taps are
        // only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Jobs.click(settings.findViewById(R.id.moreapp));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Jobs.click(settings.findViewById(R.id.shareapp));
        // Share goes through a chooser. Its inner intent must carry a non-empty icon written to
        // the external cache as image.png, and text that starts with the app name.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File icon = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(settings.getExternalCacheDir(), "image.png"), icon);
        assertTrue(icon.length() > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Text On Photo:"));

        Jobs.click(settings.findViewById(R.id.needhelp));
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Help's inner intent must name the support address constant as its first recipient.
        assertEquals(AppConstants.supportEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Jobs.click(settings.findViewById(R.id.aboutapp));
        AppAbout about = Jobs.next(settings, AppAbout.class);
        assertEquals("Text On Photo\nVersion 1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }

    @Test
    public void exitScreenRatesClosesOrLeaves() {
        // Back on home opens the exit screen. Its rate dialog is delayed, so none exists at first
        // and one shows after a second of looper time.
        home.onBackPressed();
        AppEnd exit = Jobs.next(home, AppEnd.class);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Rate must start a VIEW intent and dismiss the dialog.
        Jobs.click(rate.findViewById(R.id.ic_rate));
        assertEquals(Intent.ACTION_VIEW, shadowOf(exit).getNextStartedActivity().getAction());
        assertFalse(rate.isShowing());

        // Back on the exit screen is swallowed: the screen must not finish.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        Jobs.click(exit.findViewById(R.id.erprivacy));
        // The policy link must start AppPolicy with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, Jobs.start(exit, AppPolicy.class).getIntent().getFlags());
        Jobs.click(exit.findViewById(R.id.btnno));
        assertTrue(exit.isFinishing());

        // A second exit screen: Yes finishes it. After a second of looper time the latest dialog
        // is still the first one, so a finishing screen shows no new rate dialog.
        AppEnd again = Robolectric.buildActivity(AppEnd.class).setup().get();
        Jobs.click(again.findViewById(R.id.btnyes));
        assertTrue(again.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(rate, ShadowDialog.getLatestDialog());
    }
}
