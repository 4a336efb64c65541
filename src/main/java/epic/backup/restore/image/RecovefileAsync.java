package epic.backup.restore.image;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/** Placeholder until its issue writes the restore. */
public class RecovefileAsync extends AsyncTask<Void, Void, Void> {
    public RecovefileAsync(Context context, int folderPosition, ArrayList<Integer> selected, Activity activity) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
