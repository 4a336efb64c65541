/*
 * Startup home screen that sends taps on five tiles to recovery or backup screens, choosing
 * between a backup screen and an older recovery screen by Android version, with Android 10 (Q) as
 * the boundary. Below Q, onCreate also starts BackupService and queues a document scan on a single
 * background thread: findDOC walks external storage into docList, and processDOCCount compares
 * that list with a count kept through DBHelper and refreshes the cached copies when they differ.
 * The video, audio and document tiles go through the confirm dialog from showDialog, while the
 * photo and contact tiles open their screens at once. The options menu covers the privacy policy,
 * email contact, store rating, sharing and the up arrow, and rating and sharing first check
 * isOnline. On Android 13 and above, the notification permission is requested when it is not yet
 * granted.
 */
package epic.backup.restore;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import epic.backup.restore.Activity.AudioRecoveryActivity;
import epic.backup.restore.contact.DeletedContacts;
import epic.backup.restore.Activity.DocumentMenuActivity;
import epic.backup.restore.Activity.VideoRecoveryActivity;
import epic.backup.restore.DBHelper.DBHelper;
import epic.backup.restore.ImageRecover.Activity.ImageScanActivity;
import epic.backup.restore.Services.BackupService;
import epic.backup.restore.Global.GlobalMethod;
import epic.backup.restore.Version10AboveBackupRestore.BackupAudioActivity;
import epic.backup.restore.Version10AboveBackupRestore.BackupDocumentActivity;
import epic.backup.restore.Version10AboveBackupRestore.BackupVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout lin_document;
    RelativeLayout lin_photo, lin_video, lin_audio, lin_contact;
    DBHelper dbHelper;
    /**
     * Set to this activity in both branches of onCreate; the menu reads it to build store links
     * from the package name.
     */
    private Context context;
    /**
     * Absolute paths added by findDOC and read by processDOCCount, both on the executor thread;
     * only onCreate below Q starts a scan that fills it.
     */
    ArrayList<String> docList;
    RelativeLayout layout;
    /**
     * One worker thread, so any scans queued through getAllDocs run one after another and never
     * overlap on docList.
     */
    ExecutorService executorService;

    public MainActivity() {
        this.docList = new ArrayList<String>();
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.setSupportActionBar(this.toolbar = this.findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layout = this.findViewById(R.id.adView);
        // The banner loader is a static field set up by SplashActivity; when the splash took the
        // no-ads path it can still be null, and the exception is caught so the screen opens
        // anyway.
        try {
            SplashActivity.erecoveryAds_class.loadBanner(this,layout);
        } catch (Exception e) {
        }
        // POST_NOTIFICATIONS exists only from Android 13; the request is not waited on, and setup
        // continues whatever the answer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkPermissionAbove33()){
                requestPermission();
            }
        }
        dbHelper = new DBHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.context = this;
        } else {
            this.context = this;
            // From Android 8 the service is started through startForegroundService, which the
            // platform requires to be followed by the service going to the foreground; older
            // versions use a plain startService.
            Intent serviceIntent = new Intent(this, BackupService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceIntent.putExtra("inputExtra", "Service Started");
                ContextCompat.startForegroundService(this, serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }
        this.lin_photo = this.findViewById(R.id.lin_photo);
        this.lin_video = this.findViewById(R.id.lin_video);
        this.lin_contact = this.findViewById(R.id.lin_contact);
        this.lin_audio = this.findViewById(R.id.lin_audio);
        this.lin_document = this.findViewById(R.id.lin_document);
        this.lin_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                final Intent intent = new Intent(MainActivity.this, ImageScanActivity.class);
                // If the target is already in the task, the activities above it are closed
                // instead of a new copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.this.startActivity(intent);
            }
        });
        this.lin_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                MainActivity.this.showDialog("video");
            }
        });
        this.lin_contact.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                final Intent intent = new Intent(MainActivity.this, DeletedContacts.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.this.startActivity(intent);
            }
        });
        this.lin_audio.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                MainActivity.this.showDialog("audio");
            }
        });
        this.lin_document.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                MainActivity.this.showDialog("doc");
            }
        });

        // Created on every version, even though only below Q it gets work, so onDestroy's shutdown
        // always has an executor to call.
        this.executorService = Executors.newSingleThreadExecutor();
        // It must come after the executor is created, because getAllDocs submits to
        // executorService.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
            getAllDocs();
        }
    }

    @Override
    protected void onDestroy() {
        // A scan already running finishes; then the executor's thread ends with the screen.
        executorService.shutdown();
        super.onDestroy();
    }
    /**
     * Only reached on Android 13 and above, where the permission constant applies.
     */
    private boolean checkPermissionAbove33() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 111);
        }
    }

    /**
     * Shows a non-cancelable confirm dialog for "video", "audio" or "doc", matched without regard
     * to case. For "video" the layout's own description text is left as is. Confirm dismisses the
     * dialog and opens the backup screen on Android 10 and above, or the recovery screen below it;
     * any other value shows the dialog, but confirm opens nothing.
     */
    public void showDialog(final String val) {
        final Dialog dialog = new Dialog(this);
        // It has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside do not close it; only ivClose or btnOk do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.take_backup_dialog);
        // A transparent window background, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RelativeLayout btnYes = dialog.findViewById(R.id.btnOk);
        final ImageView ivClose = dialog.findViewById(R.id.ivClose);
        final TextView tvDesc = dialog.findViewById(R.id.tvDesc);
        if (val.equalsIgnoreCase("audio")) {
            tvDesc.setText("Take backup of your favourite audio to never lose them");
        }
        else if (val.equalsIgnoreCase("doc")) {
            tvDesc.setText("Take backup of your favourite document to never lose them");
        }
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Dismissed before the next screen starts, so the dialog is not left attached to
                // this activity's window.
                dialog.dismiss();
                if (val.equalsIgnoreCase("video")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(MainActivity.this, BackupVideoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, VideoRecoveryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(intent);
                    }
                }
                if (val.equalsIgnoreCase("audio")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(MainActivity.this, BackupAudioActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, AudioRecoveryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(intent);
                    }
                }
                if (val.equalsIgnoreCase("doc")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(MainActivity.this, BackupDocumentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(intent);
                    } else {
                        // The application context only supplies the package for the component, so
                        // the target is the same as with the activity.
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), DocumentMenuActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(intent);
                    }
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs processDOCCount on the worker thread; its exceptions are logged, and the UI-thread post
     * runs either way, so the two log lines mark the end of each scan whether or not it succeeded.
     */
    public void getAllDocs() {
        executorService.execute(() -> {
            try {
                processDOCCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                Log.e("Done", "Done");
                Log.e("Complete Process", "Complete Process");
            });
        });
    }
    /**
     * Keeps a copy of every found document under .recoveryCacheEpic/.documents, in the document's
     * own folder below the storage root. It copies when the number found differs from the stored
     * count or a found document has no copy yet. Example: stored 12 and the scan finds 15, so the
     * 15 files are copied (those already cached are skipped) and 15 is stored. A scan that finds 12
     * files, one of them new, copies the new one.
     */
    public void processDOCCount() {
        try {
            // When checkRecordOrNot finds no row yet, a count of 0 is stored first, so getDOCCount
            // and updateDOCCount have a row to use.
            if (!dbHelper.checkRecordOrNot()) {
                dbHelper.insertDOCCount(0);
            }
            int documentCountNew = dbHelper.getDOCCount();
            // The scan root is the same storage the cache path is built from.
            findDOC(Environment.getExternalStorageDirectory(), docList);
            // Becomes true on the first path with no cached copy, and the |= keeps it true while
            // the loop checks the rest.
            boolean uncached = false;
            for (int i = 0; i < docList.size(); i++) {
                uncached |= !GlobalMethod.cachedDocument(docList.get(i)).exists();
            }

            if (documentCountNew != docList.size() || uncached) {
                File fileDeleted = new File(Environment.getExternalStorageDirectory() + File.separator + ".recoveryCacheEpic/.documents");
                if (fileDeleted.exists()) {
                    Log.e("DELETE DOC", "Deleted");
                    fileDeleted.delete();
                }
                for (int i = 0; i < docList.size(); i++) {
                    // The arguments are the source folder with a trailing "/", the file name, the
                    // cache folder with a trailing "/", and the full cache path. The cache path
                    // keeps the folder below the storage root, so files with the same name from
                    // different folders are each kept.
                    File cached = GlobalMethod.cachedDocument(docList.get(i));
                    GlobalMethod.copyDOCToCache(new File(docList.get(i)).getParent() + "/", new File(docList.get(i)).getName(), cached.getParent() + "/", cached.getPath());
                }
                // Stored only after every copy; if a copy throws, the outer catch skips this
                // update, so the old count stays and the next scan sees a mismatch and copies
                // again.
                dbHelper.updateDOCCount(docList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Depth-first walk that appends the absolute path of each match to arrayList. When a folder
     * can't be listed, listFiles gives null, the loop throws, and the outer catch ends that folder
     * only; the inner catch keeps one bad entry from stopping its siblings. Because the test is a
     * substring test, "report.pdf.bak" also matches through ".pdf".
     */
    void findDOC(File file, ArrayList<String> arrayList) {
        try {
            File[] listFiles = file.listFiles();
            for (File file2 : listFiles) {
                try {
                    // Folders whose names start with "." are skipped, which also keeps the
                    // .recoveryCacheEpic cache out of the results. A file matches on a substring
                    // test of its lowercased name, not only its extension, so ".doc" already
                    // covers ".docx", and likewise for ".xls" and ".ppt".
                    if (file2.isDirectory()) {
                        if (!file2.getName().startsWith(".")) {
                            findDOC(file2, arrayList);
                        }
                    } else if (file2.getName().toLowerCase().contains(".pdf") || file2.getName().toLowerCase().contains(".txt") || file2.getName().toLowerCase().contains(".doc") || file2.getName().toLowerCase().contains(".docx") || file2.getName().toLowerCase().contains(".xls") || file2.getName().toLowerCase().contains(".xlsx") || file2.getName().toLowerCase().contains(".ppt") || file2.getName().toLowerCase().contains(".pptx") || file2.getName().toLowerCase().contains(".odt") || file2.getName().toLowerCase().contains(".ods")) {
                        arrayList.add(file2.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each item handled here returns true; unknown ids go to the superclass.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Privacy_Policy: {
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                return true;
            }
            case R.id.contact_us: {
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle mail, and subject
                // and body start empty.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@studio.example" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }
                catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                return true;
            }
            case R.id.rate_us: {
                // Rate and share check connectivity first. Otherwise they show a centred short
                // toast.
                if (this.isOnline()) {
                    // The package name comes from context, which onCreate always sets before the
                    // menu can be used.
                    final Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.context.getPackageName()));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The store page opens in its own task.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent2);
                }
                else {
                    final Toast toast = Toast.makeText(this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            }
            case R.id.share_app: {
                if (this.isOnline()) {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Recover Deleted Documents & Other Files application. http://play.google.com/store/apps/details?id=" + this.context.getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                }
                else {
                    final Toast toast2 = Toast.makeText(this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                }
                return true;
            }
            case android.R.id.home: {
                // The up arrow follows the back path, which finishes this screen.
                this.onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Returns false when there is no active network, where getActiveNetworkInfo gives null; a
     * network that is still connecting counts as online.
     */
    public boolean isOnline() {
        final ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
