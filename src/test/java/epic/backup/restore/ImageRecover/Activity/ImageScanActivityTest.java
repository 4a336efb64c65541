/*
 * Robolectric tests for the image-recovery scan and the restore flow built on it. Each test writes
 * small PNG files under external storage with chosen modification times, launches the scan
 * activity, and waits for the folder grid's adapter before reading the results the scan leaves in
 * the static ImagesFilesConst fields. One test goes from the home tile through the folder grid
 * into the image viewer, toggles selections and restores them, then checks both restore dialogs.
 * The others check which files are kept, their per-folder order, that a rescan replaces earlier
 * results, and the empty case.
 */
package epic.backup.restore.ImageRecover.Activity;

import static epic.backup.restore.Version10AboveBackupRestore.DocumentBackupTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import epic.backup.restore.ImageRecover.ImagesFilesConst;
import epic.backup.restore.MainActivity;
import epic.backup.restore.R;
import epic.backup.restore.image.CheckRestoreDialog;
import epic.backup.restore.image.ImageView_Activity;

@RunWith(RobolectricTestRunner.class)
public class ImageScanActivityTest {

    /**
     * Writes an 8×8 PNG at a path relative to the storage root and creates its folders first. The
     * bytes are always PNG whatever the extension, so the expectations on .txt and extension-less
     * files below turn on the file name alone.
     */
    static File image(String path, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is set after the stream is closed, because writing would move it again. Tests
        // rely on these times for the oldest-first order.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Runs the activity through its whole lifecycle with the given intent, which is null in the
     * scan-only tests. It then waits until the folder grid has an adapter, which the tests treat
     * as the end of the scan before they read ImagesFilesConst.
     */
    static ImageScanActivity scan(Intent intent) throws Exception {
        ImageScanActivity activity = Robolectric.buildActivity(ImageScanActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridFolders);
        await(() -> grid.getAdapter() != null);
        return activity;
    }

    /** What the user sees at a cell's corner once it is drawn. */
    static int corner(View cell) {
        // A view that has not been laid out draws at zero size, so the cell is measured at a fixed
        // 200-pixel width and free height first. The pixel at (1,1) then acts as a fingerprint
        // that tells selected cells from unselected ones.
        cell.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cell.layout(0, 0, 200, cell.getMeasuredHeight());
        Bitmap picture = Bitmap.createBitmap(200, cell.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(picture));
        return picture.getPixel(1, 1);
    }

    /**
     * Native graphics mode makes decoded bitmaps and drawn pixels real, which the thumbnail and
     * corner checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTileShowsFoldersOpensOneAndRestoresTheSelection() throws Exception {
        File old = image("DCIM/Camera/old.jpg", 1000000L);
        File recent = image("DCIM/Camera/recent.jpg", 2000000L);
        image(".thumbnails/cached.png", 1000000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin_photo).performClick();
        ImageScanActivity scanActivity = scan(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, ImageScanActivity.ScreenWidth);

        GridView folders = scanActivity.findViewById(R.id.gridFolders);
        // The two folders are Camera and .thumbnails; hidden folders are listed, as the next test
        // also expects for .trashed.
        assertEquals(2, folders.getAdapter().getCount());
        // The test does not fix the folder order, so the grid position is looked up by the folder
        // path.
        int camera = ImagesFilesConst.hashMapKeys.indexOf(old.getParent());
        View cell = folders.getAdapter().getView(camera, null, folders);
        // A folder cell has two thumbnail slots, and with two images in Camera both must hold a
        // decoded bitmap.
        for (int id : new int[]{R.id.grid_item_image1, R.id.grid_item_image2}) {
            assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(id)).getDrawable()).getBitmap());
        }
        folders.performItemClick(cell, camera, 0);
        Intent open = shadowOf(scanActivity).getNextStartedActivity();
        // The viewer receives the folder's index as the "position" extra.
        assertEquals(camera, open.getIntExtra("position", -1));

        // A rotation recreates the screen on the same folder.
        ImageView_Activity viewer = Robolectric.buildActivity(ImageView_Activity.class, open).setup().recreate().get();
        GridView images = viewer.findViewById(R.id.gridView1);
        assertEquals(2, images.getAdapter().getCount());
        // With nothing selected, restore only shows a toast and opens no dialog.
        viewer.findViewById(R.id.linrestore).performClick();
        assertEquals("Please select images to restore_video !", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Cells built fresh (convertView null) for positions 0 and 1 serve as selected and
        // unselected references.
        View first = images.getAdapter().getView(0, null, images), second = images.getAdapter().getView(1, null, images);
        images.performItemClick(first, 0, 0);
        assertNotEquals(corner(second), corner(first));
        // A cell the grid recycles for an unselected image shows it unselected.
        assertEquals(corner(second), corner(images.getAdapter().getView(1, first, images)));
        // Reusing the first view for position 0 keeps it selected, so the selected look follows
        // the position, not the view object.
        assertNotEquals(corner(second), corner(images.getAdapter().getView(0, first, images)));
        images.performItemClick(first, 0, 0);
        assertEquals(corner(second), corner(first));
        // The first click here reselects image 0 and the second selects image 1, so both are
        // restored.
        images.performItemClick(first, 0, 0);
        images.performItemClick(second, 1, 0);
        viewer.findViewById(R.id.linrestore).performClick();
        // The dialog appears only after the copy, so the test waits for it before listing the
        // folder.
        await(() -> ShadowDialog.getLatestDialog() != null);
        File restored = new File(Environment.getExternalStorageDirectory(), "PhotoVideoRestore_EPIC");
        // The folders are compared as sets because File.list gives no order. Both originals are
        // restored under their own names.
        assertEquals(new HashSet<>(Arrays.asList(old.getName(), recent.getName())), new HashSet<>(Arrays.asList(restored.list())));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("/" + restored.getName() + "/", ((TextView) dialog.findViewById(R.id.restorefolder)).getText().toString());
        dialog.findViewById(R.id.check_butt).performClick();
        Intent picker = shadowOf(viewer).getNextStartedActivity();
        // The dialog's button opens the folder as a FileProvider content URI with a wildcard type.
        assertEquals(FileProvider.getUriForFile(viewer, "epic.backup.restore.provider", restored), picker.getData());
        assertEquals("*/*", picker.getType());

        CheckRestoreDialog check = new CheckRestoreDialog(viewer);
        check.show();
        assertEquals("/" + restored.getName() + "/", check.restoreLocation.getText().toString());
        check.check_button.performClick();
        // When built directly, CheckRestoreDialog shows the same label, but its button launches a
        // plain file Uri of the folder instead.
        assertEquals(Uri.fromFile(restored), shadowOf(viewer).getNextStartedActivity().getData());
    }

