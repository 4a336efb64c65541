/*
 * Adds up an array of sizes on a background thread and hands the total to a listener. onStart runs
 * on the UI thread before the work, onProcess on the worker thread, and onFinish on the UI thread
 * with the sum. The execute parameters are ignored.
 */
package epic.backup.restore.audio.engines;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class AvailableStorageAsyncTask extends AsyncTask<String, Integer, String> {

    private AvailableStorageListener mListener;
    private Context mContext;
    private double[] fileData;

    public interface AvailableStorageListener {
        void onFinish(double size);

        void onStart();

        void onProcess();
    }

    public AvailableStorageAsyncTask(Context context, AvailableStorageListener listener, double[] fileData) {
        mListener = listener;
        this.mContext = context;
        this.fileData = fileData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Called from the worker thread, so the listener must not touch views here.
        if (mListener != null) {
            mListener.onProcess();
        }
        double size = 0;
        // An empty array gives a total of 0.
        for (double dataSize : fileData) {
            Log.i("", " Data Size = " + dataSize);
            size = size + dataSize;
        }
        Log.i("SIZE", "" + size);
        // The total travels as text and is parsed back in onPostExecute, e.g. sizes 1.5 and 2.5
        // give "4.0" and then 4.0.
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
