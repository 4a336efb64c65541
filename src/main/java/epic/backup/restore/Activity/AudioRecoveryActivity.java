package epic.backup.restore.Activity;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue writes this screen. */
public class AudioRecoveryActivity extends AppCompatActivity {
}
