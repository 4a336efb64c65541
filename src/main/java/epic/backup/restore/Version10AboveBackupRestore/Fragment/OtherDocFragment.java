package epic.backup.restore.Version10AboveBackupRestore.Fragment;

import androidx.fragment.app.Fragment;

/** Placeholder until its issue writes this tab. */
public class OtherDocFragment extends Fragment {
}
