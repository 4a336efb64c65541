/*
 * Screen that lets the user pick documents found through MediaStore and zip them into the app's
 * external files folder, and that lists, opens and deletes earlier zip files. onCreate clears the
 * shared static lists, wires the Backup/Restore toggle and calls createBackupSide, which scans
 * MediaStore through getAllDocumentSize, splits the models by extension into typed lists and
 * installs the backup click. That click gathers the selected files and hands them to WZip, whose
 * callbacks close the progress dialog on the UI thread. The Restore toggle fills
 * restoreFileModelList from the backup folder and sets its adapter. OnClick and showDialog then
 * act on that list by position and reuse the outputFile set by the toggle.
 */
package epic.backup.restore.Version10AboveBackupRestore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wwdablu.soumya.wzip.WZip;
import com.wwdablu.soumya.wzip.WZipCallback;

import epic.backup.restore.Adapter.ViewPagerAdapter;
import epic.backup.restore.R;
import epic.backup.restore.SplashActivity;
import epic.backup.restore.Version10AboveBackupRestore.Adapter.BackupViewAdapter;
import epic.backup.restore.Version10AboveBackupRestore.Fragment.DocumentFragment;
import epic.backup.restore.Version10AboveBackupRestore.Fragment.OtherDocFragment;
import epic.backup.restore.Version10AboveBackupRestore.Fragment.PdfDocFragment;
import epic.backup.restore.Version10AboveBackupRestore.Fragment.PptDocFragment;
import epic.backup.restore.Version10AboveBackupRestore.Fragment.XlsxDocFragment;
import epic.backup.restore.Version10AboveBackupRestore.Model.BackupDocumentModel;
import epic.backup.restore.Version10AboveBackupRestore.Model.RestoresFileModel;
import epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener.OnItemClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class BackupDocumentActivity extends AppCompatActivity implements WZipCallback, OnItemClickListener {
    ViewPager viewPager;
    LinearLayout btnBackup,llBackup,llRestore;
    TextView tvFreeStorage,tvDocumentTotalSize,tvBackup,tvRestore;
    ProgressDialog progressDialog;
    /**
     * Raw byte sum of the rows read by the last getAllDocumentSize call; it is reset to 0 at the
     * start of each scan so repeated scans do not add up.
     */
    long totalDocSize=0;
    /**
     * These lists are static, so they outlive any one instance of the screen; onCreate clears them
     * before a new scan appends to the typed ones.
     */
    public static List<BackupDocumentModel> documentBackupModelList=new ArrayList<>();
    public static List<BackupDocumentModel> documentBackupModelListPDF=new ArrayList<>();
    public static List<BackupDocumentModel> documentBackupModelListDocument=new ArrayList<>();
    public static List<BackupDocumentModel> documentBackupModelListPPT=new ArrayList<>();
    public static List<BackupDocumentModel> documentBackupModelListExcel=new ArrayList<>();
    ImageView btnBack;
    RelativeLayout rlBackupView,rlRestoreView;
    RecyclerView rvBackupList;
    BackupViewAdapter backupViewAdapter;
    /**
     * Set by the Restore toggle and read again by the delete dialog to rebuild the list, so
     * deleting relies on the toggle having run first.
     */
    File outputFile;
    /**
     * The same list instance is handed to BackupViewAdapter, so a position reported to OnClick
     * indexes straight into it.
     */
    List<RestoresFileModel> restoreFileModelList=new ArrayList<>();
    // BackupVideoActivity and BackupAudioActivity reuse this screen with their own layout, Restore folder and type.
    int layout=R.layout.document_backup_activity;
    /**
     * backupFolder is a path relative to the app's external files dir, read by the Restore toggle;
     * fileType is passed to BackupFilesViewActivity.
     */
    String backupFolder="Backup/Document",fileType="document";

    /**
     * Picks the unit as floor(log1024(size)) and divides by 1024 to that power, keeping at most
     * one decimal. For example, 1536 gives log1024 of about 1.06, so group 1 and "1.5 KB". Zero or
     * negative input returns "0.0 B" early, which also keeps Math.log10 away from non-positive
     * values.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0.0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    /**
     * A directory is summed recursively and a plain file gives its length. Any exception leaves
     * size at 0, and the result is formatted by FormetFileSize, which prints "0" rather than "0.0
     * B".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory())
                size = getFileSizes(file);
            else
                size = getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormetFileSize(size);
    }
    /**
     * The file's length. A missing path gives 0 without throwing.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * Walks the tree depth first, adding each plain file's length. A null listFiles result, from
     * an unreadable or non-directory path, counts as 0 for that branch instead of failing.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }
    /**
     * Same 1024-based formatting as getFileSize(long); only the zero case differs, returning "0".
     */
    public static String FormetFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout);

        btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Cleared before createBackupSide appends to the typed lists; without this, reopening the
        // screen would add every document to them a second time.
        documentBackupModelList.clear();
        documentBackupModelListPDF.clear();
        documentBackupModelListDocument.clear();
        documentBackupModelListPPT.clear();
        documentBackupModelListExcel.clear();

        viewPager=findViewById(R.id.viewPager);
        btnBackup=findViewById(R.id.btnBackup);
        tvFreeStorage=findViewById(R.id.tvFreeStorage);
        tvDocumentTotalSize=findViewById(R.id.tvDocumentTotalSize);
        llBackup=findViewById(R.id.llBackup);
        llRestore=findViewById(R.id.llRestore);
        tvBackup=findViewById(R.id.tvBackup);
        tvRestore=findViewById(R.id.tvRestore);
        rlBackupView=findViewById(R.id.rlBackupView);
        rlRestoreView=findViewById(R.id.rlRestoreView);
        rvBackupList=findViewById(R.id.rvBackupList);

        // Backup tab: dark tint and light text move to Backup, the Restore tab is dimmed, and only
        // the backup panel stays visible.
        llBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llBackup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#16171A")));
                llRestore.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E8E7E3")));
                tvBackup.setTextColor(Color.parseColor("#FFF4EA"));
                tvRestore.setTextColor(Color.parseColor("#7C8D81"));
                rlBackupView.setVisibility(View.VISIBLE);
                rlRestoreView.setVisibility(View.GONE);
            }
        });

        llRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llBackup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E8E7E3")));
                llRestore.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#16171A")));
                tvBackup.setTextColor(Color.parseColor("#7C8D81"));
                tvRestore.setTextColor(Color.parseColor("#FFF4EA"));

                rlBackupView.setVisibility(View.GONE);
                rlRestoreView.setVisibility(View.VISIBLE);
                // Rebuilt on each toggle from getExternalFilesDir plus backupFolder; the list is
                // cleared first so repeated taps do not duplicate rows.
                outputFile = new File(getExternalFilesDir("").getAbsolutePath() + File.separator + backupFolder);
                restoreFileModelList.clear();
                if (outputFile.exists()) {
                    addFiles(outputFile, restoreFileModelList);
                    rvBackupList.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    rvBackupList.setLayoutManager(linearLayoutManager);
                    // A new adapter is built on each toggle with this activity as the click
                    // listener, which routes row taps to OnClick.
                    backupViewAdapter = new BackupViewAdapter(getApplicationContext(), restoreFileModelList, BackupDocumentActivity.this);
                    rvBackupList.setAdapter(backupViewAdapter);
                } else {
                    System.out.println("No Exists");
                }
            }
        });

        createBackupSide();
    }

    /** Adds an unselected model for each file directly in folder; the Restore list and BackupFilesViewActivity are listed with it. */
    static void addFiles(File folder, List<RestoresFileModel> list) {
        // Only direct children are taken, with no recursion; subfolders are skipped and rows
        // follow listFiles order, which is not sorted.
        for (File file : folder.listFiles()) {
            if (!file.isDirectory()) {
                RestoresFileModel restoresFileModel=new RestoresFileModel();
                restoresFileModel.setFilePath(file.getPath());
                restoresFileModel.setFileName(file.getName());
                // Size is shown as a label, for example 2,048,000 bytes becomes "2 MB", since
                // 2,048,000 / 1024² is about 1.95 and one decimal rounds to 2.
                restoresFileModel.setFileSize(getFileSize(file.length()));
                restoresFileModel.setSelected(false);
                list.add(restoresFileModel);
            }
        }
    }

    /** The Backup side: document tabs, sizes and the Backup button; BackupVideoActivity puts its fragment here. */
    void createBackupSide() {
        addTabs(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        tvFreeStorage.setText(getAvailableInternalMemorySize());
        // The static field now points at a fresh list from the scan; the clear in onCreate only
        // matters for the old list object.
        documentBackupModelList=getAllDocumentSize();

        // Only pdf, xls/xlsx, doc/docx and ppt/pptx land in a typed list. txt, rtx, rtf and html
        // rows stay in the full list only, which the backup click reads after the four typed lists.
        for (int i=0 ;i<documentBackupModelList.size() ;i++) {
            // The extension comes from the path, so the checks ignore case; for example
            // "Report.PDF" still lands in the PDF list. Each extension appears in one check only,
            // so a model joins at most one typed list, and it is the same object as in the full
            // list, so a selection made through one list shows in the other.
            if(documentBackupModelList.get(i).getFileType().equalsIgnoreCase("pdf")){
                documentBackupModelListPDF.add(documentBackupModelList.get(i));
            }
            if(documentBackupModelList.get(i).getFileType().equalsIgnoreCase("xls") || documentBackupModelList.get(i).getFileType().equalsIgnoreCase("xlsx")){
                documentBackupModelListExcel.add(documentBackupModelList.get(i));
            }
            if(documentBackupModelList.get(i).getFileType().equalsIgnoreCase("doc") || documentBackupModelList.get(i).getFileType().equalsIgnoreCase("docx")){
                documentBackupModelListDocument.add(documentBackupModelList.get(i));
            }
            if(documentBackupModelList.get(i).getFileType().equalsIgnoreCase("ppt") || documentBackupModelList.get(i).getFileType().equalsIgnoreCase("pptx")){
                documentBackupModelListPPT.add(documentBackupModelList.get(i));
            }
        }

        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Not cancelable: BackupComplete dismisses it when the zip is written, onError when
                // it fails.
                progressDialog = new ProgressDialog(BackupDocumentActivity.this);
                progressDialog.setMessage("Getting Backup Document.....");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Collects the selected files in a fixed order: PDF, Excel, Word, PowerPoint, then
                // the remaining full-list rows.
                List<File> listFile=new ArrayList<>();
                for(int j=0;j<documentBackupModelListPDF.size();j++){
                    if(documentBackupModelListPDF.get(j).isSelected()){
                        listFile.add(new File(documentBackupModelListPDF.get(j).getFilePath()));
                    }
                }

                for(int j=0;j<documentBackupModelListExcel.size();j++){
                    if(documentBackupModelListExcel.get(j).isSelected()){
                        listFile.add(new File(documentBackupModelListExcel.get(j).getFilePath()));
                    }
                }

                for(int j=0;j<documentBackupModelListDocument.size();j++){
                    if(documentBackupModelListDocument.get(j).isSelected()){
                        listFile.add(new File(documentBackupModelListDocument.get(j).getFilePath()));
                    }
                }

                for(int j=0;j<documentBackupModelListPPT.size();j++){
                    if(documentBackupModelListPPT.get(j).isSelected()){
                        listFile.add(new File(documentBackupModelListPPT.get(j).getFilePath()));
                    }
                }

                // The typed lists hold the same models as the full one, so only the rows of no
                // typed list (txt, rtx, rtf, html) are added here.
                for(int j=0;j<documentBackupModelList.size();j++){
                    File file=new File(documentBackupModelList.get(j).getFilePath());
                    // contains relies on File.equals comparing path strings, which works because
                    // both entries come from the same getFilePath value.
                    if(documentBackupModelList.get(j).isSelected() && !listFile.contains(file)){
                        listFile.add(file);
                    }
                }

                // The target folder here is the literal "Backup/Document", not the backupFolder
                // field. The zip name gets a timestamp suffix, so each backup gets its own file
                // unless two start within the same second.
                File outputFile=new File(getApplicationContext().getExternalFilesDir("").getAbsolutePath()+File.separator+"Backup/Document");
                File zipFile=new File(outputFile, "DocumentBackup##"+getCurrentTimeStamp()+".zip");

                // WZip is given this activity as its callback; the dialog shown above stays up
                // until onZipCompleted or onError runs.
                new WZip().zip(listFile,zipFile,"bitmapZipper",BackupDocumentActivity.this);

            }
        });
    }

    public String getCurrentTimeStamp(){
        // A 14-digit year-to-second stamp in the device's default time zone; zero-padded fields
        // make names sort by time.
        return  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public String getAvailableInternalMemorySize() {
        // Free space is measured on the data partition: available blocks times block size. For
        // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, log1024 of about 3.19,
        // so "3.8 GB".
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return getFileSize(availableBlocks * blockSize);
    }

    private void addTabs(ViewPager viewPager) {
        // Tab order follows the addFrag order: All, PDF, Document, Power Point, Sheets.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new OtherDocFragment(), "All");
        adapter.addFrag(new PdfDocFragment(), "PDF");
        adapter.addFrag(new DocumentFragment(), "Document");
        adapter.addFrag(new PptDocFragment(), "Power Point");
        adapter.addFrag(new XlsxDocFragment(), "Sheets");
        viewPager.setAdapter(adapter);
    }

    public List<BackupDocumentModel> getAllDocumentSize() {

        // Extensions are turned into MIME types through MimeTypeMap, because the MediaStore query
        // filters on the mime_type column rather than on file names.
        String pdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        String doc = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        String docx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        String xls = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        String xlsx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        String ppt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        String pptx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        String txt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        String rtx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtx");
        String rtf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf");
        String html = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");

        List<BackupDocumentModel> backupDocumentModelList=new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
        // The eleven values here must stay in step with the eleven "mime_type=?" placeholders in
        // the selection below; adding a type means changing both.
        String[] selectionArgs = new String[]{pdf,doc,docx,xls,xlsx,ppt,pptx,txt,rtx, rtf,html};

        // The projection fixes column 0 as the file path and column 1 as the size in bytes, which
        // the loop reads by index.
        Cursor cursor = this.getContentResolver().query(uri, projection, "mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=?",
                selectionArgs, null);

        totalDocSize=0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Any failure in a row, such as a size that does not parse, skips that row. The
                // model is added only at the end, and the total is raised only after the size has
                // parsed, so a failed row adds nothing.
                try {
                    BackupDocumentModel backupDocumentModel=new BackupDocumentModel();
                    backupDocumentModel.setFilePath(cursor.getString(0));
                    backupDocumentModel.setFileName(new File(cursor.getString(0)).getName());
                    // The extension is taken from the path without the dot and keeps its case, so
                    // the type follows the file name even when the MIME match came from elsewhere.
                    backupDocumentModel.setFileType(FilenameUtils.getExtension(cursor.getString(0)));
                    backupDocumentModel.setFileSize(getFileSize(Long.parseLong(cursor.getString(1))));
                    backupDocumentModel.setSelected(false);
                    totalDocSize+=Long.parseLong(cursor.getString(1));
                    Log.e( "type" ,FilenameUtils.getExtension(cursor.getString(0)));
                    backupDocumentModelList.add(backupDocumentModel);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The total label is set only when the cursor is non-null; a null cursor returns an
            // empty list and leaves the label as it was.
            tvDocumentTotalSize.setText(getFileSize(totalDocSize));
            cursor.close();
        }
        return backupDocumentModelList;
    }

    @Override
    public void onStarted(String name) {
        Log.e( "ssssssssssssssss","Started");
    }

    /**
     * Left empty because this screen only zips and never unzips.
     */
    @Override
    public void onUnzipCompleted(String name) {

    }

    @Override
    public void onZipCompleted(File name, String value) {
        Log.e( "ssssssssssssssss","Completed");
        // The dialog and the Toast must be touched on the main thread; runOnUiThread posts the
        // work there, or runs it at once if the callback is already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BackupComplete();
            }
        });

    }

    /**
     * Closes the progress dialog opened by the backup click and tells the user the backup failed.
     */
    @Override
    public void onError(Throwable throwable, String name) {
        // String.valueOf turns a null message into "null", so the log call does not fail on a
        // message-less throwable.
        Log.e( "ssssssssssssssss",String.valueOf(throwable.getMessage()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(),R.string.msg_cancel_backup_problem,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * progressDialog is assigned only in the backup click, which must have run before this is
     * reached.
     */
    public void BackupComplete(){
        // The isShowing check means an already closed dialog is not dismissed a second time.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Toast.makeText(getApplicationContext(),"Complete Backup",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnClick(View view, int pos) {
        // A tap on the delete icon asks for confirmation first; a tap on any other part of the row
        // opens the viewer with the zip's path and this screen's fileType.
        if(view.getId()== R.id.ivDelete){
            showDialog(restoreFileModelList.get(pos).getFilePath());
        }else {
            Intent intent = new Intent(getApplicationContext(), BackupFilesViewActivity.class);
            intent.putExtra("filePath",restoreFileModelList.get(pos).getFilePath());
            intent.putExtra("fileType",fileType);
            startActivity(intent);
        }
    }

    public void showDialog(String filePath){
        Dialog dialog = new Dialog(BackupDocumentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the two buttons close it; the transparent window background lets
        // the layout's own shape show.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout btnDelete=dialog.findViewById(R.id.btnDelete);
        RelativeLayout btnCancel=dialog.findViewById(R.id.btnCancel);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                File file=new File(filePath);
                // The result of delete is ignored; the list is then rebuilt from the folder on
                // disk, so the rows show what is actually left. A fresh adapter replaces the old
                // one.
                file.delete();
                restoreFileModelList.clear();
                if (outputFile.exists()) {
                    addFiles(outputFile, restoreFileModelList);
                    backupViewAdapter = new BackupViewAdapter(getApplicationContext(), restoreFileModelList, BackupDocumentActivity.this);
                    rvBackupList.setAdapter(backupViewAdapter);
                } else {
                    System.out.println("No Exists");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Show_Inter is called on SplashActivity.erecoveryAds_class after the screen is finished;
        // any exception it throws is printed and swallowed, so leaving the screen does not crash.
        super.onBackPressed();
        finish();
        try {
            SplashActivity.erecoveryAds_class.Show_Inter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
