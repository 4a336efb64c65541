/*
 * Orders files by last-modified time, oldest first, for sorting file lists. The class also carries
 * static helpers that format the size of a file or a folder tree.
 */
package epic.backup.restore.ImageRecover;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Comparator;

/**
 * ImagesComparator arranges videos, images and audios
 * depending on the last modification time needed in the
 * list of files to be shown
 */


public class ImagesComparator implements Comparator<File> {
    /**
     * For example, 5000 bytes has a log base 1024 of about 1.23, floored to 1, and 5000/1024 =
     * 4.88 prints as "4.9 KB". Non-positive sizes give "0".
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

    /**
     * Comparing the two times, rather than casting their long difference to int, keeps the sign
     * correct for any gap. A file at time 2000 compared with one at 1000 gives 1 and sorts after
     * it. lastModified returns 0 for a missing file, so such files sort first.
     */
    public  int compare(File file1, File file2) {

        if (file1.lastModified() > file2.lastModified()) {
            return 1;
        } else if (file1.lastModified() < file2.lastModified()) {
            return -1;
        } else {
            return 0;
        }
    }
}
