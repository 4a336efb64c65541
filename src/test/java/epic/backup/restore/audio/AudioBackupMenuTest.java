package epic.backup.restore.audio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import epic.backup.restore.video.MenuFlow;
import epic.backup.restore.video.configs.ApplicationConfigs;

@RunWith(RobolectricTestRunner.class)
public class AudioBackupMenuTest {

    private final File zip = new File(ApplicationConfigs.dir_Compress_Audio);

    @Before
    public void setUp() {
        MenuFlow.setUp();
    }

    @Test
    public void backupButtonZipsEveryAudioFile() throws Exception {
        MenuFlow.media("audio", "Music/a.mp3");
        MenuFlow.media("audio", "Download/b.mp3");
        MenuFlow.media("video", "Movies/c.mp4");
        MenuFlow.freeKb(20000);
        MenuFlow.backupThrough(MainActivity_startapp_only.class, BackupMenu.class, zip, "a.mp3", "b.mp3");
    }

    @Test
    public void restoreButtonExtractsIntoDataFolderAndRemovesZip() throws Exception {
        MenuFlow.restoreThrough(MainActivity_startapp_only.class, RestoreMenu.class, zip, ApplicationConfigs.dir_ExtractAudio);
    }
}
