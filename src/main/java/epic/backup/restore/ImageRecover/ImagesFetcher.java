package epic.backup.restore.ImageRecover;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Scanner;

public class ImagesFetcher {
    /** Collects the storage volumes that can be scanned for
     * deleted files: a mounted removable volume reported by the
     * storage service, the data directory, the primary external
     * storage directory and the mounted volumes listed in
     * /system/etc/vold.fstab.
     *
     * @param c context used to reach the storage service
     * @return The ArrayList of volume paths if found else NULL
     */
    public static ArrayList<String> getStorageVolums(Context c) {

        // Callers get the paths in the order they are added: removable card, data directory,
        // primary external storage, then vold.fstab mount points. A path already present is
        // skipped by exact string match. An empty list is reported as null.
        ArrayList<String> volums = new ArrayList<>();

        String removableVolum = getRemovableVolumFromServices(c);
        ArrayList<String> SysVolum = getVolumsFromFileSystem();
        String deprecatedDir = Environment.getExternalStorageDirectory().getPath(); // it may not be SDCard
        String Datadir = Environment.getDataDirectory().getAbsolutePath();

        if (removableVolum != null)
            volums.add(removableVolum);

        if (Datadir != null && !volums.contains(Datadir))
            volums.add(Datadir);

        if (deprecatedDir != null && !volums.contains(deprecatedDir))
            volums.add(deprecatedDir);

        if (SysVolum != null) {
            for (int i = 0; i < SysVolum.size(); i++) {
                String sdCard = SysVolum.get(i);
                if (!volums.contains(sdCard)) {
                    volums.add(sdCard);
                }

            }
        }

        if (volums.isEmpty())
            return null;
        return volums;
    }


    /**
     * In this method, an attempt is made to scan for a removable
     * memory card. If so, point to the value of that card.
     *
     * The value of the card that is not removable
     * is discarded.
     *
     * @param c context used to reach the storage service
     * @return Volum if found else null
     */
    public static String getRemovableVolumFromServices(Context c) {

        StorageManager sf = (StorageManager) c.getSystemService(Context.STORAGE_SERVICE);

        try {
            // getVolumeList is not part of the public StorageManager API, so it is reached by
            // reflection. A missing method or failed cast is caught, and the method then returns
            // null.
            Method paths = sf.getClass().getMethod("getVolumeList");

            // Scans available volumes (internal/external memory) in the device.
            Object[] storageVolums = (Object[]) paths.invoke(sf);

            int length = Array.getLength(storageVolums);

            for (int i = 0; i < length; i++) {
                Object storageVolum = Array.get(storageVolums, i);

                // getDeclaredMethod finds only methods declared on the volume's own runtime class,
                // not inherited ones.
                Method pathMethod = storageVolum.getClass().getDeclaredMethod("getPath");
                String path = (String) pathMethod.invoke(storageVolum);

                Method fileMethod = storageVolum.getClass().getDeclaredMethod("isRemovable");
                Boolean fileBoolean = (Boolean) fileMethod.invoke(storageVolum);

                // Returns the first volume that is removable and also appears in /proc/mounts. A
                // null from isRemovable fails on unboxing, and the catch turns that into null.
                if (fileBoolean && mountsChecker(path))
                    return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * "vold.fstab" is system file which contains list of external storage
     * directory added to '/system/etc/vold.fstab' file.
     *
     *
     * @return Volum if found else null
     */
    public static ArrayList<String> getVolumsFromFileSystem() {

        File fetchStorageDirectory = new File("/system/etc/vold.fstab");

        try {
            FileInputStream fs = new FileInputStream(fetchStorageDirectory);
            Scanner scanner = new Scanner(fs);

            String dev_mount_toc = "dev_mount";

            String fuse_mount_toc = "fuse_mount";

            // A set keeps a mount point listed twice only once. Its iteration order is
            // unspecified, so the order of the result is unspecified too.
            HashSet<String> dirList = new HashSet<>();

            /*
             * Collects the mount point of every dev_mount and
             * fuse_mount line.
             */
            while (scanner.hasNext()) {
                String line = scanner.nextLine();

                if (line.startsWith(dev_mount_toc) || line.startsWith(fuse_mount_toc)) {

                    // Example: "dev_mount sdcard /mnt/sdcard auto ..." yields "/mnt/sdcard". Tabs
                    // become spaces and a run of spaces is one separator. A matching line with
                    // fewer than three fields is skipped.
                    String path1 = line.replace("\t", " ");

                    // the third field is the mount point
                    String[] fields = path1.split(" +");

                    if (fields.length > 2)
                        dirList.add(fields[2]);
                }
            }
            scanner.close();
            fs.close();

            /*
             * If the external memory is not removable, then we cant add
             * it to possible path list, so it is taken out of 'dirList'.
             */
            if (!Environment.isExternalStorageRemovable()) {

                dirList.remove(Environment.getExternalStorageDirectory().getPath());
            }

            ArrayList<String> result = new ArrayList<>();

            /*
             * Keeps only the paths that appear in /proc/mounts,
             * because the list may contain dirs that are not mounted.
             */

            for (String file : dirList) {

                boolean mount = mountsChecker(file);

                if (mount) {
                    result.add(file);
                }
            }

            // Returns null rather than an empty list, in line with the null check in
            // getStorageVolums.
            if (result.isEmpty()) return null;

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the list of mounted directories in /proc/mounts and
     * checks whether any line holds the given path as a field.
     *
     * @param path value to be checked
     * @return true if found else false
     */
    public static boolean mountsChecker(String path) {

        // The path must appear as a whole space-separated field, so "/mnt/sdcard" does not match a
        // line for "/mnt/sdcard2". A missing /proc/mounts gives false.
        try {

            FileInputStream mountedFs = new FileInputStream(new File("/proc/mounts"));
            Scanner scanner1 = new Scanner(mountedFs);

            while (scanner1.hasNextLine()) {

                if (scanner1.nextLine().contains(" " + path + " ")) {
                    try {
                        scanner1.close();
                        mountedFs.close();
                    } catch (IOException e1) {
                    }
                    return true;
                }
            }
            scanner1.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }




    /**
     * 1536 bytes gives "1.5 KB"; zero or negative gives "0" with no unit.
     */
    public static String FormetFileSize(long fileS) {
        String size = "";
        if (fileS <= 0) {
            size = "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB",};

            int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
            size = new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

        }
        return size;
    }
    //获取文件指定文件的指定单位的大小
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);//可以是文件或文件夹
        long fileS = 0;
        try {
            if (file.isDirectory()) {
                fileS = getFileSizes(file);
            } else {
                fileS = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormetFileSize(fileS);
    }

    private static long getFileSize(File f) throws Exception
    {
        long size = 0;
        if (f.exists())
        {
            size = f.length();
        }
        return size;
    }

    private static long getFileSizes(File f) throws Exception
    {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++)
        {
            if (flist[i].isDirectory())
            {
                size = size + getFileSizes(flist[i]);
            }
            else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }
}
