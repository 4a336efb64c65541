package epic.backup.restore.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import epic.backup.restore.R;
import epic.backup.restore.video.configs.ApplicationConfigs;

@RunWith(RobolectricTestRunner.class)
public class VideoBackupMenuTest {

    /**
     * One zip path serves as the backup's output and the restore's input.
     */
    private final File zip = new File(ApplicationConfigs.dir_Compress);

    @Before
    public void setUp() throws Exception {
        MenuFlow.setUp();
        // a failed restore keeps its zip; each case starts without one
        zip.delete();
        // The two videos sit in different folders, yet the zip holds bare file names, so the
        // expected entries are "a.mp4" and "b.mp4".
        MenuFlow.media("video", "Movies/a.mp4");
        MenuFlow.media("video", "DCIM/b.mp4");
    }

    @Test
    public void backupButtonZipsEveryVideo() throws Exception {
        // 8 KB of videos + the 10000 KB margin, and one 4 KB block more
        MenuFlow.freeKb(10012);
        MenuFlow.backupThrough(MainActivity_admob_startapp.class, BackupMenu.class, zip, "a.mp4", "b.mp4");
    }

    @Test
    public void backupWithAVanishedVideoSaysItStopped() {
        // MediaStore still lists b.mp4 after the file is gone
        new File(Environment.getExternalStorageDirectory(), "DCIM/b.mp4").delete();
        MenuFlow.freeKb(10012);
        // The backup starts as soon as BackupMenu is created; no button is pressed.
        Robolectric.buildActivity(BackupMenu.class).setup();
        assertEquals(MenuFlow.text(R.string.msg_cancel_backup_problem), MenuFlow.result());
    }

    @Test
    public void tooLittleSpaceShowsFreeAndNeededFigures() {
        // exactly the videos plus the margin is not enough: 10008 KB is 9 MB, 8 KB is 0.01 MB
        MenuFlow.freeKb(10008);
        Robolectric.buildActivity(BackupMenu.class).setup();
        assertEquals(MenuFlow.text(R.string.msg_space_unavailable, 9L, "0.01"), MenuFlow.result());
        // When space is refused, no zip is written at all.
        assertFalse(zip.exists());
    }

    @Test
    public void restoreButtonExtractsIntoDataFolderAndRemovesZip() throws Exception {
        // restoreThrough first writes a zip with entries "a" and "b", then expects "b" extracted
        // and the zip deleted.
        MenuFlow.restoreThrough(MainActivity_admob_startapp.class, RestoreMenu.class, zip, ApplicationConfigs.dir_Extract);
    }

    @Test
    public void restoreOfCutZipSaysItStoppedAndKeepsZip() throws Exception {
        MenuFlow.zip(zip, "a", "b");
        // Cutting at 40 bytes leaves the first entry, "a", incomplete.
        MenuFlow.cut(zip);
        Robolectric.buildActivity(RestoreMenu.class).setup();
        assertEquals(MenuFlow.text(R.string.msg_cancel_restore_problem), MenuFlow.result());
        // A failed restore keeps the zip, unlike a successful one.
        assertTrue(zip.exists());
    }

    @Test
    public void restoreWithoutZipSaysThereIsNothing() {
        zip.delete();
        Robolectric.buildActivity(RestoreMenu.class).setup();
        assertEquals(MenuFlow.text(R.string.msg_not_exist_path_restore), MenuFlow.result());
    }

    @Test
    public void restoreRefusesEntryOutsideDataFolder() throws Exception {
        // "data1" starts like "data": only the separator check keeps it out
        MenuFlow.zip(zip, "ok.mp4", "../data1/evil.mp4");
        Robolectric.buildActivity(RestoreMenu.class).setup();
        // The result is read only so the tasks finish; its message is not checked here.
        MenuFlow.result();
        assertTrue(new File(ApplicationConfigs.dir_Extract, "ok.mp4").exists());
        // Resolved from the data folder's parent, which is where the "../" entry would land.
        assertFalse(new File(ApplicationConfigs.defaultDirectory, "data1/evil.mp4").exists());
    }

    @Test
    public void interstitialRequestsAreLoaded() {
        ApplicationConfigs app = (ApplicationConfigs) RuntimeEnvironment.getApplication();
        List<AdRequest> loaded = new ArrayList<>();
        // The subclass records each request, because the stub's own loadAd does nothing
        // observable.
        app.mInterstitialAd = new InterstitialAd(app) {
            @Override
            public void loadAd(AdRequest adRequest) {
                loaded.add(adRequest);
            }
        };
        app.requestNewInterstitial();
        app.requestNewInterstitialES();
        // Each of the two methods loads exactly one request.
        assertEquals(2, loaded.size());
    }
}
