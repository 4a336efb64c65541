/*
 * Keeps records of deleted video and document files in a SQLite database of three tables. Videos
 * and documents each get a table of name, path and deletion-date text, and a third table holds a
 * single document count. For each file kind, an insert method adds a row, a list method reads the
 * rows back as models with selection cleared, and a remove method deletes rows by exact path. The
 * document count is created with insertDOCCount, read from the first returned row and overwritten
 * in row id 1. Static helpers total a file's or folder's size and format it as text.
 */
package epic.backup.restore.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import epic.backup.restore.Model.DeletedDocumentModel;
import epic.backup.restore.Model.DeletedVideoModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper
{

    public static final String DATABASE_NAME = "VideoRecovery.db";

    public static final String RECOVERY_TABLE_NAME = "tbl_videoRecovery";

    public static final String RECOVERY_COLUMN_FILE_NAME = "file_name";

    public static final String RECOVERY_COLUMN_FILE_PATH = "file_path";

    public static final String RECOVERY_DELETED_DATE = "deleted_date";


    public static final String RECOVERY_DOC_TABLE = "tbl_doc_recovery";

    public static final String RECOVERY_DOC_FILE_NAME = "file_name";

    public static final String RECOVERY_DOC_FILE_PATH = "file_path";

    public static final String RECOVERY_DOC_DELETED_DATE = "deleted_date";


    public static final String RECOVERY_DOC_TABLE_COUNT = "tbl_doc_recovery_count";

    public static final String RECOVERY_DOC_COUNT_NO = "total_count";

    public DBHelper(Context context)
    {
        // Schema version 1. Raising it runs onUpgrade, which drops all three tables and their rows
        // and then recreates them empty.
        super(context, DATABASE_NAME, null, 1);

    }

    /**
     * A folder path is summed recursively over its files and a file path uses its length. An
     * exception leaves the total at 0, which formats as "0".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return FormetFileSize(blockSize);

    }

    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * A folder that listFiles cannot read returns null, so it contributes 0 to the sum.
     */
    private static long getFileSizes(File f) throws Exception {

        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * The power of 1024 that fits picks the unit. For example, 1048576 gives a log ratio of
     * exactly 2, so the size is shown as "1 MB". A size of zero or below returns "0" before the
     * logarithm is taken.
     */
    public static String FormetFileSize(long fileS) {
        if (fileS <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(fileS / Math.pow(1024,
                digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The video and document tables share one layout: an autoincrement id, then name, path and
        // date, all stored as text. The list methods read these columns by index, so the order
        // must stay as written.
        db.execSQL(
                "create table " +RECOVERY_TABLE_NAME+
                        " (id integer primary key AUTOINCREMENT, "+RECOVERY_COLUMN_FILE_NAME+" text, "+RECOVERY_COLUMN_FILE_PATH+" text, "+RECOVERY_DELETED_DATE+" text)"
        );

        db.execSQL(
                "create table " +RECOVERY_DOC_TABLE+
                        " (id integer primary key AUTOINCREMENT, "+RECOVERY_DOC_FILE_NAME+" text, "+RECOVERY_DOC_FILE_PATH+" text, "+RECOVERY_DOC_DELETED_DATE+" text)"
        );

        // The table is meant to hold one count row, which the count methods reach either as the
        // first returned row or by id 1.
        db.execSQL(
                "create table " +RECOVERY_DOC_TABLE_COUNT+
                        " (id integer primary key AUTOINCREMENT, "+RECOVERY_DOC_COUNT_NO+" integer)"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " +RECOVERY_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " +RECOVERY_DOC_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " +RECOVERY_DOC_TABLE_COUNT);
        onCreate(db);
    }

    /**
     * The result of insert, a row id or -1, is not checked, so the method returns true whether or
     * not the row was written.
     */
    public boolean insertDeletedFile(String name, String filePath, String del_date)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RECOVERY_COLUMN_FILE_NAME, name);
        contentValues.put(RECOVERY_COLUMN_FILE_PATH, filePath);
        contentValues.put(RECOVERY_DELETED_DATE, del_date);
        db.insert(RECOVERY_TABLE_NAME, null, contentValues);
        return true;
    }

    public List<DeletedVideoModel> getRecoverDeletedVideoDetail()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        List<DeletedVideoModel> deletedFileModelList = new ArrayList<>();
        // SELECT * returns the columns in creation order, so index 0 is id, 1 is the name and 2 is
        // the path. The deletion date at index 3 is not read.
        Cursor res = db.rawQuery("SELECT * FROM " +RECOVERY_TABLE_NAME, null);
        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        res.moveToFirst();

        while (!res.isAfterLast())
        {
            DeletedVideoModel deletedFileModel = new DeletedVideoModel();
            deletedFileModel.setId(Integer.parseInt(res.getString(0)));
            deletedFileModel.setFileName(res.getString(1));
            deletedFileModel.setFilePath(res.getString(2));
            deletedFileModel.setSelected(false);
            deletedFileModelList.add(deletedFileModel);
            res.moveToNext();
        }
        res.close();
        return deletedFileModelList;

    }

    /**
     * Deletes every row whose path equals videoPath exactly and returns how many rows were
     * removed, which is 0 when none match.
     */
    public Integer removeRecoverVideoPath(String videoPath)
    {
        return this.getWritableDatabase().delete(RECOVERY_TABLE_NAME,  RECOVERY_COLUMN_FILE_PATH + " = ? ", new String[]{videoPath});
    }



    public boolean insertDOCCount(int total_count){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RECOVERY_DOC_COUNT_NO, total_count);
        db.insert(RECOVERY_DOC_TABLE_COUNT, null, contentValues);
        return true;
    }

    /**
     * Returns true once the count table has any row at all, whatever count it stores.
     */
    public boolean checkRecordOrNot() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res =  db.rawQuery( "select * from "+RECOVERY_DOC_TABLE_COUNT, null );
        int count = res.getCount();
        res.close();
        if (count == 0)
            return false;
        else
            return true;
    }

    public int getDOCCount()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " +RECOVERY_DOC_TABLE_COUNT, null);
        res.moveToFirst();
        int count = 0;
        // only the first row holds the stored count
        if (!res.isAfterLast())
        {
            // Column 1 is total_count. It is read as a string and parsed, and the method returns 0
            // when the table is empty.
            count = Integer.parseInt(res.getString(1));
        }
        res.close();
        return count;
    }

    public boolean updateDOCCount(int total_count) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RECOVERY_DOC_COUNT_NO, total_count);
        // Only the row with id 1 changes, which in a fresh table is the first row inserted. If no
        // such row exists, nothing is written until insertDOCCount adds one.
        db.update(RECOVERY_DOC_TABLE_COUNT, contentValues, "id=1" , null);
        return true;
    }

    public boolean insertDeletedDocFile(String name, String filePath, String del_date)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RECOVERY_DOC_FILE_NAME, name);
        contentValues.put(RECOVERY_DOC_FILE_PATH, filePath);
        contentValues.put(RECOVERY_DOC_DELETED_DATE, del_date);
        db.insert(RECOVERY_DOC_TABLE, null, contentValues);
        return true;
    }

    public List<DeletedDocumentModel> getRecoverDeletedDocumentDetail()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        List<DeletedDocumentModel> deletedFileModelList = new ArrayList<>();
        // The column indexes are read as in the video listing, and an empty table again yields an
        // empty list.
        Cursor res = db.rawQuery("SELECT * FROM " +RECOVERY_DOC_TABLE, null);
        res.moveToFirst();

        while (!res.isAfterLast())
        {
            DeletedDocumentModel deletedFileModel = new DeletedDocumentModel();
            deletedFileModel.setId(Integer.parseInt(res.getString(0)));
            deletedFileModel.setFileName(res.getString(1));
            deletedFileModel.setFilePath(res.getString(2));
            deletedFileModel.setSelected(false);
            deletedFileModelList.add(deletedFileModel);
            res.moveToNext();
        }
        res.close();
        return deletedFileModelList;

    }

    public Integer removeRecoverPath(String filePath)
    {
        // Removes only document rows whose path matches exactly and returns how many were deleted.
        return this.getWritableDatabase().delete(RECOVERY_DOC_TABLE,  RECOVERY_DOC_FILE_PATH + " = ? ", new String[]{filePath});
    }

}
