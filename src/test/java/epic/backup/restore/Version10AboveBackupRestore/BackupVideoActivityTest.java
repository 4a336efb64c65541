package epic.backup.restore.Version10AboveBackupRestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.MediaStoreStandIn;
import epic.backup.restore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class BackupVideoActivityTest {

    MediaStoreStandIn media;
    /**
     * Seconds since the epoch, taken once per test instance; add() subtracts an age from it to
     * give each file its date.
     */
    long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() {
        media = MediaStoreStandIn.register();
        // 1000 free blocks of ShadowStatFs.BLOCK_SIZE (4096) give 4,096,000 bytes, which the
        // screen shows as "3.9 MB".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
    }

    /**
     * Writes a zero-filled file of the given size, then registers it with a MIME type of the
     * collection name plus "/x" and a date ageSeconds before now; a negative age dates it in the
     * future.
     */
    File add(String collection, String name, int bytes, long durationMs, long ageSeconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        media.add(collection, file, collection + "/x", durationMs, now - ageSeconds);
        return file;
    }

    static Activity start(Class<? extends Activity> screen) {
        // The empty Intent carries no extras; the 50 ms idle lets the screen's posted list loading
        // finish before assertions.
        Activity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int list, int pos) {
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so callers
        // idle after a change before reading a row.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView;
    }

    static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    static List<String> backUpAndList(Activity activity, String folder) throws Exception {
        activity.findViewById(R.id.btnBackup).performClick();
        // Polls up to 250 times with a 20 ms sleep, about 5 s of wall time, so the background zip
        // can finish and its posted toast can run; if the toast never comes, the zip checks below
        // fail instead.
        for (int i = 0; i < 250 && !"Complete Backup".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        // listFiles returns null if the folder was never made, and exactly one zip is expected.
        File[] zips = new File(activity.getExternalFilesDir(""), folder).listFiles();
        assertEquals(1, zips.length);
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zips[0])) {
            // Each entry is prefixed with its zip's name, so one string checks both the archive
            // name and what it holds.
            zip.stream().forEach(e -> names.add(zips[0].getName() + ":" + e.getName()));
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void listsSelectsAndBacksUpVideos() throws Exception {
        // 125000 ms is 2 min 5 s, shown "02:05"; 3725000 ms is 1 h 2 min 5 s, shown "01:02:05".
        add("video", "a.mp4", 1000, 125000, 60);
        add("video", "b.mp4", 3000, 3725000, 60);
        Activity activity = start(BackupVideoActivity.class);
        View screen = activity.getWindow().getDecorView();

        assertEquals(2, count(activity, R.id.rvVideoList));
        View first = row(activity, R.id.rvVideoList, 0);
        assertEquals("a.mp4", text(first, R.id.tvFileName));
        assertEquals("02:05", text(first, R.id.tvDuration));
        // Sizes under 1 KB show in bytes with grouping; the 4000-byte total is 4000 / 1024 ≈ 3.9
        // KB.
        assertEquals("1,000 B", text(first, R.id.tvSize));
        assertEquals("01:02:05", text(row(activity, R.id.rvVideoList, 1), R.id.tvDuration));
        assertEquals("3.9 KB", text(screen, R.id.tvTotalVideoSize));
        assertEquals("3.9 MB", text(screen, R.id.tvFreeStorage));
        assertEquals(View.GONE, activity.findViewById(R.id.llBackupVideo).getVisibility());

        activity.findViewById(R.id.btnSelectAll).performClick();
        assertEquals("3.9 KB", text(screen, R.id.tvSelectedVideoSize));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBackupVideo).getVisibility());
        idle();
        // After Select All, tapping b.mp4's row unselects it, leaving a.mp4's 1000 bytes.
        row(activity, R.id.rvVideoList, 1).performClick();
        assertEquals("1,000 B", text(screen, R.id.tvSelectedVideoSize));

        // the play control opens the file in a viewer of content: videos
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName player = new ComponentName("some.player", "some.player.Play");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("video/*");
        packages.addIntentFilterForActivity(player, filter);
        idle();
        row(activity, R.id.rvVideoList, 0).findViewById(R.id.llPlayMedia).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("video/*", play.getType());
        // Querying the play URI through the resolver proves it points at a.mp4 with its 1000-byte
        // size.
        try (Cursor file = activity.getContentResolver().query(play.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("a.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(1000, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Only a.mp4 is still selected, so the zip holds just that one entry.
        List<String> zipped = backUpAndList(activity, "Backup/Video");
        assertEquals(1, zipped.size());
        assertTrue(zipped.get(0), zipped.get(0).matches("VideoBackup##\\d{14}\\.zip:a\\.mp4"));
        idle();
        // A finished backup clears the selection.
        assertFalse(((CheckBox) row(activity, R.id.rvVideoList, 0).findViewById(R.id.bgSelected)).isChecked());
    }

    @Test
    public void restoreSideListsDeletesAfterAskingAndOpensZip() throws Exception {
        // The zip is placed before the screen starts, so the restore list finds it among the app's
        // files under Backup/Video.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "Backup/Video");
        dir.mkdirs();
        File zip = new File(dir, "VideoBackup##20260101120000.zip");
        zip.createNewFile();
        Activity activity = start(BackupVideoActivity.class);
        activity.findViewById(R.id.llRestore).performClick();
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlRestoreView).getVisibility());
        // The list shows only the part of the zip name before "##".
        assertEquals("VideoBackup", text(row(activity, R.id.rvBackupList, 0), R.id.tvFileName));
        row(activity, R.id.rvBackupList, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackupFilesViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(zip.getPath(), open.getStringExtra("filePath"));
        assertEquals("video", open.getStringExtra("fileType"));

        // The delete icon only opens a confirmation; the file stays until the dialog's btnDelete
        // is pressed.
        row(activity, R.id.rvBackupList, 0).findViewById(R.id.ivDelete).performClick();
        assertTrue(zip.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        idle();
        assertFalse(zip.exists());
        assertEquals(0, count(activity, R.id.rvBackupList));
    }

    @Test
    public void audioScreenBacksUpAudioOnlyAndRestoresAsAudio() throws Exception {
        add("video", "v.mp4", 500, 1000, 60);
        add("audio", "s.mp3", 700, 1000, 60);
        add("audio", "t.mp3", 900, 1000, 60);
        Activity activity = start(BackupAudioActivity.class);

        // The video v.mp4 is left out of the audio screen, leaving the two audio rows.
        assertEquals(2, count(activity, R.id.rvVideoList));
        assertEquals(View.VISIBLE, row(activity, R.id.rvVideoList, 0).findViewById(R.id.ivMusicThumb).getVisibility());
        row(activity, R.id.rvVideoList, 1).performClick();
        List<String> zipped = backUpAndList(activity, "Backup/Audio");
        assertEquals(1, zipped.size());
        assertTrue(zipped.get(0), zipped.get(0).matches("AudioBackup##\\d{14}\\.zip:t\\.mp3"));

        // The same restore list on the audio screen opens the viewer with fileType "audio".
        activity.findViewById(R.id.llRestore).performClick();
        idle();
        row(activity, R.id.rvBackupList, 0).performClick();
        assertEquals("audio", shadowOf(activity).getNextStartedActivity().getStringExtra("fileType"));
    }

    @Test
    public void filterKeepsOnlyTheLastDaysUpToNow() throws Exception {
        long day = 86400;
        // Ages in seconds: one hour in the future, then 6.9, 7.1, 14.9, 15.1, 29.9 and 30.1 days;
        // integer division keeps each exact, as 86400 * 69 / 10 = 596160.
        long[] ages = {-3600, day * 69 / 10, day * 71 / 10, day * 149 / 10, day * 151 / 10, day * 299 / 10, day * 301 / 10};
        for (int i = 0; i < ages.length; i++) {
            add("video", i + ".mp4", 100, 1000, ages[i]);
        }
        Activity activity = start(BackupVideoActivity.class);
        Spinner filter = activity.findViewById(R.id.spFilter);
        // Position 2 keeps only the 6.9-day file, 3 keeps 3 files up to 14.9 days, 4 keeps 5 up to
        // 29.9 days, and 1 shows all 7, the future-dated one included.
        int[] position = {2, 3, 4, 1};
        int[] kept = {1, 3, 5, 7};
        for (int i = 0; i < position.length; i++) {
            filter.setSelection(position[i]);
            idle();
            assertEquals(kept[i], count(activity, R.id.rvVideoList));
        }
    }

    @Test
    public void backupRefusedUnlessFreeSpaceExceedsTheSelectedSizeBy500() throws Exception {
        // Two free blocks are 8192 bytes; both videos selected total 7692 + 100 = 7792, leaving
        // only 400 spare, below the 500 margin.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2, 2, 2);
        add("video", "big.mp4", 2 * ShadowStatFs.BLOCK_SIZE - 500, 1000, 60);
        add("video", "small.mp4", 100, 1000, 60);
        Activity activity = start(BackupVideoActivity.class);
        activity.findViewById(R.id.btnSelectAll).performClick();
        activity.findViewById(R.id.btnBackup).performClick();
        assertEquals("Not Enough Space", ShadowToast.getTextOfLatestToast());
        // The refusal comes before the backup folder is created.
        assertFalse(new File(activity.getExternalFilesDir(""), "Backup/Video").exists());

        // the videos left out of the selection do not count
        idle();
        // Unselecting big.mp4 leaves 100 bytes against 8192 free, well past the margin, so this
        // backup runs.
        row(activity, R.id.rvVideoList, 0).performClick();
        List<String> zipped = backUpAndList(activity, "Backup/Video");
        assertTrue(zipped.get(0), zipped.size() == 1 && zipped.get(0).endsWith(":small.mp4"));
    }

    @Test
    public void aBackupThatCannotReadASelectedVideoClosesItsDialogAndSaysSo() throws Exception {
        File gone = add("video", "a.mp4", 1000, 1000, 60);
        Activity activity = start(BackupVideoActivity.class);
        row(activity, R.id.rvVideoList, 0).performClick();
        // The file is removed after it was selected, so the backup fails on reading it; the
        // progress dialog must still close.
        assertTrue(gone.delete());
        activity.findViewById(R.id.btnBackup).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        DocumentBackupTest.await(() -> !progress.isShowing());
        assertEquals("Backup stopped because of a problem.", ShadowToast.getTextOfLatestToast());
    }
}
