package norbedex.textonphoto.moonlight.PhotoUI;

/**
 * Values that the settings screen shares and links to.
 */
public class AppConstants {
    public static final String appName = "Text On Photo";
    public static final String moreAppsUrl = "market://search?q=pub:norbedex";
    public static final String supportEmail = "support@example.com";
}
