/*
 * Shows the contents of one backup zip and restores the entries the user picks. onCreate prepares
 * a cache folder and an adapter bound to restoreFileModelList, then hands the zip to WZip with
 * this activity as the callback. onUnzipCompleted passes that folder and the same list to
 * BackupDocumentActivity.addFiles and refreshes the adapter. Row clicks flip each entry's selected
 * flag, and the Restore button copies the flagged files. Until the unzip completes the list is
 * empty, so Restore only prompts for a selection.
 */
package epic.backup.restore.Version10AboveBackupRestore;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wwdablu.soumya.wzip.WZip;
import com.wwdablu.soumya.wzip.WZipCallback;

import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.Adapter.RestoreAudioVideoAdapter;
import epic.backup.restore.Version10AboveBackupRestore.Model.RestoresFileModel;
import epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener.OnItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Opens one backup zip (extras "filePath" and "fileType": "document", "video" or "audio"), unzips
 * it into the app's cache, lists its files and copies the selected ones into the public folder of
 * that type.
 */
public class BackupFilesViewActivity extends AppCompatActivity implements WZipCallback, OnItemClickListener {
    RecyclerView rvFileList;
    LinearLayout btnRestore;
    RestoreAudioVideoAdapter restoreAudioVideoAdapter;
    List<RestoresFileModel> restoreFileModelList = new ArrayList<>();
    String fileType;
    File unzipFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_files_view_activity);

        rvFileList = findViewById(R.id.rvFileList);
        btnRestore = findViewById(R.id.btnRestore);
        // This extra must be set, because restoreSelected calls equals on it; any value other than
        // "document" or "video" sends the files to Music.
        fileType = getIntent().getStringExtra("fileType");
        // A missing "filePath" extra gives new File(null), which throws NullPointerException.
        File zipFile = new File(getIntent().getStringExtra("filePath"));
        // Each backup gets its own folder, named after the zip; made here so an empty zip still
        // lists as empty.
        unzipFolder = new File(getCacheDir(), FilenameUtils.getBaseName(zipFile.getName()));
        unzipFolder.mkdirs();

        rvFileList.setHasFixedSize(true);
        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list instance, so additions and selection changes appear
        // once notifyDataSetChanged is called.
        restoreAudioVideoAdapter = new RestoreAudioVideoAdapter(this, restoreFileModelList, this, fileType);
        rvFileList.setAdapter(restoreAudioVideoAdapter);

        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreSelected();
            }
        });

        // The outcome arrives through onUnzipCompleted or onError, and "backupUnzipper" is the
        // name handed back to them.
        new WZip().unzip(zipFile, unzipFolder, "backupUnzipper", this);
    }

    /** Documents go to Documents, videos to Movies, anything else (audio) to Music. */
    public void restoreSelected() {
        // For example, fileType "audio" matches neither test and so picks DIRECTORY_MUSIC.
        File folder = Environment.getExternalStoragePublicDirectory(fileType.equals("document") ? Environment.DIRECTORY_DOCUMENTS
                : fileType.equals("video") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MUSIC);
        List<File> listFile = new ArrayList<>();
        for (RestoresFileModel restoresFileModel : restoreFileModelList) {
            if (restoresFileModel.isSelected()) {
                listFile.add(new File(restoresFileModel.getFilePath()));
            }
        }
        // This is checked before any copy, so an empty selection touches no folder.
        if (listFile.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Select Files To Restore", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The first IOException ends the loop: files copied before it stay in the target,
            // later ones are skipped, and a single failure toast is shown. copyFileToDirectory
            // overwrites a file of the same name already in the target.
            for (File file : listFile) {
                FileUtils.copyFileToDirectory(file, folder);
            }
            Toast.makeText(getApplicationContext(), "Complete Restore", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Restore Failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnClick(View view, int pos) {
        // pos is the adapter position, which indexes this same list; a second click on a row
        // clears the flag again.
        restoreFileModelList.get(pos).setSelected(!restoreFileModelList.get(pos).isSelected());
        restoreAudioVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStarted(String name) {
        // This only logs; the list stays empty until onUnzipCompleted runs.
        Log.e("ssssssssssssssss", "Started");
    }

    @Override
    public void onUnzipCompleted(String name) {
        // The list and the adapter are touched on the main thread only.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BackupDocumentActivity.addFiles(unzipFolder, restoreFileModelList);
                restoreAudioVideoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onZipCompleted(File name, String value) {

    }

    @Override
    public void onError(Throwable throwable, String name) {
        // String.valueOf logs a null message as the text "null".
        Log.e("ssssssssssssssss", String.valueOf(throwable.getMessage()));
        // The backup could not be unpacked, so nothing of it can be restored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "Restore Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
