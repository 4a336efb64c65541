package epic.backup.restore.Version10AboveBackupRestore.Fragment;

import epic.backup.restore.Version10AboveBackupRestore.BackupDocumentActivity;
import epic.backup.restore.Version10AboveBackupRestore.Model.BackupDocumentModel;

import java.util.List;

/** The "All" tab: every document found, shown and selected as XlsxDocFragment does the sheets. */
public class OtherDocFragment extends XlsxDocFragment {

    @Override
    List<BackupDocumentModel> documents() {
        return BackupDocumentActivity.documentBackupModelList;
    }
}
