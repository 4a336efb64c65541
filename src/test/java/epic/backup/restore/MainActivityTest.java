/*
 * Robolectric tests of the home screen's navigation. Video, audio and document tiles show an
 * explanatory dialog before opening their screens, while the photo and contact tiles open screens
 * directly. The options menu opens the privacy policy, a mail chooser, a store page and a share
 * chooser, and the last two are replaced by a toast when no network is active. The helper next()
 * reduces each started intent to a comparable string.
 */
package epic.backup.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import epic.backup.restore.ImageRecover.Activity.ImageScanActivity;
import epic.backup.restore.Version10AboveBackupRestore.BackupAudioActivity;
import epic.backup.restore.Version10AboveBackupRestore.BackupDocumentActivity;
import epic.backup.restore.Version10AboveBackupRestore.BackupVideoActivity;
import epic.backup.restore.contact.DeletedContacts;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void grantNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Takes the next started intent and returns null if there is none, its action if it names no
     * component, and otherwise the component's class name. The null case lets tests check that
     * dismissing a dialog started nothing.
     */
    private static String next(ShadowActivity shadow) {
        Intent intent = shadow.getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /**
     * tiles, texts and screens are parallel arrays indexed together. Each tile is clicked twice:
     * the close button dismisses the dialog and starts nothing, then OK dismisses it and starts
     * that tile's screen.
     */
    @Test
    public void backupTilesAskFirstThenOpenTheAndroid10Screens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        int[] tiles = {R.id.lin_video, R.id.lin_audio, R.id.lin_document};
        String[] texts = {"Take backup of your favourite video to never lose them",
                "Take backup of your favourite audio to never lose them",
                "Take backup of your favourite document to never lose them"};
        Class<?>[] screens = {BackupVideoActivity.class, BackupAudioActivity.class, BackupDocumentActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(texts[i], ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());
            dialog.findViewById(R.id.ivClose).performClick();
            assertFalse(dialog.isShowing());
            assertNull(next(shadow));

            home.findViewById(tiles[i]).performClick();
            dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btnOk).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(screens[i].getName(), next(shadow));
        }
    }

    @Test
    public void photoAndContactTilesOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.lin_photo).performClick();
        assertEquals(ImageScanActivity.class.getName(), next(shadowOf(home)));
        home.findViewById(R.id.lin_contact).performClick();
        assertEquals(DeletedContacts.class.getName(), next(shadowOf(home)));
    }

    @Test
    public void menuOpensPolicyMailStoreAndShareOnlineAndWarnsOffline() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // clickMenuItem returns true when the item was handled.
        assertTrue(shadow.clickMenuItem(R.id.Privacy_Policy));
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());

        shadow.clickMenuItem(R.id.contact_us);
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The mail chooser wraps, in EXTRA_INTENT, an intent with the message/rfc822 type.
        assertEquals("message/rfc822", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        shadow.clickMenuItem(R.id.rate_us);
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=epic.backup.restore", store.getDataString());

        shadow.clickMenuItem(R.id.share_app);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("text/plain", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the device counts as offline for the checks below.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int item : new int[]{R.id.rate_us, R.id.share_app}) {
            // Clearing the toast record first makes sure the assertion sees the toast from this
            // click, not the previous one.
            ShadowToast.reset();
            shadow.clickMenuItem(item);
            assertNull(shadow.getNextStartedActivity());
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        }

        // The policy screen is opened with the intent captured from the menu above, and exactly
        // one view holds the ads text.
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        View decor = screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, "ads come from an ad service", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // findViewsWithText appends to the same list. Index 0 is the text view found above, so
        // index 1 is the up button, and clicking it finishes the screen.
        decor.findViewsWithText(found, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(1).performClick();
        assertTrue(screen.isFinishing());
    }
}
