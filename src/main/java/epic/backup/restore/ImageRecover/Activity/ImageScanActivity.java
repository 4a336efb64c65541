/*
 * Sets up the folder grid, then runs one background task that walks every storage volume and
 * groups the images it finds by parent folder, in first-seen order. Each folder's list is sorted
 * with ImagesComparator. The results are published to ImagesFilesConst on the main thread before
 * the grid adapter is attached. The position of a clicked cell is passed to ImageView_Activity as
 * the "position" extra.
 */
package epic.backup.restore.ImageRecover.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.commons.io.FilenameUtils;

import epic.backup.restore.ImageRecover.ImagesComparator;
import epic.backup.restore.ImageRecover.ImagesFetcher;
import epic.backup.restore.ImageRecover.ImagesFilesConst;
import epic.backup.restore.R;
import epic.backup.restore.image.GridViewFolderAdapter;
import epic.backup.restore.image.ImageView_Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Photo start screen: scans the storage volumes for images off the main thread, hidden folders
 * included, shows them one cell per folder and opens a folder in ImageView_Activity.
 */
public class ImageScanActivity extends AppCompatActivity {
    // Screen width in pixels, read by ImageView_Activity for its column width.
    public static int ScreenWidth;
    /**
     * Extensions are compared after lowercasing, so "IMG.JPG" matches. A name with no extension
     * gives an empty string, which matches nothing.
     */
    static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    GridView gridFolders;
    TextView tvScanStatus;
    ExecutorService executorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_scan_activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ScreenWidth = displayMetrics.widthPixels;
        gridFolders = findViewById(R.id.gridFolders);
        tvScanStatus = findViewById(R.id.tvScanStatus);
        gridFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ImageScanActivity.this, ImageView_Activity.class);
                // i is the clicked cell's position in the grid.
                intent.putExtra("position", i);
                startActivity(intent);
            }
        });

        // A single worker thread runs the whole scan, so the walk never blocks the main thread.
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            ArrayList<File> found = new ArrayList<>();
            ArrayList<String> volums = ImagesFetcher.getStorageVolums(this);
            // When no volume list is returned, found stays empty and the screen ends up showing
            // "No images found".
            if (volums != null) {
                for (String volum : volums) {
                    findImages(new File(volum), found);
                }
            }
            HashMap<String, ArrayList<File>> byFolder = new HashMap<>();
            // keys records folders in the order they are first seen, because the HashMap itself
            // keeps no order. For example, /a/1.jpg, /b/2.jpg and /a/3.jpg give keys [/a, /b],
            // with /a holding 1.jpg and 3.jpg.
            ArrayList<String> keys = new ArrayList<>();
            for (File file : found) {
                if (!byFolder.containsKey(file.getParent())) {
                    byFolder.put(file.getParent(), new ArrayList<>());
                    keys.add(file.getParent());
                }
                // get never returns null here, because a missing folder was put into the map just
                // above.
                byFolder.get(file.getParent()).add(file);
            }
            for (String key : keys) {
                Collections.sort(byFolder.get(key), new ImagesComparator());
            }
            // The adapters read these statics on the main thread, so a finished scan replaces
            // them there.
            runOnUiThread(() -> {
                // Whole lists are replaced rather than edited, so a reader on the main thread
                // never sees a half-filled result.
                ImagesFilesConst.foundFiles = found;
                ImagesFilesConst.organizedByFolder = byFolder;
                ImagesFilesConst.hashMapKeys = keys;
                // Empty keys means the walk found no image, and the status text stays visible to
                // say so.
                if (keys.isEmpty()) {
                    tvScanStatus.setText("No images found");
                } else {
                    tvScanStatus.setVisibility(View.GONE);
                }
                // The adapter is attached last, so it is built only after the new statics are in
                // place.
                gridFolders.setAdapter(new GridViewFolderAdapter(this));
            });
        });
    }

    /**
     * Depth-first walk that adds every image file, by extension, to found. Folders whose names
     * start with "." are walked too. An unreadable folder adds nothing.
     */
    void findImages(File folder, ArrayList<File> found) {
        File[] listFiles = folder.listFiles();
        // listFiles returns null for a path that is not a readable directory, and that branch
        // simply ends.
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            if (file.isDirectory()) {
                // Recursion goes as deep as the folders are nested.
                findImages(file, found);
            } else if (IMAGE_EXTENSIONS.contains(FilenameUtils.getExtension(file.getName()).toLowerCase())) {
                found.add(file);
            }
        }
    }
}
