/*
 * Tests processDOCCount on the home activity. It copies documents found on external storage into
 * .recoveryCacheEpic/.documents, keeps each file's path relative to the storage root, and stores
 * their count through DBHelper. Each file is written with its own path as content, so copies of
 * namesakes can be told apart.
 */
package epic.backup.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import epic.backup.restore.DBHelper.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDocScanTest {
    File ext = Environment.getExternalStorageDirectory();
    /**
     * The cache mirrors the source layout, so a copy's path is the cache root plus the original's
     * relative path.
     */
    File docCache = new File(ext, ".recoveryCacheEpic/.documents");

    @Test
    public void scanCachesDocumentsAndStoresTheirCount() throws Exception {
        for (String path : new String[]{"Documents/a.pdf", "Download/b.docx", "c.ods", "Music/song.mp3", "Pictures/p.jpg", ".hidden/h.pdf", "Download/a.pdf"})
            write(path);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.processDOCCount();
        // Of the seven files, only the two a.pdf, b.docx and c.ods count. Audio, image and the pdf
        // under .hidden are left out.
        assertEquals(4, new DBHelper(main).getDOCCount());
        assertTrue(new File(docCache, "Download/b.docx").exists() && new File(docCache, "c.ods").exists());
        // namesakes from two folders are each kept with their own content
        assertEquals("Documents/a.pdf", new String(Files.readAllBytes(new File(docCache, "Documents/a.pdf").toPath())));
        assertEquals("Download/a.pdf", new String(Files.readAllBytes(new File(docCache, "Download/a.pdf").toPath())));
        // The top level holds Documents, Download and c.ods only, so nothing from .hidden was
        // copied.
        assertEquals(3, docCache.list().length);
    }

    @Test
    public void scanCopiesNewDocumentsAndKeepsCopiesOfDeletedOnes() throws Exception {
        write("Documents/a.pdf");
        Robolectric.buildActivity(MainActivity.class).setup().get().processDOCCount();
        // same count, another file: the new one is copied, the deleted one's copy stays
        assertTrue(new File(ext, "Documents/a.pdf").delete());
        write("Documents/new.txt");
        // The document count is still 1 after one file is swapped for another, yet the new file is
        // copied and the deleted one's copy remains.
        Robolectric.buildActivity(MainActivity.class).setup().get().processDOCCount();
        assertTrue(new File(docCache, "Documents/new.txt").exists() && new File(docCache, "Documents/a.pdf").exists());
        // one more: the scan copies it and stores the new count
        write("Documents/more.xls");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.processDOCCount();
        assertTrue(new File(docCache, "Documents/more.xls").exists());
        // The count is now 2, for new.txt and more.xls.
        assertEquals(2, new DBHelper(main).getDOCCount());
    }

    void write(String path) throws Exception {
        File file = new File(ext, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
    }
}
