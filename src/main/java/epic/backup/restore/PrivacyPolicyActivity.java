/*
 * Inflates the policy layout and installs its toolbar as the action bar with the up arrow shown. A
 * listener on that arrow finishes the activity, so the previous screen comes back.
 */
package epic.backup.restore;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** The privacy policy, opened from the home screen's menu; the toolbar's arrow goes back. */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbarPolicy);
        setSupportActionBar(toolbar);
        // This must come after setSupportActionBar, which is what makes the action bar non-null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes this screen from the back stack.
                finish();
            }
        });
    }
}
