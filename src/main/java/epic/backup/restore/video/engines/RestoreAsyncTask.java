/*
 * Unpacks a zip archive into targetDir on a worker thread and reports start, progress, finish,
 * error or cancel to an optional listener. Entries are streamed one at a time, with parent folders
 * created as needed and existing files overwritten. onProcess is called from the background
 * thread. After a clean run the archive itself is deleted; a cancel leaves both the archive and
 * any files already extracted.
 */
package epic.backup.restore.video.engines;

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

public class RestoreAsyncTask extends AsyncTask<String, Integer, String> {

    public interface RestoreListener {
        public void onRestoreStart();

        public void onProcess();

        public void onFinish();

        public void onRestoreError();

        public void onCancel();
    }

    /* Class Properties */
    private final int BUFFER = 1024;
    private RestoreListener mListener;
    private File zipFile;
    private File targetDir;
    private Context mContext;

    public RestoreAsyncTask(final Context context, final RestoreListener listener, File zipFile, File targetDir) {
        this.mListener = listener;
        this.mContext = context;
        this.zipFile = zipFile;
        this.targetDir = targetDir;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.mListener != null) {
            this.mListener.onRestoreStart();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        if (this.mListener != null) {
            this.mListener.onProcess();
        }

        ZipInputStream zis = null;

        // A rejected entry or any I/O error ends extraction through the catch below, which
        // returns the error; entries already written stay on disk.
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[BUFFER];
            // The canonical target path is computed once and compared with each entry's canonical
            // path. With target /a/data, an entry named ../x.mp4 resolves to /a/x.mp4 and fails
            // both tests, while an entry resolving to the target itself passes.
            String targetPath = targetDir.getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDir, ze.getName());
                // Reject entries that would be written outside the target directory
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
                    throw new IOException("Entry outside of target directory: " + ze.getName());
                // A directory entry is its own folder to create, while a file entry needs its
                // parent, so files extract correctly even without an earlier directory entry for
                // their folder.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zis.read(buffer)) != -1){
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
					// The check sits in finally after each file is closed. When the task is
					// cancelled, this break also discards any exception from writing that file, so
					// doInBackground returns null. Directory entries skip the check through
					// continue.
					if (isCancelled())
					{
						break;
					}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        } finally {
            if (zis != null)
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return null;
    }

    /**
     * Also runs when extraction stopped on an error (a non-null result): the archive is then
     * kept and onRestoreError reported. After a full extraction the archive is deleted, and
     * onFinish versus onRestoreError depends on whether that delete succeeded.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (result == null && zipFile.delete())
        {
            if (mListener != null) {
                mListener.onFinish();
            }
        }
        else
        {
            if (mListener != null) {
                mListener.onRestoreError();
            }
        }
    }

    @Override
    protected void onCancelled() {
        // Only the listener is told. Nothing is deleted here, and onPostExecute does not run after
        // a cancel, so the archive stays on disk.
        super.onCancelled();

        if (mListener != null) {
            mListener.onCancel();
        }
    }
}
