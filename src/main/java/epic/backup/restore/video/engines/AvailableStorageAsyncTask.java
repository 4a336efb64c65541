/*
 * Adds up an array of sizes on a worker thread and hands the total to the listener, whose onStart,
 * onProcess and onFinish calls bracket the work. onProcess runs on the background thread, so a
 * listener must not touch views there.
 */
package epic.backup.restore.video.engines;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class AvailableStorageAsyncTask extends AsyncTask<String, Integer, String> {

    public interface AvailableStorageListener {
        public void onStart();

        public void onProcess();

        public void onFinish(double size);
    }

    /* Class Properties */
    private AvailableStorageListener mListener;
    private Context mContext;
    private double[] fileData;

    public AvailableStorageAsyncTask(Context context, final AvailableStorageListener listener, final double[] fileData) {
        this.mListener = listener;
        this.mContext = context;
        this.fileData = fileData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.mListener != null) {
            this.mListener.onStart();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        if (this.mListener != null) {
            this.mListener.onProcess();
        }

        double size = 0;

        for (double val : fileData) {
            Log.i("", " Data Size = " + val);
            size += val;
        }
        Log.i("SIZE", "" + size);
        // The sum travels as a String and is parsed back in onPostExecute; String.valueOf and
        // Double.parseDouble round-trip a double exactly, and an empty array yields 0.0.
        return String.valueOf(size);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (mListener != null) {
            mListener.onFinish(Double.parseDouble(result));
        }
    }

}
