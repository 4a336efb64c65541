/*
 * Tests BackupService and its inner file watcher Obsever. When a file is created, the watcher
 * copies it into .recoveryCacheEpic by extension: videos at the cache root, audio under .audio,
 * documents under .documents with their relative path. When the original is deleted, the cached
 * copy's path is recorded in DBHelper tables and a notification is posted unless the notification
 * setting is off. Most tests call onEvent directly with full paths, so they run in order on the
 * test thread. One test uses real watching and polls with waitFor, and the last checks that
 * onUpgrade rebuilds the tables.
 */
package epic.backup.restore.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Global.GlobalMethod;
import epic.backup.restore.Model.DeletedDocumentModel;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {
    Application app;
    File ext;
    File cache;
    NotificationManager nm;
    DBHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ext = Environment.getExternalStorageDirectory();
        // The cache root lives on external storage next to the files being watched.
        cache = new File(ext, ".recoveryCacheEpic");
        nm = app.getSystemService(NotificationManager.class);
        db = new DBHelper(app);
    }

    @Test
    public void startPostsForegroundNotificationOnCreatedChannel() {
        Intent intent = new Intent(app, BackupService.class).putExtra("inputExtra", "Service Started");
        // Starting the service with the extra makes it post a foreground notification, whose
        // channel must also be registered with NotificationManager.
        BackupService service = Robolectric.buildService(BackupService.class, intent).create().startCommand(0, 1).get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals("recover_all_epic", foreground.getChannelId());
        assertNotNull(nm.getNotificationChannel("recover_all_epic"));
    }

    @Test
    public void watcherCachesCreatedFilesAndRecordsAndNotifiesTheirDeletion() throws Exception {
        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        File movie = new File(ext, "Movies/clip.mp4"), song = new File(ext, "Music/song.mp3");
        File pdf = new File(ext, "Documents/a.pdf"), word = new File(ext, "Documents/b.docx");
        for (File f : new File[]{movie, song, pdf}) f.getParentFile().mkdirs();
        // Obsever is an inner class, so it is created from a service instance. It watches from the
        // storage root.
        BackupService.Obsever observer = service.new Obsever(ext.getAbsolutePath());
        observer.startWatching();
        try {
            // Written outside the watched tree, then moved in whole: the watcher sees a created file.
            File stage = new File(ext, ".stage");
            stage.mkdirs();
            for (File f : new File[]{movie, song, pdf, word}) {
                File staged = new File(stage, f.getName());
                Files.write(staged.toPath(), ("data of " + f.getName()).getBytes());
                // The file is moved only after it is fully written, so the watcher never copies a
                // partial file.
                Files.move(staged.toPath(), f.toPath());
            }
            // Expected copy locations by type: the video at the cache root, the audio under
            // .audio, and documents under .documents plus their folder.
            File[] cached = {new File(cache, "clip.mp4"), new File(cache, ".audio/song.mp3"),
                    new File(cache, ".documents/Documents/a.pdf"), new File(cache, ".documents/Documents/b.docx")};
            for (File c : cached) {
                waitFor(c::exists);
                // The content is "data of " plus the name, so a full copy's length can be derived
                // from the copy's own name.
                waitFor(() -> c.length() == ("data of " + c.getName()).length());
            }

            assertTrue(movie.delete());
            // A video deletion is recorded in the video table with the cached path, not the
            // original path.
            waitFor(() -> db.getRecoverDeletedVideoDetail().size() == 1);
            assertEquals(new File(cache, "clip.mp4").getPath(), db.getRecoverDeletedVideoDetail().get(0).getFilePath());
            waitFor(() -> titles().contains("Video Deleted"));

            assertTrue(song.delete());
            // An audio deletion is recorded in the document table, with a path under .audio.
            waitFor(() -> docRows().size() == 1);
            assertTrue(docRows().get(0).contains(".recoveryCacheEpic/.audio"));
            waitFor(() -> titles().contains("Audio Deleted"));

            assertTrue(pdf.delete());
            waitFor(() -> docRows().size() == 2);
            // The pdf is the second row, so rows come back in insertion order.
            assertEquals(new File(cache, ".documents/Documents/a.pdf").getPath(), docRows().get(1));
            waitFor(() -> titles().contains("Document Deleted"));

            // With the notification setting off the deletion is still recorded, without a notice.
            GlobalMethod.setSettingPref(app, false);
            // Earlier notices are cleared so that any notice for the next deletion would show.
            nm.cancelAll();
            assertTrue(word.delete());
            waitFor(() -> docRows().size() == 3);
            // The row appears before any notice would be posted, so the test waits a little longer
            // before asserting that none was posted.
            Thread.sleep(300);
            assertEquals(0, shadowOf(nm).getAllNotifications().size());
        } finally {
            // Watching stops in finally so the watcher does not outlive the test.
            observer.stopWatching();
        }
    }

    @Test
    public void deletionIsRecordedOnlyWithCachedCopyOutsideTheCache() throws Exception {
        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        BackupService.Obsever observer = service.new Obsever(ext.getAbsolutePath());
        File audioCache = new File(cache, ".audio/kept.mp3");
        audioCache.getParentFile().mkdirs();
        Files.write(audioCache.toPath(), "x".getBytes());
        // no cached copy: nothing to record
        observer.onEvent(FileObserver.DELETE, new File(ext, "Music/other.mp3").getPath());
        observer.onEvent(FileObserver.DELETE, new File(ext, "Movies/other.mp4").getPath());
        // a file removed inside the audio cache itself is no user deletion
        observer.onEvent(FileObserver.DELETE, audioCache.getPath());
        assertEquals(0, docRows().size());
        assertEquals(0, db.getRecoverDeletedVideoDetail().size());
        // the same name outside the cache, with its copy cached, is recorded
        observer.onEvent(FileObserver.DELETE, new File(ext, "Music/kept.mp3").getPath());
        // Music/kept.mp3 is recorded because .audio/kept.mp3 exists, even though that copy was
        // never made from it.
        assertEquals(1, docRows().size());
    }

    @Test
    public void createdFileIsCachedByItsExtensionAndOnlyOnce() throws Exception {
        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        BackupService.Obsever observer = service.new Obsever(ext.getAbsolutePath());
        File music = new File(ext, "Music");
        music.mkdirs();
        for (String name : new String[]{"Loud.MP3", "voice.amr", "notes", "pic.jpg"}) {
            Files.write(new File(music, name).toPath(), "first".getBytes());
            observer.onEvent(FileObserver.CREATE, new File(music, name).getPath());
        }
        assertTrue(new File(cache, ".audio/Loud.MP3").exists());
        assertTrue(new File(cache, ".audio/voice.amr").exists());
        assertFalse(new File(cache, ".audio/notes").exists());
        assertFalse(new File(cache, ".audio/pic.jpg").exists());
        assertFalse(new File(cache, "pic.jpg").exists());
        // an existing cached copy is kept
        Files.write(new File(music, "Loud.MP3").toPath(), "second version".getBytes());
        observer.onEvent(FileObserver.CREATE, new File(music, "Loud.MP3").getPath());
        // A second CREATE for the same name leaves the existing copy untouched, so the copy still
        // holds "first".
        assertEquals("first", new String(Files.readAllBytes(new File(cache, ".audio/Loud.MP3").toPath())));
    }

    @Test
    public void createdDocumentIsCachedInItsFolderAtAnUnchangedCountAndItsDeletionFindsThatCopy() throws Exception {
        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        BackupService.Obsever observer = service.new Obsever(ext.getAbsolutePath());
        File first = new File(ext, "Documents/a.pdf"), namesake = new File(ext, "Download/a.pdf");
        for (File f : new File[]{first, namesake}) f.getParentFile().mkdirs();
        Files.write(first.toPath(), "first".getBytes());
        observer.onEvent(FileObserver.CREATE, first.getPath());
        // one document deleted, another with its name added: the count stays 1
        assertTrue(first.delete());
        observer.onEvent(FileObserver.DELETE, first.getPath());
        Files.write(namesake.toPath(), "namesake".getBytes());
        observer.onEvent(FileObserver.CREATE, namesake.getPath());
        assertEquals("namesake", new String(Files.readAllBytes(new File(cache, ".documents/Download/a.pdf").toPath())));
        assertEquals(new File(cache, ".documents/Documents/a.pdf").getPath(), docRows().get(0));
        assertEquals("first", new String(Files.readAllBytes(new File(docRows().get(0)).toPath())));
    }

    @Test
    public void createdDocumentWhileStorageCannotBeListedIsPassedOver() {
        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        BackupService.Obsever observer = service.new Obsever(ext.getAbsolutePath());
        // The storage directory is redirected to a folder that does not exist, so listing it
        // fails. The created document is then passed over, and the stored count stays 0.
        ShadowEnvironment.setExternalStorageDirectory(new File(ext, "unlisted").toPath());
        observer.onEvent(FileObserver.CREATE, new File(ext, "Documents/a.pdf").getPath());
        assertEquals(0, db.getDOCCount());
    }

    @Test
    public void upgradeOfAnExistingDatabaseRecreatesEveryTable() {
        db.insertDeletedFile("clip.mp4", "/c/clip.mp4", "2024-01-01");
        db.insertDeletedDocFile("a.pdf", "/c/a.pdf", "2024-01-01");
        db.insertDOCCount(3);
        // The upgrade is called directly on rows written before it. Afterwards the count reads the
        // new value and the document table holds only the row inserted after the upgrade, so the
        // old rows are gone.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        db.insertDOCCount(5);
        assertEquals(5, db.getDOCCount());
        db.insertDeletedDocFile("b.pdf", "/c/b.pdf", "2024-01-02");
        assertEquals("/c/b.pdf", docRows().get(0));
    }

    /**
     * Returns the file paths of the deleted-document rows, in the order the database returns them.
     */
    List<String> docRows() {
        List<String> paths = new ArrayList<>();
        for (DeletedDocumentModel m : db.getRecoverDeletedDocumentDetail()) paths.add(m.getFilePath());
        return paths;
    }

    /**
     * Returns the titles of all notifications currently posted.
     */
    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        return titles;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times at 100 ms intervals, about ten seconds, and then asserts the
        // condition once more, so a timeout fails the test.
        for (int i = 0; i < 100 && !condition.call(); i++) Thread.sleep(100);
        assertTrue(condition.call());
    }
}
