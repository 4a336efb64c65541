/*
 * Robolectric checks of the video, audio and document recovery screens. Each test records DBHelper
 * rows that point into the .recoveryCacheEpic folder of external storage, creating some of those
 * files and leaving others absent. It then opens a screen and asserts what it lists, where Restore
 * copies a file, and what Restore and Delete remove from the cache, the list and the table. cached
 * builds the fixture files, selectFirst idles the main looper before clicking row 0, and
 * restoreFirstDeleteSecond runs the shared restore-then-delete sequence.
 */
package epic.backup.restore.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.DocumentBackupTest;

@RunWith(RobolectricTestRunner.class)
public class RecoveryScreensTest {
    File ext = Environment.getExternalStorageDirectory();
    File cache = new File(ext, ".recoveryCacheEpic");
    DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void videoScreenListsRestoresAndDeletes() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "gone.mp4"})
            db.insertDeletedFile(name, cached("", name, !name.startsWith("gone")).getPath(), "2026-12-17");
        Activity screen = Robolectric.buildActivity(VideoRecoveryActivity.class).setup().get();
        // Video rows take the click on rlMain, audio rows on ivAlbumItem.
        restoreFirstDeleteSecond(screen, R.id.rlMain, new File(cache, "a.mp4"), new File(cache, "b.mp4"), "PhotoVideoRestoreEpic/Video/");
        // Three rows went in, and two remain after one restore and one delete.
        assertEquals(2, db.getRecoverDeletedVideoDetail().size());
    }

    @Test
    public void videoRestoreThatCannotCopyKeepsTheCachedFileAndItsRow() throws Exception {
        db.insertDeletedFile("a.mp4", cached("", "a.mp4", true).getPath(), "2026-12-17");
        // a plain file where the restore folder goes, so the copy cannot be written
        Files.write(new File(ext, "PhotoVideoRestoreEpic").toPath(), new byte[0]);
        Activity screen = Robolectric.buildActivity(VideoRecoveryActivity.class).setup().get();
        selectFirst(screen.findViewById(R.id.rvDeletedVideo), R.id.rlMain);
        screen.findViewById(R.id.lin_restore).performClick();
        assertTrue(new File(cache, "a.mp4").exists());
        assertEquals(1, db.getRecoverDeletedVideoDetail().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoRowReusedForAFileGoneSinceListingShowsNoThumbnail() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(cached("", name, false))) {
                // Fills each cached file with a 4x4 PNG that a thumbnail loader can decode.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            db.insertDeletedFile(name, new File(cache, name).getPath(), "2026-12-17");
        }
        RecyclerView list = Robolectric.buildActivity(VideoRecoveryActivity.class).setup().get().findViewById(R.id.rvDeletedVideo);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView thumbnail = row.itemView.findViewById(R.id.ivAlbumItem);
        // Row 0 has to show its thumbnail before the holder is rebound, so the check below proves
        // the image gets cleared.
        DocumentBackupTest.await(() -> thumbnail.getDrawable() != null);
        new File(cache, "b.mp4").delete();
        // Rebinding row 0's holder to position 1, whose file is now deleted, must not leave
        // a.mp4's image behind.
        list.getAdapter().bindViewHolder(row, 1);
        assertNull(thumbnail.getDrawable());
    }

    @Test
    public void audioScreenListsCachedAudioOnlyRestoresAndDeletes() throws Exception {
        for (String name : new String[]{"a.mp3", "report.pdf", "b.mp3", "gone.mp3"})
            db.insertDeletedDocFile(name, cached(name.endsWith("pdf") ? ".documents/" : ".audio/", name, !name.startsWith("gone")).getPath(), "2026-12-17");
        Activity screen = Robolectric.buildActivity(AudioRecoveryActivity.class).setup().get();
        restoreFirstDeleteSecond(screen, R.id.ivAlbumItem, new File(cache, ".audio/a.mp3"), new File(cache, ".audio/b.mp3"), "PhotoVideoRestoreEpic/Audio/");
        // Four rows went in and three remain.
        assertEquals(3, db.getRecoverDeletedDocumentDetail().size());
    }

    void restoreFirstDeleteSecond(Activity screen, int rowClickId, File first, File second, String folder) {
        RecyclerView list = screen.findViewById(R.id.rvDeletedVideo);
        // Each caller's fixtures leave exactly two files that can be listed.
        assertEquals(2, list.getAdapter().getItemCount());
        selectFirst(list, rowClickId);
        screen.findViewById(R.id.lin_restore).performClick();
        assertTrue(new File(ext, folder + first.getName()).exists());
        // Restore moves rather than copies: the cached source is gone and its row leaves the list.
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        selectFirst(list, rowClickId);
        screen.findViewById(R.id.lin_delete).performClick();
        assertFalse(second.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void documentTabsListTheirTypeAndRestore() throws Exception {
        // The names are ordered by tab, so names[tab] is the file each tab shows first, with
        // names[0] first on All.
        String[] names = {"f.odt", "b.docx", "a.pdf", "c.xls", "d.pptx", "e.txt"};
        for (String name : names)
            db.insertDeletedDocFile(name, cached(".documents/", name, true).getPath(), "2026-12-17");
        // g.pdf has a row but no file, so the PDF tab still lists only a.pdf.
        db.insertDeletedDocFile("g.pdf", cached(".documents/", "g.pdf", false).getPath(), "2026-12-17");
        ViewPager pager = Robolectric.buildActivity(DocumentMenuActivity.class).setup().get().findViewById(R.id.viewPager);
        assertEquals(6, pager.getAdapter().getCount());
        // All lists every cached document, each other tab its own type; each restores its first.
        for (int tab = 0; tab < names.length; tab++) {
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView list = page.findViewById(R.id.rvAllFilesDocument);
            assertEquals(tab == 0 ? 6 : 1, list.getAdapter().getItemCount());
            selectFirst(list, R.id.rlMain);
            page.findViewById(R.id.btnRestore).performClick();
            assertTrue(names[tab], new File(ext, "Photo and Video Recovery/" + names[tab]).exists());
            // Only the restored entry leaves each list; f.odt is listed on All alone, so the later
            // tabs still hold their own file.
            assertEquals(tab == 0 ? 5 : 0, list.getAdapter().getItemCount());
        }
    }

    void selectFirst(RecyclerView list, int clickId) {
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so that the row holder exists to be found.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(clickId).performClick();
    }

    File cached(String folder, String name, boolean exists) throws Exception {
        File file = new File(cache, folder + name);
        // Parent folders are made even when exists is false, so only the file itself is absent.
        file.getParentFile().mkdirs();
        // The content is the file name's bytes, and no test reads it back.
        if (exists) Files.write(file.toPath(), name.getBytes());
        return file;
    }
}
