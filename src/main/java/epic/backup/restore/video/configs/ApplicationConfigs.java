/*
 * Runs at app startup: it measures the screen into a shared SizeScreen, records itself for
 * getContext, and makes sure the video and audio backup folders exist under external storage. The
 * static paths are built once at class load from the external storage root, so the archive and
 * extract locations always sit inside those two folders. The interstitial ad methods share the
 * single mInterstitialAd field. createWallAd must run before either request method, isAdLoaded or
 * displayLoadedAd, since each of them dereferences that field.
 */
package epic.backup.restore.video.configs;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import epic.backup.restore.Epic_const;

import java.io.File;

public class ApplicationConfigs extends MultiDexApplication {

    private static ApplicationConfigs instance;

    public static final int storage_free_space = 10000;

    public static final String defaultDirectory = Environment.getExternalStorageDirectory() + "/videobackup";

    public static final String defaultDirectoryAudio = Environment.getExternalStorageDirectory() + "/audiobackup";

    public static final String dir_Compress = defaultDirectory + "/videobackup.zip";

    public static final String dir_Compress_Audio = defaultDirectoryAudio + "/audiobackup.zip";

    public static final String dir_Extract = defaultDirectory + "/data";

    public static final String dir_ExtractAudio = defaultDirectoryAudio + "/data1";

    public InterstitialAd mInterstitialAd;

    /**
     * Valid only once onCreate has assigned instance; a call before that throws a
     * NullPointerException.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        initKeepScreen();
        instance = this;

        File backUpDir = new File(defaultDirectory);

        // mkdir creates only the last folder, so this relies on the external storage root already
        // existing; a failed mkdir is ignored here and below.
        if (!backUpDir.exists())
            backUpDir.mkdir();

        File backUpDirAudio = new File(defaultDirectoryAudio);

        if (!backUpDirAudio.exists())
            backUpDirAudio.mkdir();
    }

    public void initKeepScreen() {
        final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics metrics = ApplicationConfigs.this.getResources().getDisplayMetrics();
        final CalculatorScreenSize screenSize = new CalculatorScreenSize();
        // Height and width come from the default display and are turned into percentage slices.
        // The density and pixel fields are then filled from the resource metrics, and the object
        // is stored as the shared instance that SizeScreen.getInstance returns.
        final SizeScreen size = screenSize.initCalScreen(display.getHeight(), display.getWidth());

        Log.i("Application", "Screen Size ->>> Height : " + size.HEIGHT + " | Width : " + size.WIDTH);
        size.DENSITY_DPI = metrics.densityDpi;
        size.SCALE_DENSITY = metrics.scaledDensity;
        size.XDPI = metrics.xdpi;
        size.YDPI = metrics.ydpi;
        size.PX_WIDTH = metrics.widthPixels;
        size.PX_HEIGHT = metrics.heightPixels;
        SizeScreen.saveInstance(size);
    }

    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(ApplicationConfigs.this);
        mInterstitialAd.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void requestNewInterstitialES() {
        // Same request as requestNewInterstitial, plus the bundle from getNonPersonalizedAdsBundle
        // attached as network extras for the AdMob adapter.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    public boolean isAdLoaded() {
        if (mInterstitialAd.isLoaded()) {
            return true;
        }
        return false;
    }

    public void displayLoadedAd() {
        mInterstitialAd.show();
    }

}
