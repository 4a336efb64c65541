package epic.backup.restore;

/**
 * Values shared by the screens: the ad unit ids and whether a splash ad has already led on.
 */
public class Epic_const {

    public static final boolean isActive_adMob = true;

    public static final String BANNER_AD_PUB_ID = "banner-ad-unit";

    public static final String INTRESTITIAL_AD_PUB_ID = "interstitial-ad-unit";

    public static final String SPLASH_INTRESTITIAL_AD_PUB_ID = "splash-interstitial-ad-unit";

    /** 0 while the splash runs; 1 once PurchaseActivity has been started. */
    public static int is_show_open_ad = 0;
}
