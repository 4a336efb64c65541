package epic.backup.restore.image;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;

import epic.backup.restore.ImageRecover.DialogRestore;
import epic.backup.restore.ImageRecover.ImagesFilesConst;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Copies the selected images of one folder (indexes into its list in ImagesFilesConst) into the
 * folder that DialogRestore names and opens, then shows that dialog, or "Restore Failed" if a copy
 * failed. The sources stay in place.
 */
public class RecovefileAsync extends AsyncTask<Void, Void, Void> {
    Activity activity;
    ArrayList<File> selectedFiles = new ArrayList<>();
    boolean failed;

    public RecovefileAsync(Context context, int folderPosition, ArrayList<Integer> selected, Activity activity) {
        this.activity = activity;
        // The files are picked here on the main thread, where the selection list changes.
        for (int i : selected) {
            selectedFiles.add(ImagesFilesConst.organizedByFolder.get(ImagesFilesConst.hashMapKeys.get(folderPosition)).get(i));
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File restoreFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/PhotoVideoRestore_EPIC/");
        for (File file : selectedFiles) {
            try {
                FileUtils.copyFileToDirectory(file, restoreFolder);
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (failed) {
            Toast.makeText(activity, "Restore Failed", Toast.LENGTH_SHORT).show();
        } else {
            new DialogRestore(activity).show();
        }
    }
}
