/*
 * Mutable holder grouping a header string, a list of DeletedVideoModel entries and a count, all
 * set through the constructor or replaced by the setters.
 */
package epic.backup.restore.Model;

import java.util.ArrayList;

public class VideoSectionModel {

    String videoHeader;
    ArrayList<DeletedVideoModel> deletedVideoModels;
    /**
     * Kept separately from the list, and nothing here keeps it equal to the list's size.
     */
    int videoCount;

    public VideoSectionModel(String videoHeader, ArrayList<DeletedVideoModel> deletedVideoModels, int videoCount) {
        this.videoHeader = videoHeader;
        this.deletedVideoModels = deletedVideoModels;
        this.videoCount = videoCount;
    }

    public String getVideoHeader() {
        return videoHeader;
    }

    public void setVideoHeader(String videoHeader) {
        this.videoHeader = videoHeader;
    }

    /**
     * Returns the stored list itself, so the caller's edits show up in this section.
     */
    public ArrayList<DeletedVideoModel> getDeletedVideoModels() {
        return deletedVideoModels;
    }

    public void setDeletedVideoModels(ArrayList<DeletedVideoModel> deletedVideoModels) {
        this.deletedVideoModels = deletedVideoModels;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
