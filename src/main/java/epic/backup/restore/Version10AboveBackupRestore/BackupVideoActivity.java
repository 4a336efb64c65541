package epic.backup.restore.Version10AboveBackupRestore;

import android.os.Bundle;

import epic.backup.restore.R;
import epic.backup.restore.Version10AboveBackupRestore.Fragment.VideoBackupFragment;

/**
 * Video backup on Android 10+: the Backup/Restore switch and Restore list of BackupDocumentActivity,
 * with VideoBackupFragment as the Backup side and the zips of Backup/Video on the Restore side.
 */
public class BackupVideoActivity extends BackupDocumentActivity {

    public BackupVideoActivity() {
        layout = R.layout.video_backup_activity;
        backupFolder = "Backup/Video";
        fileType = "video";
    }

    @Override
    void createBackupSide() {
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        VideoBackupFragment fragment = new VideoBackupFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.rlBackupView, fragment).commit();
    }
}
