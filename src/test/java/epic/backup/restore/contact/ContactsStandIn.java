package epic.backup.restore.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the contacts provider (authority "com.android.contacts"), which Robolectric
 * lacks: raw_contacts and raw_contact_entities rows a test adds, in in-memory SQLite, queried and
 * updated with the caller's selection. It keeps the cursors it hands out, to tell whether the
 * caller closed them.
 */
public class ContactsStandIn extends ContentProvider {

    SQLiteDatabase db;
    final List<Cursor> handedOut = new ArrayList<>();

    public static ContactsStandIn register() {
        return Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, display_name TEXT, deleted INTEGER)");
        db.execSQL("CREATE TABLE raw_contact_entities (_id INTEGER, mimetype TEXT, data1 TEXT)");
        return true;
    }

    public void add(long id, String name, String number, boolean deleted) {
        ContentValues contact = new ContentValues();
        contact.put("_id", id);
        contact.put("display_name", name);
        contact.put("deleted", deleted ? 1 : 0);
        db.insert("raw_contacts", null, contact);
        // A name row before the phone row, as a contact may list them.
        for (String[] row : new String[][]{{StructuredName.CONTENT_ITEM_TYPE, name}, {Phone.CONTENT_ITEM_TYPE, number}}) {
            ContentValues data = new ContentValues();
            data.put("_id", id);
            data.put("mimetype", row[0]);
            data.put("data1", row[1]);
            db.insert("raw_contact_entities", null, data);
        }
    }

    /** The deleted flag of a raw contact as the provider holds it. */
    public int deletedFlag(long id) {
        try (Cursor c = db.rawQuery("SELECT deleted FROM raw_contacts WHERE _id = ?", new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Whether every cursor handed out so far has been closed. */
    public boolean allCursorsClosed() {
        return handedOut.stream().allMatch(Cursor::isClosed);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
        handedOut.add(cursor);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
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
}
