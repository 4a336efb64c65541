/*
 * Checks the launch timing and ad setup: the splash starts PurchaseActivity between 2.9 and 3.1 s
 * of simulated time, whether online or offline. Its Continue button then leads to MainActivity.
 * idle() moves the main looper's fake clock, and each test clears the static erecoveryAds_class
 * first. That way the check after setup shows whether this launch set it.
 */
package epic.backup.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs every main-looper task due within ms of simulated time; splitting 3000 into 2900 + 200
     * pins the start to the window after 2.9 s and by 3.1 s.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void onlineStartGoesThroughConsentAndNoFillToPurchaseOnceThenHome() {
        SplashActivity.erecoveryAds_class = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The default -1 tells an unwritten preference apart from the 0 the splash is expected to
        // store.
        assertEquals(0, splash.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", -1));
        assertNotNull(SplashActivity.erecoveryAds_class);

        idle(2900);
        assertNull(shadow.getNextStartedActivity());
        idle(200);
        Intent purchase = shadow.getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // getNextStartedActivity already consumed the purchase intent, so a null after 5 more
        // seconds means no later delayed callback starts another screen.
        idle(5000);
        assertNull("the 5 s fallbacks open nothing more", shadow.getNextStartedActivity());
        assertEquals(1, Epic_const.is_show_open_ad);

        // Built from the captured intent so PurchaseActivity gets the extras the splash put on it.
        PurchaseActivity offer = Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get();
        offer.findViewById(R.id.btnContinue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void offlineStartWaitsThreeSecondsWithoutAds() {
        SplashActivity.erecoveryAds_class = null;
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes ConnectivityManager report no connection, which sends the
        // splash down its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertEquals(PurchaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull("no ads are set up offline", SplashActivity.erecoveryAds_class);
    }
}
