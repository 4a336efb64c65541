/*
 * Shows video entries from the app database whose files still exist on disk, and lets the user
 * restore or delete the ones selected in the list. onCreate sets up the toolbar, ad banner and
 * DBHelper, then calls showList. showList loads the rows, filters them with File.exists and
 * attaches the restore and delete handlers to the two buttons. Both handlers act on the adapter's
 * current selection, then rebuild deletedFileModels from a fresh database query in the same list
 * object and notify the adapter. The static helpers turn a path into a readable size, and the menu
 * handlers open store, share, mail and privacy screens.
 */
package epic.backup.restore.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import epic.backup.restore.Adapter.AdapterDeletedVideo;
import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.Model.DeletedVideoModel;
import epic.backup.restore.PrivacyPolicyActivity;
import epic.backup.restore.R;
import epic.backup.restore.SplashActivity;
import epic.backup.restore.Global.GlobalMethod;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoRecoveryActivity extends AppCompatActivity {

    RecyclerView rvAlbum;
    Context context;
    RelativeLayout layout;
    Toolbar toolbar;
    DBHelper dbHelper;
    LinearLayout lin_restore,lin_delete;
    AdapterDeletedVideo adapter;

    /**
     * Database rows whose files exist when loaded; passed to the adapter, and cleared and refilled
     * in place after each restore or delete.
     */
    List<DeletedVideoModel> deletedFileModels = new ArrayList<>();
    /**
     * Copies of the loaded rows built in showList, each with selection cleared and a date taken
     * from the file's last-modified time.
     */
    List<DeletedVideoModel> deletedVideoModels = new ArrayList<>();

    /**
     * A directory is summed recursively and anything else uses its own length. If a check throws,
     * the error is printed and size stays 0, so the result is "0".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormetFileSize(size);
    }

    /**
     * The size is the file's length. A path that does not exist gives 0.
     */
    private static long getFileSize(File f) throws Exception {

        long size = 0;
        if (f.exists()) {
            size = f.length();
            return size;
        }
        return size;

    }

    /**
     * Recurses into subdirectories and adds up file sizes. listFiles() returns null for an
     * unreadable directory, which then adds nothing to the sum.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++) {
            size = size + (flist[i].isDirectory() ? getFileSizes(flist[i]) : getFileSize(flist[i]));
        }
        return size;
    }

    /**
     * Formats a byte count with a unit picked by powers of 1024. Zero or negative counts give "0"
     * with no unit.
     */
    public static String FormetFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};

        // Whole number of 1024 steps in size, truncated by the int cast. For 1536 the ratio is
        // 3.186 / 3.010, about 1.06, so the index is 1 (KB). For 500 the index is 0 (B).
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024));


        // Scales into the chosen unit: 1536 / 1024 = 1.5, which prints as "1.5 KB".
        double num = size / Math.pow(1024, unitIndex);

        // At most one decimal place, with digit grouping: 1023 bytes stays below one KB and prints
        // as "1,023 B".
        DecimalFormat df = new DecimalFormat("#,##0.#");
        String hrSize = df.format(num);
        return hrSize + " " + units[unitIndex];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videorecoveryactivity);
        toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Installs a VM policy built with no detections enabled, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        context = this;
        layout = findViewById(R.id.adView);
        // Failures while loading the banner are swallowed, so the screen still opens without an
        // ad.
        try {

            SplashActivity.erecoveryAds_class.loadBanner(VideoRecoveryActivity.this, layout);

        }catch (Exception e)
        {

        }
        // showList reads from dbHelper and attaches listeners to both buttons, so these three
        // assignments must come before it.
        dbHelper = new DBHelper(VideoRecoveryActivity.this);
        lin_delete = findViewById(R.id.lin_delete);
        lin_restore = findViewById(R.id.lin_restore);
        showList();
    }

    /** Lists and wires restore and delete; AudioRecoveryActivity overrides it for audio. */
    void showList() {
        // Only rows whose file is still on disk are listed; rows for missing files stay in the
        // database but are skipped here.
        List<DeletedVideoModel> videoDetailList = dbHelper.getRecoverDeletedVideoDetail();
        if (videoDetailList.size()>0){
            for (int i=0; i<videoDetailList.size(); i++){
                File file = new File(videoDetailList.get(i).getFilePath());
                if (file.exists()){
                    deletedFileModels.add(videoDetailList.get(i));
                }
            }
        }


        rvAlbum = findViewById(R.id.rvDeletedVideo);
        rvAlbum.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvAlbum.setLayoutManager(layoutManager);

        // Each copy starts unselected. If a file vanished after the existence check, lastModified
        // returns 0 and the date becomes the epoch.
        for (int i=0; i<deletedFileModels.size(); i++){
            DeletedVideoModel videoModel = new DeletedVideoModel();
            videoModel.setFileName(deletedFileModels.get(i).getFileName());
            videoModel.setFilePath(deletedFileModels.get(i).getFilePath());
            videoModel.setSelected(false);

            File file = new File(deletedFileModels.get(i).getFilePath());
            // here you can get the modified time(a long value)
            long revisedTime = file.lastModified();
            Date revisedDate = new Date(revisedTime);
            videoModel.setDeletedDate(revisedDate);
            deletedVideoModels.add(videoModel);
        }

        // The adapter receives deletedFileModels, the same list object that the click handlers
        // below clear and refill.
        adapter = new AdapterDeletedVideo(VideoRecoveryActivity.this, deletedFileModels);
        rvAlbum.setAdapter(adapter);

        lin_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read once before the loop, so a restore works on the items
                // selected at the time of the click.
                List<DeletedVideoModel> selectedVideos = adapter.getSelectedVideoList();

                for (int i=0; i<selectedVideos.size(); i++){
                    File myFile = new File(selectedVideos.get(i).getFilePath());

                    // The source is the item's parent directory with a trailing slash. The target
                    // is a fixed folder under the external storage root.
                    String from =  myFile.getParent() + "/";
                    String fileName = selectedVideos.get(i).getFileName();
                    String to = Environment.getExternalStorageDirectory() + File.separator + "PhotoVideoRestoreEpic/Video/";

                    // The source file and its database row are removed only after
                    // restoreDeletedPath has copied that item.
                    if (GlobalMethod.restoreDeletedPath(from, fileName,  to)) {
                        File file = new File(selectedVideos.get(i).getFilePath());
                        file.delete();

                        dbHelper.removeRecoverVideoPath(selectedVideos.get(i).getFilePath());
                    }
                }
                // Reloads from the database and keeps only existing files, so restored items,
                // whose rows and source files were removed, drop out of the list.
                List<DeletedVideoModel> videoDetailList = dbHelper.getRecoverDeletedVideoDetail();
                deletedFileModels.clear();
                if (videoDetailList.size()>0){
                    for (int i=0; i<videoDetailList.size(); i++){
                        File file = new File(videoDetailList.get(i).getFilePath());
                        if (file.exists()){
                            deletedFileModels.add(videoDetailList.get(i));
                        }
                    }
                }
                // A full refresh, because the list contents were replaced rather than edited item
                // by item.
                adapter.notifyDataSetChanged();
            }
        });

        lin_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the files are deleted and their database rows remain. The refresh below
                // still hides them, because it keeps an entry only if its file exists.
                List<DeletedVideoModel> selectedVideos = adapter.getSelectedVideoList();

                for (int i=0; i<selectedVideos.size(); i++){
                    File file = new File(selectedVideos.get(i).getFilePath());
                    file.delete();
                }

                List<DeletedVideoModel> videoDetailList = dbHelper.getRecoverDeletedVideoDetail();
                deletedFileModels.clear();
                if (videoDetailList.size()>0){
                    for (int i=0; i<videoDetailList.size(); i++){
                        File file = new File(videoDetailList.get(i).getFilePath());
                        if (file.exists()){
                            deletedFileModels.add(videoDetailList.get(i));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Finishes the activity first, then tries to show an interstitial ad. Any exception from the
     * ad call is printed and otherwise ignored.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        try {
            SplashActivity.erecoveryAds_class.Show_Inter(VideoRecoveryActivity.this);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Rate and share both check connectivity first. When offline they show a short centred
            // toast instead of starting an intent.
            case R.id.rate_us:

                if (isOnline()) {
                    // The store link is built from this app's package name at runtime.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {

                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


                return true;

            case R.id.share_app:

                if (isOnline()) {

                    // Plain-text share through a chooser; the message embeds the same store link
                    // as rate_us.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Recover Deleted Documents & Other Files application. http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


                return true;
            case R.id.contact_us:

                // Mail intent to a fixed address with an empty subject and body. If no app can
                // handle it, ActivityNotFoundException is caught and nothing happens.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }

                return true;
            case R.id.Privacy_Policy:

                Intent intent = new Intent(VideoRecoveryActivity.this, PrivacyPolicyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;
            // The toolbar up arrow goes through onBackPressed, so it also finishes the screen and
            // tries the interstitial.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
    /**
     * Counts as online when the active network is connected or connecting. With no active network,
     * getActiveNetworkInfo returns null, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

}
