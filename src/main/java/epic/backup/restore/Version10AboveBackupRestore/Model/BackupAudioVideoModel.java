/*
 * A plain mutable holder in which each field has one getter and one setter. Nothing is checked or
 * derived, so the shown size and the byte count match only if the caller sets both.
 */
package epic.backup.restore.Version10AboveBackupRestore.Model;

import java.util.Date;

/** A video or audio file that can be backed up: path, name, shown duration and size, size in bytes, date. */
public class BackupAudioVideoModel {

    private String videoPath;
    private String videoName;
    /**
     * The duration is held as ready-made text, not as a number.
     */
    private String duration;
    private String size;
    /**
     * The byte count is a long, so files over 2 GB fit; the text form is kept in size.
     */
    private long videoSize;
    /**
     * selected starts false, and date stays null until setDate is called.
     */
    private boolean selected;
    private Date date;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
