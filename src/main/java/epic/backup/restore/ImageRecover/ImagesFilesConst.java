package epic.backup.restore.ImageRecover;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * ImageFileConst provides a static access to send and
 * receive  video, image and audio files that are
 * located in storage
 */
public class ImagesFilesConst {

    // It arranges all  video, image and audio files
    //that are located in storage
    public static ArrayList<File> foundFiles = new ArrayList<>();

    // It organizes each video, image and audio files Into list in the storage
    public static HashMap<String, ArrayList<File>> organizedByFolder = new HashMap<>();

    // keys of organizedByFolder, kept for easy iteration
    public static ArrayList<String> hashMapKeys = new ArrayList<>();

    /**
     * Formats bytes with a binary unit and one decimal at most: 1536 gives "1.5 KB" and 1048576
     * gives "1 MB"; 0 or less gives "0".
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

    /**
     * Sizes a whole directory tree or a single file. On any exception the result is "0".
     */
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

    /**
     * Missing files count as 0 bytes.
     */
    private static long getFileSize(File f) throws Exception
    {
        long size = 0;
        if (f.exists())
        {
            size = f.length();
        }
        return size;
    }

    /**
     * Recurses into every subdirectory; a folder that cannot be listed adds nothing.
     */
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
