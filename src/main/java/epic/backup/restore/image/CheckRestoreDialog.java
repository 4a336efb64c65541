/*
 * Shows a title-less dialog that names the restore folder. Tapping its one button asks the system
 * for a content picker pointed at that folder on external storage, started from the activity
 * passed to the constructor. The dialog closes after any click.
 */
package epic.backup.restore.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import epic.backup.restore.R;

import java.io.File;

public class CheckRestoreDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Host activity; openFolder starts its intent from here rather than from the dialog.
     */
    public Activity activitym;
    public Dialog dialog;
    public Button check_button;
    public TextView restoreLocation;

    public CheckRestoreDialog(Activity a) {
        super(a);
        this.activitym = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.dailog_recover);
        check_button = findViewById(R.id.check_butt);
        restoreLocation = findViewById(R.id.restorefolder);
        restoreLocation.setText("/PhotoVideoRestore_EPIC/");
        check_button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_butt:
                openFolder();
                break;
            default:
                break;
        }
        // Runs for every click, not just the check button, so the dialog never stays open after a
        // tap.
        dismiss();
    }

    public void openFolder() {
        // Same folder name as the one shown in restoreLocation, appended to the external storage
        // root; the two strings must stay equal.
        File file_location = new File((Environment.getExternalStorageDirectory().getPath()) + "/PhotoVideoRestore_EPIC/");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri mydir_uri = Uri.fromFile(file_location);
        intent.setDataAndType(mydir_uri, "*/*");
        activitym.startActivity(intent);
    }

}
