package vn.nordevik.ttvtranslate.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.models.TabModel;

/**
 * Browser bookmarks in the "tbl_bookmark" table of the StoryDatabase file. A bookmark is a
 * TabModel without a WebView: row id, title, url and favicon bytes.
 */
public class BookmarkDb extends StoryDatabase {

    public BookmarkDb(Context context) {
        super(context);
    }

    public List<TabModel> getBookmarks() {
        List<TabModel> bookmarks = new ArrayList<TabModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back in id order.
        Cursor cursor = db.rawQuery("SELECT id, title, url, image FROM tbl_bookmark ORDER BY id", null);
        while (cursor.moveToNext()) {
            // The null fills the WebView slot. The image blob may also be null, as for the default
            // bookmark.
            TabModel tabModel = new TabModel(cursor.getBlob(3), cursor.getString(1), cursor.getString(2), null, 0);
            tabModel.setId(cursor.getInt(0));
            bookmarks.add(tabModel);
        }
        cursor.close();
        return bookmarks;
    }

    public long addBookmark(String title, String url, byte[] image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("image", image);
        // Returns the new row id, or -1 when the insert fails.
        return db.insert("tbl_bookmark", null, values);
    }

    /**
     * Seeds the empty table with the search page, the one site the browser itself names.
     */
    public void addDefaultBookmarks() {
        // Each call adds another row, and nothing here checks for duplicates.
        addBookmark("Google", "https://www.google.com", null);
    }

    public void deleteBookmark(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that has no row changes nothing.
        db.delete("tbl_bookmark", "id = ?", new String[]{String.valueOf(id)});
    }
}
