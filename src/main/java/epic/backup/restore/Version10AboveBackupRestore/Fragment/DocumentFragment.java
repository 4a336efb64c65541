package epic.backup.restore.Version10AboveBackupRestore.Fragment;

import epic.backup.restore.Version10AboveBackupRestore.BackupDocumentActivity;
import epic.backup.restore.Version10AboveBackupRestore.Model.BackupDocumentModel;

import java.util.List;

/** The Document tab (doc, docx), shown and selected as XlsxDocFragment does the sheets. */
public class DocumentFragment extends XlsxDocFragment {

    @Override
    List<BackupDocumentModel> documents() {
        return BackupDocumentActivity.documentBackupModelListDocument;
    }
}
