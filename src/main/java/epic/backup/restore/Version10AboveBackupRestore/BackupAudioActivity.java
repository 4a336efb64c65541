package epic.backup.restore.Version10AboveBackupRestore;

/** Audio backup on Android 10+: BackupVideoActivity with the audio type and the Backup/Audio folder. */
public class BackupAudioActivity extends BackupVideoActivity {

    public BackupAudioActivity() {
        backupFolder = "Backup/Audio";
        fileType = "audio";
    }
}
