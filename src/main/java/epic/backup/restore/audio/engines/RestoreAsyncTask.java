/*
 * Unpacks a zip archive into a target directory on a background thread and reports to a
 * RestoreListener. onRestoreStart runs on the UI thread and onProcess on the worker thread. Then
 * comes onFinish or onRestoreError after the work ends, or onCancel if the task was cancelled.
 */
package epic.backup.restore.audio.engines;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zipFile into targetDir, then deletes zipFile once the task completes without
 * cancellation or error.
 */
public class RestoreAsyncTask extends AsyncTask<String, Integer, String> {
    public interface RestoreListener {
        void onFinish();

        void onRestoreError();

        void onRestoreStart();

        void onProcess();

        void onCancel();
    }

    private RestoreListener mListener;

    private Context mContext;

    private File zipFile, targetDir;

    public RestoreAsyncTask(Context context, RestoreListener listener, File zipFile, File targetDir) {
        mListener = listener;
        this.mContext = context;
        this.zipFile = zipFile;
        this.targetDir = targetDir;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onRestoreStart();
        }
    }

    private final int BUFFER = 1024;

    @Override
    protected String doInBackground(String... ignored) {
        if (mListener != null) {
            mListener.onProcess();
        }
        ZipInputStream zis;
        try {
            // If the archive cannot be opened, the method returns here, before the try whose
            // finally would close a stream that does not exist.
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[BUFFER];
            // The trailing separator stops a sibling such as "/data/music2" from passing the
            // prefix check for "/data/music".
            String targetPath = targetDir.getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDir, ze.getName());
                // Skip entries whose names would resolve outside the target directory
                if (!file.getCanonicalPath().startsWith(targetPath))
                    continue;
                // For a file entry "a/b/c.mp3", the folders targetDir/a/b are created before the
                // file is written.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // A failed mkdirs throws, and the catch below turns it into an error result.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                try (FileOutputStream fout = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                }
                // Cancellation is checked only after a whole entry has been written.
                if (isCancelled()) {
                    break;
                }
            }
        } catch (Throwable e) {
            return e.toString();
        } finally {
            try {
                // Closing here covers success, error and cancel alike.
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A non-null result above names the error that ended extraction.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The archive is deleted only after a full extraction. onRestoreError signals an
        // extraction error or a failed deletion.
        if (result == null && zipFile.delete()) {
            if (mListener != null) {
                mListener.onFinish();
            }
        } else {
            if (mListener != null) {
                mListener.onRestoreError();
            }

        }
    }

    /**
     * On cancel the archive is kept along with any files already extracted, since only
     * onPostExecute deletes it.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

}
