/*
 * Zips a list of file paths into one archive at filePath on a background thread, reporting each
 * stage to a BackUpListener. onBackUpStart runs first on the UI thread and onProcess on the worker
 * thread. Then onFinish follows success, or onCancelError follows a failure. Cancelling deletes
 * the archive and reports onCancel, or onCancelError if the delete fails. A separate static helper
 * asks the user for storage permissions.
 */
package epic.backup.restore.audio.engines;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackUpAsyncTask extends AsyncTask<String, Integer, String> {

    //region Storage Permission
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asks only when write access is missing, but requests read and write together under code 1.
     * The call returns before the user answers, and the answer goes to the activity's permission
     * callback.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
    //endregion

    //region Back Up Async Task
    public interface BackUpListener {
        void onFinish();

        void onBackUpStart();

        void onProcess();

        void onCancel();

        void onCancelError();
    }

    private BackUpListener mListener;

    private Context mContext;

    private String[] fileData;

    private String filePath;

    public BackUpAsyncTask(Context context, BackUpListener listener, String[] fileData, String filePath) {
        mListener = listener;
        this.fileData = fileData;
        this.mContext = context;
        this.filePath = filePath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onBackUpStart();
        }
    }

    private final int BUFFER = 1024;

    @Override
    protected String doInBackground(String... params) {
        if (mListener != null) {
            mListener.onProcess();
        }
        // Try-with-resources closes the archive on every exit, so the file is already closed when
        // onCancelled later tries to delete it.
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(filePath)))) {
            byte data[] = new byte[BUFFER];

            for (String path : fileData) {
                try (BufferedInputStream origin = new BufferedInputStream(new FileInputStream(path), BUFFER)) {
                    // Only the text after the last '/' becomes the entry name, e.g.
                    // "/sdcard/Music/a.mp3" becomes "a.mp3". Two inputs with the same file name in
                    // different folders make ZipOutputStream throw a duplicate-entry ZipException.
                    ZipEntry entry = new ZipEntry(path.substring(path.lastIndexOf("/") + 1));
                    out.putNextEntry(entry);

                    int count;

                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                }
                // Cancellation is checked only between files, so a large file is always written in
                // full before the loop stops.
                if (isCancelled()) {
                    break;
                }
            }
        } catch (Exception e) {
            // A failure, such as a missing input file, is returned, and the listener then gets
            // onCancelError instead of onFinish.
            e.printStackTrace();
            return e.toString();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mListener != null) {
            // A null result means every file was written. After cancel, AsyncTask calls
            // onCancelled instead of this method.
            if (result == null) {
                mListener.onFinish();
            } else {
                mListener.onCancelError();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (new File(filePath).delete()) {
            if (mListener != null) {
                mListener.onCancel();
            }
        } else {
            if (mListener != null) {
                mListener.onCancelError();
            }
        }
    }


}
