/*
 * Shows a dialog with no title that names the restore folder. When its button is pressed, the
 * dialog closes itself and starts a content-picking activity pointed at that folder on primary
 * external storage. The static size helpers format byte counts for a file or a folder tree and do
 * not take part in the dialog flow.
 */
package epic.backup.restore.ImageRecover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import epic.backup.restore.R;

import java.io.File;
import java.text.DecimalFormat;

public class DialogRestore extends Dialog implements View.OnClickListener{

    public Activity activitym;

    public TextView restoreLocation;

    public Button check_button;



    public DialogRestore(Activity a) {
        super(a);

        this.activitym = a;
    }

    /**
     * The floor of the log base 1024 picks the unit, so 1048576 bytes is group 2 and prints as "1
     * MB". Non-positive input returns "0".
     */
    public static String FormetFileSize(long fileS) {
        String size = "";
        if (fileS <= 0) {
            size = "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB",};

            int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
            size = new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

        }
        return size;
    }

    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);//可以是文件或文件夹
        long fileS = 0;
        try {
            if (file.isDirectory()) {
                fileS = getFileSizes(file);
            } else {
                fileS = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormetFileSize(fileS);
    }

    private static long getFileSize(File f) throws Exception
    {
        long size = 0;
        if (f.exists())
        {
            size = f.length();
        }
        return size;
    }

    /**
     * A folder that cannot be listed returns 0. Otherwise the method adds file lengths through
     * every nested level.
     */
    private static long getFileSizes(File f) throws Exception
    {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++)
        {
            if (flist[i].isDirectory())
            {
                size = size + getFileSizes(flist[i]);
            }
            else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Installs a VM policy built with no detections enabled. This replaces the process-wide
        // policy, so it affects later work anywhere in the app, not only in this dialog.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.dailog_recover);

        check_button = findViewById(R.id.check_butt);

        restoreLocation = findViewById(R.id.restorefolder);

        // This label is fixed text, and openFolder builds its path from the same string under
        // external storage.
        restoreLocation.setText("/PhotoVideoRestore_EPIC/");
        check_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.check_butt:
                openFolder();
                break;
        }
    }

    public void openFolder() {



        // The dialog is dismissed before the picker activity is started.
        dismiss();

        String folderName="/PhotoVideoRestore_EPIC/";
        File file = new File(Environment.getExternalStorageDirectory().getPath()+folderName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);

            i.setDataAndType(Uri.fromFile(file),"*/*");

            i.setDataAndType(FileProvider.getUriForFile(getContext(), "epic.backup.restore.provider", file), "*/*");
            getContext().startActivity(i);


        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(Uri.fromFile(file), "*/*");
            getContext().startActivity(intent);
        }

    }
}
