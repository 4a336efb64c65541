package epic.backup.restore.Model;

import java.util.Date;

/** A deleted video recorded by BackupService: a deleted file with its deletion date. */
public class DeletedVideoModel extends DeletedDocumentModel {

    private Date deletedDate;

    public void setDeletedDate(Date deletedDate) {
        this.deletedDate = deletedDate;
    }
}
