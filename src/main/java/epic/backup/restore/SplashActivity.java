/*
 * Startup screen that collects ad consent, may show one full-screen ad, and then opens
 * PurchaseActivity. Offline it waits waiting_second seconds and moves on. Online it asks the
 * Google UMP SDK for the consent status, may show the consent form, sets up the Mobile Ads SDK
 * once, and, unless prefManager.getvalue() is true, loads an interstitial and creates the static
 * Erecovery_Ads_Class that MainActivity uses for its banner. The Ad_Show flag links the timers and
 * ad callbacks: whichever of them runs first while it is true clears it and opens the next screen,
 * and the rest then do nothing.
 */
package epic.backup.restore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {

    int waiting_second = 3 ; //3 seconds
    SharedPreferences spref;
    SharedPreferences.Editor editor;
    /**
     * Static so MainActivity can load its banner with it; assigned only in ContinueAdsProcess on
     * the ad path, so it stays null when that path is never taken.
     */
    public static Erecovery_Ads_Class erecoveryAds_class;

    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    ConsentForm mConsentForm;
    /**
     * True from the moment an interstitial load starts until some path opens PurchaseActivity.
     */
    boolean Ad_Show = false;
    ConsentInformation mConsentInformation;
    /**
     * getAndSet returns the old value, so only the first call per activity instance goes on to
     * initialize the SDK.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    PrefManager prefManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.splashactivity);

        // Reset at every start; set back to 1 once PurchaseActivity is launched.
        Epic_const.is_show_open_ad = 0;

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        editor = spref.edit();
        prefManager = new PrefManager(SplashActivity.this);

        // Offline, consent is skipped entirely and only the timed move to the next screen runs.
        if (isOnline()){
            DoConsentProcess();
        }else {
            ContinueWithoutAdsProcess();
        }

    }

    public void DoConsentProcess() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // "ads_const" is 0 only when consent is NOT_REQUIRED; the branch below
                        // sets it back to 1 whenever a form is available.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            editor.putInt("ads_const", 0);
                            editor.commit();
                        } else {
                            editor.putInt("ads_const", 1);
                            editor.commit();
                        }
                        if (mConsentInformation.isConsentFormAvailable()) {
                            editor.putInt("ads_const", 1);
                            editor.commit();
                            LoadConsentForm();
                        } else {
                            ContinueAdsProcess();
                        }
                        // canRequestAds can already be true from consent given earlier, so the SDK
                        // may start before the form is dealt with.
                        if (mConsentInformation.canRequestAds()) {
                            initializeMobileAdsSdk();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError error) {
                        ErrorProcess();
                    }
                });
    }

    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        // The form is shown only while the status is REQUIRED; otherwise it is
                        // loaded and kept without being shown.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            mConsentForm.show(SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // After dismissal a new form is loaded, which shows
                                            // again only if the status is still REQUIRED, and the
                                            // ad flow then continues.
                                            LoadConsentForm();
                                            editor.putInt("ads_const", 1);
                                            editor.commit();
                                            ContinueAdsProcess();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError loadError) {
                        ErrorProcess();
                    }
                }
        );
    }

    public void initializeMobileAdsSdk() {

        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        ContinueAdsProcess();
    }

    /**
     * On a consent or form error, the prefManager flag alone decides: false goes to the ad path,
     * true to the no-ads path.
     */
    public void ErrorProcess() {
        if (!prefManager.getvalue()) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * When prefManager.getvalue() is true, no ad is loaded and the splash just times out to the
     * next screen.
     */
    public void ContinueAdsProcess() {
        if (!prefManager.getvalue()) {
            // Fallback after 5 seconds: if no ad callback has cleared Ad_Show by then, the next
            // screen opens without an ad.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) HomeScreen();
                }
            }, 5000);
            LoadAdMobInterstitialAd();
            erecoveryAds_class = new Erecovery_Ads_Class(this);
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    public void ContinueWithoutAdsProcess() {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                HomeScreen();
            }
        }, (waiting_second * 1000));

    }

    private void LoadAdMobInterstitialAd() {
        interstitial_adRequest = new AdRequest.Builder().build();
        Ad_Show = true;
        // Ad_Show is set before the load starts, so the 5-second fallback and the callbacks below
        // compete on the same flag.
        InterstitialAd.load(this, Epic_const.SPLASH_INTRESTITIAL_AD_PUB_ID, interstitial_adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        ad_mob_interstitial = interstitialAd;
                        // The ad is shown only while Ad_Show is still true and the process is at
                        // least STARTED, so an ad that loads after a fallback fired, or while the
                        // app is in the background, is not shown.
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // PurchaseActivity is started under the ad and the splash stays open;
                            // the ad callbacks finish it.
                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            // Passing 0 for both animations turns off the transition into the next
                            // screen.
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        ad_mob_interstitial = null;

                        // After a failed load, waits 3 seconds and opens the next screen unless
                        // another path already has.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) HomeScreen();
                            }
                        }, 3000);
                    }
                });
    }

    public void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    finish();
                    // Set again after the splash is finished, once the ad is closed.
                    Epic_const.is_show_open_ad = 1;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    // PurchaseActivity is already open, so the splash is finished here too.
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once shown, so the same ad object is not shown a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(SplashActivity.this);
    }

    /**
     * Used only when an ad is about to cover the screen; the splash finishes later from the ad
     * callbacks.
     */
    public void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(this, PurchaseActivity.class));
        Epic_const.is_show_open_ad = 1;
    }

    /**
     * Clears Ad_Show first, so any timer still pending finds it false and does not open a second
     * PurchaseActivity.
     */
    public void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(this, PurchaseActivity.class));
        Epic_const.is_show_open_ad = 1;
        finish();
    }

    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the back, finishes, and then ends the process, so a back press on the
     * splash closes the whole app instead of just this screen.
     */
    public void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
