package epic.backup.restore.Model;

/** A deleted image listed under an ImageSectionModel header. */
public class DeletedImageModel {
}
