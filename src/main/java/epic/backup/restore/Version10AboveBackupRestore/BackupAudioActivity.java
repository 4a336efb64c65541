package epic.backup.restore.Version10AboveBackupRestore;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue writes this screen. */
public class BackupAudioActivity extends AppCompatActivity {
}
