package norbedex.textonphoto.moonlight;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's ad helper (the ad network is not rebuilt here). Every call that the
 * screens make is accepted and does nothing, so no ad is loaded or shown.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static void loadAds(Context context) {
    }

    public static void loadAdInContainer(Activity activity, LinearLayout container) {
    }

    public static void loadSettingsAdInContainer(Activity activity, LinearLayout container) {
    }

    public static void showTransitionAd() {
    }

    public static void showNavigationAd() {
    }

    public static void showSaveScreenAd() {
    }

    public static void afterSave() {
    }

    public static void resume(Activity activity) {
    }

    public static void resumeMainAds(Activity activity) {
    }

    public static void resumeAddTextAds(Activity activity) {
    }

    public static void destroy() {
    }

    public static void destroyMainAds() {
    }

    public static void destroyAddTextAds() {
    }
}
