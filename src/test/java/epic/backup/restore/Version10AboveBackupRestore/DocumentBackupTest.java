package epic.backup.restore.Version10AboveBackupRestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import epic.backup.restore.Adapter.ViewPagerAdapter;
import epic.backup.restore.MediaStoreStandIn;
import epic.backup.restore.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentBackupTest {

    MediaStoreStandIn media;
    File folder;

    @Before
    public void setUp() {
        media = MediaStoreStandIn.register();
        folder = new File(Environment.getExternalStorageDirectory(), "Docs");
        folder.mkdirs();
        // 1000 available blocks of 4096 bytes show as "3.9 MB"; the 2000-block total is not what
        // the screen reports.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 1000, 1000);
    }

    /** A file of kb kilobytes, served by the stand-in MediaStore with its extension's MIME type. */
    void doc(String name, int kb) throws Exception {
        File file = new File(folder, name);
        // Sizes of 1 to 5 KB add to 15360 bytes, shown as "15 KB" in the first test.
        Files.write(file.toPath(), new byte[kb * 1024]);
        // Lower-casing lets "a.PDF" find the same MIME type as "a.pdf"; a name with no dot uses
        // the whole name as its extension.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        media.add("files", file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext), 0, 0);
    }

    public static void await(BooleanSupplier done) throws Exception {
        // Up to 400 rounds of a looper idle and a 25 ms sleep, about 10 s; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static RecyclerView tab(BackupDocumentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Switching and idling lets the pager create that page's fragment before its view is read
        // through the adapter.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.rvPDFList);
    }

    static View row(RecyclerView list, int position) {
        // Rows off screen have no view holder, so the list is scrolled and idled first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Presses Backup, waits for the progress dialog to close and returns the one zip's entries. */
    static Set<String> backup(BackupDocumentActivity activity) throws Exception {
        activity.findViewById(R.id.btnBackup).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        File[] zips = new File(activity.getExternalFilesDir(""), "Backup/Document").listFiles();
        assertEquals(1, zips.length);
        Set<String> names = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zips[0]))) {
            // Entry names go into a set, so the assertion does not depend on the order files were
            // zipped.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
        }
        return names;
    }

    static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void selectedDocumentsOfTwoTabsGoIntoOneZipThatTheRestoreTabListsAndDeletes() throws Exception {
        doc("a.pdf", 1);
        doc("b.docx", 2);
        doc("c.xlsx", 3);
        doc("d.pptx", 4);
        doc("e.txt", 5);
        BackupDocumentActivity activity = Robolectric.buildActivity(BackupDocumentActivity.class).setup().get();
        assertEquals("3.9 MB", ((TextView) activity.findViewById(R.id.tvFreeStorage)).getText().toString());
        assertEquals("15 KB", ((TextView) activity.findViewById(R.id.tvDocumentTotalSize)).getText().toString());
        // Tab 0 lists every document; tab 1 holds the PDFs and tab 4 the spreadsheets, so the two
        // taps select a.pdf and c.xlsx for one zip.
        assertEquals(5, tab(activity, 0).getAdapter().getItemCount());
        assertEquals("a.pdf", text(tab(activity, 1), 0, R.id.tvFileName));
        tap(tab(activity, 1), 0);
        tap(tab(activity, 4), 0);

        assertEquals(set("a.pdf", "c.xlsx"), backup(activity));
        File zip = new File(activity.getExternalFilesDir(""), "Backup/Document").listFiles()[0];
        assertTrue(zip.getName(), zip.getName().matches("DocumentBackup##\\d{14}\\.zip"));

        activity.findViewById(R.id.llRestore).performClick();
        RecyclerView backups = activity.findViewById(R.id.rvBackupList);
        shadowOf(Looper.getMainLooper()).idle();
        // "DocumentBackup##" is 16 characters, so indexes 16 to 30 are the 14-digit stamp, parsed
        // as yyyyMMddHHmmss and expected back as "dd MMM yyyy hh:mm a".
        String stamp = zip.getName().substring(16, 30);
        assertEquals("DocumentBackup", text(backups, 0, R.id.tvFileName));
        // The size text must match the activity's own getFileSize for the zip's length.
        assertEquals(BackupDocumentActivity.getFileSize(zip.length()), text(backups, 0, R.id.tvSize));
        assertEquals(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(stamp)),
                text(backups, 0, R.id.tvDateTime));

        row(backups, 0).findViewById(R.id.ivDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && zip.exists());
        ask.findViewById(R.id.btnDelete).performClick();
        assertFalse(zip.exists());
        assertEquals(0, backups.getAdapter().getItemCount());
    }

    @Test
    public void typeListsFollowTheExtensionAndTheBackupTakesEverySelectedDocument() throws Exception {
        // Counts per tab are 6 in All, 1 PDF (a.PDF despite its case), 2 Word files, 1 slide file
        // and 1 spreadsheet; f.txt is in no type tab.
        for (String name : new String[]{"a.PDF", "b.doc", "c.docx", "d.ppt", "e.xls", "f.txt"}) doc(name, 1);
        BackupDocumentActivity activity = Robolectric.buildActivity(BackupDocumentActivity.class).setup().get();
        int[] counts = {6, 1, 2, 1, 1};
        for (int i = 0; i < counts.length; i++) assertEquals(counts[i], tab(activity, i).getAdapter().getItemCount());

        RecyclerView all = tab(activity, 0);
        for (int i = 0; i < 6; i++) tap(all, i);
        RecyclerView words = tab(activity, 2);
        // The row order inside the Word tab is not assumed, so whichever row is b.doc gets tapped,
        // unselecting what was selected from All.
        tap(words, text(words, 0, R.id.tvFileName).equals("b.doc") ? 0 : 1);
        // the text file, selected in "All", is in no type list but goes too; b.doc was unselected in its own tab
        assertEquals(set("a.PDF", "c.docx", "d.ppt", "e.xls", "f.txt"), backup(activity));
    }

    @Test
    public void aBackupThatCannotReadASelectedDocumentClosesItsDialogAndSaysSo() throws Exception {
        doc("a.pdf", 1);
        BackupDocumentActivity activity = Robolectric.buildActivity(BackupDocumentActivity.class).setup().get();
        tap(tab(activity, 1), 0);
        // Deleting after selection makes the backup fail on reading the file.
        assertTrue(new File(folder, "a.pdf").delete());
        activity.findViewById(R.id.btnBackup).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertEquals("Backup stopped because of a problem.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each entry's content is its own name in bytes, which lets a restore be checked by reading
     * the file back.
     */
    File zipOf(File zip, String... names) throws Exception {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }

    static BackupFilesViewActivity open(Intent intent, int files) throws Exception {
        BackupFilesViewActivity viewer = Robolectric.buildActivity(BackupFilesViewActivity.class, intent).setup().get();
        RecyclerView list = viewer.findViewById(R.id.rvFileList);
        // Waits for the expected entry count and for the last row to be laid out; files must be at
        // least 1 for position files - 1.
        await(() -> list.getAdapter().getItemCount() == files && list.findViewHolderForAdapterPosition(files - 1) != null);
        return viewer;
    }

    @Test
    public void aBackupOpenedFromTheRestoreTabListsItsFilesAndRestoresTheSelectedIntoDocuments() throws Exception {
        BackupDocumentActivity activity = Robolectric.buildActivity(BackupDocumentActivity.class).setup().get();
        // The zip is written after the screen starts, so the restore list must read the folder
        // when the restore tab is opened.
        zipOf(new File(activity.getExternalFilesDir(""), "Backup/Document/DocumentBackup##20260101120000.zip"), "x.pdf", "y.docx", "z.txt");
        activity.findViewById(R.id.llRestore).performClick();
        RecyclerView backups = activity.findViewById(R.id.rvBackupList);
        shadowOf(Looper.getMainLooper()).idle();
        tap(backups, 0);

        BackupFilesViewActivity viewer = open(shadowOf(activity).getNextStartedActivity(), 3);
        RecyclerView list = viewer.findViewById(R.id.rvFileList);
        Set<String> chosen = new HashSet<>();
        // The names are read from the rows as they are tapped, since the entry order is not
        // assumed.
        for (int i = 0; i < 2; i++) {
            tap(list, i);
            chosen.add(text(list, i, R.id.tvFileName));
        }
        viewer.findViewById(R.id.btnRestore).performClick();
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // Only the two tapped entries land in Documents; the third is not restored.
        assertEquals(chosen, set(documents.list()));
        for (String name : chosen) assertEquals(name, new String(Files.readAllBytes(new File(documents, name).toPath())));
        assertEquals("Complete Restore", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBackupCutShortSaysTheRestoreFailed() throws Exception {
        File zip = zipOf(new File(Environment.getExternalStorageDirectory(), "zips/cut.zip"), "x.pdf");
        // Cutting the file to 40 bytes drops the end of the zip, including its central directory,
        // so reading it fails part-way.
        try (RandomAccessFile file = new RandomAccessFile(zip, "rw")) {
            file.setLength(40);
        }
        // Started straight from extras, with no list to wait for; only the failure toast is
        // awaited.
        Robolectric.buildActivity(BackupFilesViewActivity.class, new Intent().putExtra("fileType", "document")
                .putExtra("filePath", zip.getPath())).setup();
        await(() -> "Restore Failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theViewerRestoresIntoTheFolderOfItsTypeAndNothingWhenNothingIsSelected() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "zips");
        // Each row maps a fileType to the public folder it restores into: video to Movies, audio
        // to Music.
        String[][] cases = {{"video", Environment.DIRECTORY_MOVIES, "v.mp4"}, {"audio", Environment.DIRECTORY_MUSIC, "s.mp3"}};
        for (String[] c : cases) {
            Intent intent = new Intent().putExtra("fileType", c[0])
                    .putExtra("filePath", zipOf(new File(dir, c[0] + ".zip"), c[2]).getPath());
            BackupFilesViewActivity viewer = open(intent, 1);
            RecyclerView list = viewer.findViewById(R.id.rvFileList);
            File target = Environment.getExternalStoragePublicDirectory(c[1]);
            // The second tap unselects the only row, so the first restore has nothing selected and
            // must write nothing.
            tap(list, 0);
            tap(list, 0);
            viewer.findViewById(R.id.btnRestore).performClick();
            assertEquals("Please Select Files To Restore", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(target, c[2]).exists());
            tap(list, 0);
            viewer.findViewById(R.id.btnRestore).performClick();
            assertTrue(new File(target, c[2]).exists());
        }
    }
}
