/*
 * Reads and writes each story's string of read chapter ids through the StoryDatabase helper, and
 * every query binds the story id as an argument. Writing takes two steps: hasHistory tells whether
 * the story's row exists, then the caller uses updateHistory to replace the string or
 * insertHistory to add the row.
 */
package vn.nordevik.ttvtranslate.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Read-chapter history in the "tbl_read_history" table of the StoryDatabase file: one row per
 * story holding its read chapter ids as one string, for example "12:15:".
 */
public class ReadHistoryDao extends StoryDatabase {

    public ReadHistoryDao(Context context) {
        super(context);
    }

    /**
     * Returns "" when the story has no history row.
     */
    public String getReadChapterIds(int storyId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT chapter_ids FROM tbl_read_history WHERE story_id=?",
                new String[]{Integer.toString(storyId)});
        String chapterIds = "";
        // moveToFirst is false when no row matches, and a NULL column is skipped too, so the
        // method never returns null.
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            chapterIds = cursor.getString(0);
        }
        cursor.close();
        return chapterIds;
    }

    public boolean hasHistory(int storyId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT story_id FROM tbl_read_history WHERE story_id=?",
                new String[]{Integer.toString(storyId)});
        // getCount runs the query, and any matching row counts as existing history.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Replaces the whole stored string rather than appending to it, and returns the number of rows
     * changed, which is 0 when the story has no row yet.
     */
    public int updateHistory(int storyId, String chapterIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("chapter_ids", chapterIds);
        return db.update("tbl_read_history", values, "story_id = ?", new String[]{String.valueOf(storyId)});
    }

    /**
     * Per SQLiteDatabase.insert, returns the new row id or -1 on error. Checking hasHistory first
     * keeps a story from getting a second row.
     */
    public long insertHistory(int storyId, String chapterIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("story_id", storyId);
        values.put("chapter_ids", chapterIds);
        return db.insert("tbl_read_history", null, values);
    }
}
