package epic.backup.restore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * Test stand-in for the MediaStore provider (authority "media"), which Robolectric lacks. It keeps
 * the rows a test adds in an in-memory SQLite table and answers queries with their projection,
 * selection and order, per collection: files, video or audio.
 */
public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a fresh stand-in for this test and returns it. */
    public static MediaStoreStandIn register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        return Robolectric.buildContentProvider(MediaStoreStandIn.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, collection TEXT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /** Adds a row for an existing file: collection is "files", "video" or "audio"; date in seconds. */
    public void add(String collection, File file, String mimeType, long durationMs, long dateModifiedSeconds) {
        ContentValues values = new ContentValues();
        values.put("collection", collection);
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("title", file.getName());
        values.put("mime_type", mimeType);
        values.put("_size", file.length());
        values.put("duration", durationMs);
        values.put("date_added", dateModifiedSeconds);
        values.put("date_modified", dateModifiedSeconds);
        db.insert("media", null, values);
    }

    private static String collection(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/video/")) return "video";
        if (path.contains("/audio/")) return "audio";
        return "files";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = (selection == null ? "" : "(" + selection + ") AND ") + "collection = ?";
        int given = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[given + 1];
        for (int i = 0; i < given; i++) args[i] = selectionArgs[i];
        args[given] = collection(uri);
        return db.query("media", projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
