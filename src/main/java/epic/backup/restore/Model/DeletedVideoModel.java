package epic.backup.restore.Model;

import java.util.Date;

/** A deleted video recorded by BackupService: its row id, name, cached copy and deletion date. */
public class DeletedVideoModel {

    private int id;
    private String fileName;
    private String filePath;
    private boolean selected;
    private Date deletedDate;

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

    public void setDeletedDate(Date deletedDate) {
        this.deletedDate = deletedDate;
    }
}
