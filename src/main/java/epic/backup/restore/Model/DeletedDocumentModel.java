package epic.backup.restore.Model;

/** A deleted file recorded by BackupService (a document or audio file; videos extend it): its row id, name and cached copy. */
public class DeletedDocumentModel {

    private int id;
    private String fileName;
    private String filePath;
    private boolean selected;

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
