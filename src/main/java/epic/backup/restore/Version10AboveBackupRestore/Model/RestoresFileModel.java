package epic.backup.restore.Version10AboveBackupRestore.Model;

/** A listed file (a backup zip, a file inside one, or a document to back up): path, name, shown size and selection. */
public class RestoresFileModel {

    private String filePath;
    private String fileName;
    private String fileSize;
    private boolean selected;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
