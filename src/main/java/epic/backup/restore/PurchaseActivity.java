package epic.backup.restore;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue writes this screen. */
public class PurchaseActivity extends AppCompatActivity {
}
