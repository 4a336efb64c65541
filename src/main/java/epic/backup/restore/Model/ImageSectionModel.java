/*
 * Mutable holder grouping a header string, a list of DeletedImageModel entries and a count, all
 * set through the constructor or replaced by the setters.
 */
package epic.backup.restore.Model;

import java.util.ArrayList;

public class ImageSectionModel {

    String imageHeader;
    ArrayList<DeletedImageModel> deletedImageModels;
    /**
     * Stored apart from the list, and nothing here keeps it equal to the list's size.
     */
    int imageCount;

    public ImageSectionModel(String imageHeader, ArrayList<DeletedImageModel> deletedImageModels, int imageCount) {
        this.imageHeader = imageHeader;
        this.deletedImageModels = deletedImageModels;
        this.imageCount = imageCount;
    }

    public String getImageHeader() {
        return imageHeader;
    }

    public void setImageHeader(String imageHeader) {
        this.imageHeader = imageHeader;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this section.
     */
    public ArrayList<DeletedImageModel> getDeletedImageModels() {
        return deletedImageModels;
    }

    public void setDeletedImageModels(ArrayList<DeletedImageModel> deletedImageModels) {
        this.deletedImageModels = deletedImageModels;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
