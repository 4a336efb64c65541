package epic.backup.restore.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GlobalMethod {

    /**
     * Moves oldDirPath+fileName into newDirPath by copying and then deleting the source. Paths are
     * joined with no separator, so directory arguments need a trailing one. Nothing happens when
     * the app folder cannot be made. Returns whether the copy was made.
     */
    public static boolean restoreDeletedPath(String oldDirPath, String fileName, String newDirPath) {
        if (createAppDir()) {
            try {
                File dir = new File(newDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try (InputStream in = new FileInputStream(oldDirPath + "" + fileName);
                     OutputStream out = new FileOutputStream(newDirPath + "" + fileName)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                }
                // Reached only after the whole copy finished and both streams closed; any exception
                // above skips it and leaves the source file in place.
                File f = new File(oldDirPath + "" + fileName);
                f.delete();
                return true;
            } catch (FileNotFoundException fnfe1) {
                Log.e("tag1", fnfe1.getMessage());
            } catch (Exception e) {
                Log.e("tag2", e.getMessage());
            }
        }
        return false;
    }

    /**
     * Failures are logged rather than thrown, and a false result from delete() is not checked.
     */
    public static void deletedFileRemove(String path) {
        try {
            File temp = new File(path);
            temp.delete();

        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    // Makes sure the app folder on external storage exists, creating it if needed; one that another
    // thread made at the same moment counts too.
    private static boolean createAppDir() {
        // Folder at the external storage root that every copy in this class waits on.
        final String SDCARD_PUBLIC_APP_DIR = Environment.getExternalStorageDirectory() + File.separator + "Video Recovery";
        File file = new File(SDCARD_PUBLIC_APP_DIR);

        if (!file.exists() && !file.isDirectory()) {
            if (file.mkdirs() || file.isDirectory()) {
                Log.i("CreateDir", "App dir created");
                return true;
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
                return false;
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
            return true;
        }
    }


    /**
     * Where the document cache keeps its copy of a document found below the storage root: the
     * same folders below .recoveryCacheEpic/.documents, so namesakes from two folders are both kept.
     */
    public static File cachedDocument(String path) {
        String root = Environment.getExternalStorageDirectory().getPath();
        return new File(root + File.separator + ".recoveryCacheEpic/.documents" + path.substring(root.length()));
    }

    /**
     * Copies without deleting the source. The whole copy is skipped when fullPath exists, and that
     * check runs on fullPath, not on the joined destination path.
     */
    public static void copyDOCToCache(String oldDirPath, String fileName, String newDirPath, String fullPath) {
        if (createAppDir()) {

            File checkFile = new File(fullPath);

            Log.e("Input Full path:", fullPath);

            if (!checkFile.exists()) {

                try {

                    File dir = new File(newDirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    try (InputStream in = new FileInputStream(oldDirPath + "" + fileName);
                         OutputStream out = new FileOutputStream(newDirPath + "" + fileName)) {

                        Log.e("Input :", oldDirPath + "" + fileName);
                        Log.e("Output :", newDirPath + "" + fileName);

                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }

                        out.flush();
                    }

                    Log.e("Copy Success", "Copy");

                } catch (FileNotFoundException fnfe1) {
                    Log.e("tag1", fnfe1.getMessage());
                } catch (Exception e) {
                    Log.e("tag2", e.getMessage());
                }

            } else {
                Log.e("File Exists Status", "Exists");
            }
        }
    }

    public static void setSettingPref(Context context, boolean value) {
        // Every method here shares the "recoveryPref" file.
        SharedPreferences preferences = context.getSharedPreferences("recoveryPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notifyValue", value);
        // apply() writes to disk in the background; reads in this process see the new value at
        // once.
        editor.apply();

    }

    public static boolean getSettingPref(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("recoveryPref", Context.MODE_PRIVATE);
        // Reads true until a value has been stored.
        return preferences.getBoolean("notifyValue", true);

    }

    /**
     * Both values are stored as display strings, and both getters fall back to "0 KB" when unset.
     */
    public static void setSizePref(Context context, String imgCount, String imgSize) {
        SharedPreferences preferences = context.getSharedPreferences("recoveryPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("photoCount", imgCount);
        editor.putString("photoSize", imgSize);
        editor.apply();

    }

    public static String getPhotoCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("recoveryPref", Context.MODE_PRIVATE);
        return preferences.getString("photoCount", "0 KB");

    }

    public static String getPhotoSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("recoveryPref", Context.MODE_PRIVATE);
        return preferences.getString("photoSize", "0 KB");

    }
}
