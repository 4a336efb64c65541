package epic.backup.restore.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import epic.backup.restore.MediaStoreStandIn;
import epic.backup.restore.R;

/** Shared steps of the backup and restore screen tests of the video and audio packages. */
public class MenuFlow {

    private static MediaStoreStandIn media;

    /** Fresh MediaStore stand-in; AsyncTasks run at once, results arrive when the looper idles. */
    public static void setUp() {
        media = MediaStoreStandIn.register();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Free external storage in KB (a multiple of the 4 KB block). */
    public static void freeKb(int kb) {
        int blocks = kb / (ShadowStatFs.BLOCK_SIZE / 1024);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    /** A 4 KB file under external storage, listed in the given MediaStore collection. */
    public static File media(String collection, String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[4096]);
        media.add(collection, file, collection + "/x", 1000, 1);
        return file;
    }

    /** Clicks a button of the screen and starts the screen it asked for. */
    public static Activity open(Activity screen, int button, Class<? extends Activity> expected) {
        screen.findViewById(button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The message of the result dialog once the tasks are done. */
    public static String result() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog instanceof ProgressDialog);
        return shadowOf(dialog).getMessage().toString();
    }

    public static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static Set<String> entries(File zip) throws Exception {
        Set<String> names = new TreeSet<>();
        try (ZipFile file = new ZipFile(zip)) {
            file.stream().forEach(e -> names.add(e.getName()));
        }
        return names;
    }

    /** Backup button of the screen: the zip holds exactly the given names. */
    public static void backupThrough(Class<? extends Activity> screen, Class<? extends Activity> menu,
            File zip, String... names) throws Exception {
        open(Robolectric.buildActivity(screen).setup().get(), R.id.backup_btn, menu);
        assertEquals(text(R.string.msg_complete_backup), result());
        assertEquals(new TreeSet<>(Arrays.asList(names)), entries(zip));
    }

    /** Restore button of the screen: the zip's entries land in dataDir, the zip is removed. */
    public static void restoreThrough(Class<? extends Activity> screen, Class<? extends Activity> menu,
            File zip, String dataDir) throws Exception {
        zip(zip, "a", "b");
        open(Robolectric.buildActivity(screen).setup().get(), R.id.btn_restore, menu);
        assertEquals(text(R.string.msg_complete_restore), result());
        assertArrayEquals("b".getBytes(), Files.readAllBytes(new File(dataDir, "b").toPath()));
        assertFalse(zip.exists());
    }

    /** Cuts a zip off 40 bytes in, inside its first entry, as a full disk leaves a backup. */
    public static void cut(File zip) throws Exception {
        Files.write(zip.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), 40));
    }

    /** Writes a zip whose entries hold their own names. */
    public static void zip(File zip, String... names) throws Exception {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
    }
}
