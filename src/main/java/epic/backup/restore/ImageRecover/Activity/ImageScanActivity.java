package epic.backup.restore.ImageRecover.Activity;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue writes this screen. */
public class ImageScanActivity extends AppCompatActivity {
    public static int ScreenWidth;
}