    @Test
    public void scanKeepsImagesOnlyGroupsByFolderOldestFirstAndRescanReplaces() throws Exception {
        // The mix covers an upper-case extension, webp, a hidden folder, a .txt file and a file
        // named just "jpg". Only the first four count as images.
        File newest = image("Pictures/Trip/c.JPG", 3000000L);
        File oldest = image("Pictures/Trip/a.webp", 1000000L);
        File middle = image("Pictures/Trip/b.png", 2000000L);
        File hidden = image("Pictures/.trashed/d.jpeg", 1000000L);
        image("Pictures/Trip/notes.txt", 1000000L);
        image("Pictures/Trip/jpg", 1000000L);
        scan(null);
        assertEquals(4, ImagesFilesConst.foundFiles.size());
        // Within a folder the files are ordered oldest first by modification time: a (1000000), b
        // (2000000), c (3000000), regardless of write order.
        assertEquals(Arrays.asList(oldest, middle, newest), ImagesFilesConst.organizedByFolder.get(newest.getParent()));
        assertEquals(Arrays.asList(hidden), ImagesFilesConst.organizedByFolder.get(hidden.getParent()));
        // hashMapKeys lists the same folders as the map's key set, with no duplicates.
        assertEquals(ImagesFilesConst.organizedByFolder.keySet(), new HashSet<>(ImagesFilesConst.hashMapKeys));
        assertEquals(2, ImagesFilesConst.hashMapKeys.size());

        hidden.delete();
        // After the hidden file is deleted, a rescan holds three files and one folder, so old
        // results are replaced and not appended.
        scan(null);
        assertEquals(3, ImagesFilesConst.foundFiles.size());
        assertEquals(Arrays.asList(newest.getParent()), ImagesFilesConst.hashMapKeys);
        assertEquals(Arrays.asList(oldest, middle, newest), ImagesFilesConst.organizedByFolder.get(newest.getParent()));
    }

    @Test
    public void emptyScanSaysSo() throws Exception {
        // Only a non-image file exists, so the grid is empty and the status text reports it.
        image("Documents/notes.txt", 1000000L);
        ImageScanActivity activity = scan(null);
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridFolders)).getAdapter().getCount());
        assertEquals("No images found", ((TextView) activity.findViewById(R.id.tvScanStatus)).getText().toString());
    }
}
