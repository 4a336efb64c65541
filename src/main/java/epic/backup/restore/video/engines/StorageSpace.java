package epic.backup.restore.video.engines;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of external storage, where the backup folders live.
 */
public class StorageSpace {

    public static long getAvailableSpaceInKB() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
    }

    public static long getAvailableSpaceInMB() {
        return getAvailableSpaceInKB() / 1024;
    }
}
