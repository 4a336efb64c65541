/*
 * Checks the audio menu's backup and restore flows through the MenuFlow helpers, and the callbacks
 * the audio engine tasks send when they fail. The zip path is the configured audio compress path,
 * shared by every test. MenuFlow.setUp runs before each test.
 */
package epic.backup.restore.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import epic.backup.restore.audio.engines.BackUpAsyncTask;
import epic.backup.restore.audio.engines.RestoreAsyncTask;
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
        // The video file is present but only the two audio names are passed as the expected zip
        // entries.
        MenuFlow.media("video", "Movies/c.mp4");
        MenuFlow.freeKb(20000);
        MenuFlow.backupThrough(MainActivity_startapp_only.class, BackupMenu.class, zip, "a.mp3", "b.mp3");
    }

    @Test
    public void restoreButtonExtractsIntoDataFolderAndRemovesZip() throws Exception {
        MenuFlow.restoreThrough(MainActivity_startapp_only.class, RestoreMenu.class, zip, ApplicationConfigs.dir_ExtractAudio);
    }

    /** A listener that records the names of the calls it gets. */
    private static <T> T record(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));
    }

    @Test
    public void audioEnginesReportFailuresAndKeepTheZip() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File song = MenuFlow.media("audio", "Music/a.mp3");
        List<String> calls = new ArrayList<>();
        new BackUpAsyncTask(app, record(BackUpAsyncTask.BackUpListener.class, calls),
                new String[] {song.getPath(), song.getPath() + ".gone"}, zip.getPath()).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onBackUpStart", "onProcess", "onCancelError"), calls);

        calls.clear();
        MenuFlow.zip(zip, "a", "b");
        // The zip is damaged before restoring, so the restore task must report an error.
        MenuFlow.cut(zip);
        new RestoreAsyncTask(app, record(RestoreAsyncTask.RestoreListener.class, calls), zip,
                new File(ApplicationConfigs.dir_ExtractAudio)).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onRestoreStart", "onProcess", "onRestoreError"), calls);
        // Neither failing task may remove the zip.
        assertTrue(zip.exists());
    }
}
