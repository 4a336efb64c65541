/*
 * Writes a list of files into one zip archive at filePath on a worker thread, reporting start,
 * progress, finish, cancel or error to an optional listener. verifyStoragePermissions is a
 * separate static helper that asks for read and write storage access when write access is not yet
 * granted. onProcess is called from the background thread. A cancel takes effect between files,
 * and the partly written archive is then deleted.
 */
package epic.backup.restore.video.engines;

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
	
	public interface BackUpListener{
		public void onBackUpStart();
		public void onProcess();
		public void onFinish();
		public void onCancel();
		public void onCancelError();
	}
	
	/*Helper Properties*/
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	public static void verifyStoragePermissions(Activity activity) {
	    int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    if (permission != PackageManager.PERMISSION_GRANTED) {
	        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
	    }
	}
	
	/* Class Properties */
	private BackUpListener mListener;
	private Context mContext;
	private final int BUFFER = 1024;
	private String[] fileData;
	private String filePath;
	
	public BackUpAsyncTask(final Context context, final BackUpListener listener, String[] fileData, String filePath) {
		this.mListener = listener;
		this.fileData = fileData;
		this.mContext = context;
		this.filePath = filePath;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.mListener != null){
			this.mListener.onBackUpStart();
		}
	}
	@Override
	protected String doInBackground(String... params) {
		if (this.mListener != null){
			this.mListener.onProcess();
		}

		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(filePath)))) {
			byte data[] = new byte[BUFFER];

			for (String file : fileData){
				try (BufferedInputStream origin = new BufferedInputStream(new FileInputStream(file), BUFFER)) {
					// Only the file name after the last slash becomes the entry name, so the
					// archive is flat. Two inputs with the same name give a duplicate entry, which
					// ZipOutputStream rejects with an exception that ends the task through the
					// catch.
					ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;

					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				}
				// Checked only after a whole file is copied, so a cancel during a large file still
				// finishes that file first.
				if (isCancelled())
				{
					break;
				}
			}
		} catch (Exception e) {
			// Any failure, such as an unreadable file, ends the archive at that point; the
			// non-null result makes onPostExecute report onCancelError instead of onFinish.
			e.printStackTrace();
			return e.toString();
		}

		return null;
	}
	/**
	 * Not called after a cancel; AsyncTask calls onCancelled instead. A non-null result means
	 * the archive could not be completed.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (mListener != null){
			if (result == null)
				mListener.onFinish();
			else
				mListener.onCancelError();
		}
	}

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // AsyncTask calls this after doInBackground has returned, so the zip stream is already
        // closed and the archive can be removed; onCancel is reported only if that delete
        // succeeds.
        if (new File(filePath).delete())
		{
			if (mListener != null){
				mListener.onCancel();
			}
		}
		else
		{
			if (mListener != null){
				mListener.onCancelError();
			}
		}
    }
}
