package epic.backup.restore.Version10AboveBackupRestore.Model;

/** A document that can be backed up: a listed file with its type. */
public class BackupDocumentModel extends RestoresFileModel {

    private String fileType;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
