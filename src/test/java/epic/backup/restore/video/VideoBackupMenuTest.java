package epic.backup.restore.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import epic.backup.restore.R;
import epic.backup.restore.video.configs.ApplicationConfigs;

@RunWith(RobolectricTestRunner.class)
public class VideoBackupMenuTest {

    private final File zip = new File(ApplicationConfigs.dir_Compress);

    @Before
    public void setUp() throws Exception {
        MenuFlow.setUp();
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
    public void tooLittleSpaceShowsFreeAndNeededFigures() {
        // exactly the videos plus the margin is not enough: 10008 KB is 9 MB, 8 KB is 0.01 MB
        MenuFlow.freeKb(10008);
        Robolectric.buildActivity(BackupMenu.class).setup();
        assertEquals(MenuFlow.text(R.string.msg_space_unavailable, 9L, "0.01"), MenuFlow.result());
        assertFalse(zip.exists());
    }

    @Test
    public void restoreButtonExtractsIntoDataFolderAndRemovesZip() throws Exception {
        MenuFlow.restoreThrough(MainActivity_admob_startapp.class, RestoreMenu.class, zip, ApplicationConfigs.dir_Extract);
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
        MenuFlow.result();
        assertTrue(new File(ApplicationConfigs.dir_Extract, "ok.mp4").exists());
        assertFalse(new File(ApplicationConfigs.defaultDirectory, "data1/evil.mp4").exists());
    }
}
