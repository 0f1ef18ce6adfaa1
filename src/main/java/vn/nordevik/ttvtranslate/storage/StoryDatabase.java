/*
 * Keeps a local SQLite copy of story records in tbl_story and creates two more tables in the same
 * file for read history and bookmarks. onCreate builds the full version-3 schema, and onUpgrade
 * brings older files to the same shape by adding columns and tables. Callers write a whole Story
 * once with insertStory. After that, the narrow update methods change flag columns such as recent,
 * follow, bookmark and downloaded, or the reading progress, touching only the named columns of the
 * row whose id matches the story. The list queries pick rows by those flags and return them in the
 * reverse of the cursor's order, and each method gets its own database handle from the helper.
 */
package vn.nordevik.ttvtranslate.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.util.ListUtils;

/**
 * Open helper for the database file named TTV. The first getWritableDatabase or
 * getReadableDatabase call in the methods below runs onCreate for a missing file or onUpgrade for
 * an older one before any query runs.
 */
public class StoryDatabase extends SQLiteOpenHelper {
    /**
     * Log tag, used only by insertStory to report the result of its insert.
     */
    private final String tag = StoryDatabase.class.getSimpleName();

    public StoryDatabase(Context context) {
        // Schema version 3. Raising this number calls onUpgrade with the old version, so any new
        // column must go both into onCreate and into a matching case in onUpgrade.
        super(context, "TTV", null, 3);
    }

    /**
     * Runs only when the database file does not exist yet. It must produce the same tables that a
     * version 1 or 2 file reaches through onUpgrade, because later code reads both kinds of file
     * the same way.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid, and insertStory supplies the
        // story's own id rather than letting SQLite pick one. The flag columns follow, recent,
        // bookmark and downloaded are plain INTEGERs that the queries below compare against 1 or
        // 0.
        String CREATE_STORY_TABLE = "CREATE TABLE tbl_story("
                + "id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "countChapter INTEGER,"
                + "countGetData INTEGER,"
                + "introduce TEXT,"
                + "author TEXT,"
                + "dayStart TEXT,"
                + "dayLastPost TEXT,"
                + "idThread INTEGER,"
                + "curentPage INTEGER,"
                + "maxCurentPage INTEGER,"
                + "postCounter INTEGER,"
                + "idCategory INTEGER,"
                + "type INTEGER,"
                + "finish INTEGER,"
                + "image TEXT,"
                + "listchap TEXT,"
                + "viewDay INTEGER,"
                + "viewWeek INTEGER,"
                + "viewMonth INTEGER,"
                + "viewYear INTEGER,"
                + "viewAll INTEGER,"
                + "avgRate INTEGER,"
                + "countLike INTEGER,"
                + "countRate INTEGER,"
                + "follow INTEGER,"
                + "recent INTEGER,"
                + "bookmark INTEGER,"
                + "chap_readed_last INTEGER,"
                + "chap_index INTEGER,"
                + "downloaded INTEGER,"
                + "chap_name TEXT,"
                + "content_title_of_chapter TEXT,"
                + "time_updated TEXT,"
                + "time_fix TEXT,"
                + "statusLike INTEGER)";

        // A fresh install gets the history and bookmark tables here, while existing files get them
        // through the matching cases in onUpgrade.
        db.execSQL(CREATE_STORY_TABLE);
        createHistoryAndBookmarkTables(db);

    }

    /**
     * Tables of ReadHistoryDao and BookmarkDb, which open this same database file.
     */
    private void createHistoryAndBookmarkTables(SQLiteDatabase db) {
        // IF NOT EXISTS makes these statements harmless when they run against a file that already
        // holds the tables. story_id is the primary key, so there is at most one history row per
        // story.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_read_history(story_id INTEGER PRIMARY KEY, chapter_ids TEXT)");
        // AUTOINCREMENT means bookmark ids keep growing and are not reused after a row is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_bookmark(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, image BLOB)");
    }

    /**
     * The switch on oldVersion has no fall-through, so each case must take its version straight to
     * 3 by itself. A version-1 file runs the ten ALTER statements plus the table creation, a
     * version-2 file runs only the table creation, and any other old version throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        switch(oldVersion) {
            case 1:
                // ADD COLUMN appends to the end of the table and leaves existing rows NULL in the
                // new column. This is why upgraded tables order their columns differently from
                // ones built by onCreate.
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN bookmark INTEGER;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN chap_readed_last INTEGER;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN chap_index INTEGER;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN chap_name TEXT;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN recent INTEGER;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN countChapter INTEGER;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN downloaded INTEGER;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN content_title_of_chapter TEXT;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN time_fix TEXT;");
                db.execSQL("ALTER TABLE tbl_story ADD COLUMN time_updated TEXT");
                // Case 1 breaks instead of falling into case 2, so it repeats the version-3 table
                // creation itself. Without this call, a file upgraded from version 1 would have no
                // history or bookmark tables.
                createHistoryAndBookmarkTables(db);
                break;
            case 2:
                // Version 3 adds the tables of ReadHistoryDao and BookmarkDb.
                createHistoryAndBookmarkTables(db);
                break;
            // The helper is at version 3, so onUpgrade is not called for a version-3 file. This
            // case only keeps that value away from the default branch.
            case 3:
                break;
            default:
                // The exception leaves onUpgrade and propagates out of the getWritableDatabase or
                // getReadableDatabase call that started the open.
                throw new IllegalStateException(
                        "onUpgrade() with unknown oldVersion " + oldVersion);
        }
    }

    /**
     * Formats the device's current local time as 24-hour hours and minutes, then day, month and
     * four-digit year, separated by a space. Because the day comes before the year, comparing
     * these strings as text does not order them by time.
     */
    public String getCurrentTimeText() {
        return DateFormat.format("HH:mm dd-MM-yyyy",Calendar.getInstance().getTime()).toString();
    }

    // **********************************************************
    // insert Story Main
    // *********************************************************
    public void insertStory(Story story) {

        // open database for writing
        SQLiteDatabase db = this.getWritableDatabase();

        // store data to insert
        ContentValues values = new ContentValues();

        // Every column of the schema is filled from the story, including the flags and reading
        // progress, so the row starts as a full snapshot of the object.
        values.put("id", story.getId());
        values.put("name", story.getName());
        values.put("countChapter", story.getCount_chapter());
        values.put("countGetData", story.getCountGetData());
        values.put("introduce", story.getIntroduce());
        values.put("author", story.getAuthor());
        values.put("dayStart", story.getDayStart());
        values.put("dayLastPost", story.getDayLastPost());
        values.put("idThread", story.getIdThread());
        values.put("curentPage", story.getCurentPage());
        values.put("maxCurentPage", story.getMaxCurentPage());
        values.put("postCounter", story.getPostCounter());
        values.put("idCategory", story.getIdCategory());
        values.put("type", story.getType());
        values.put("finish", story.getFinish());
        values.put("image", story.getImage());
        values.put("viewDay", story.getViewDay());
        values.put("viewWeek", story.getViewWeek());
        values.put("viewMonth", story.getViewMonth());
        values.put("viewYear", story.getViewYear());
        values.put("viewAll", story.getViewAll());
        values.put("avgRate", story.getAvgRate());
        values.put("countLike", story.getCountLike());
        values.put("countRate", story.getCountRate());
        values.put("statusLike", story.getStatusLike());
        values.put("listchap", story.getListchap());
        values.put("follow", story.getFollow());
        values.put("recent", story.getRecent());
        values.put("bookmark", story.getBookmark());
        values.put("chap_readed_last", story.getChap_readed_last());
        values.put("chap_index", story.getChap_index());
        values.put("downloaded", story.getDownloaded());
        values.put("chap_name", story.getChap_name());
        values.put("time_fix", story.getTime_fix());
        values.put("content_title_of_chapter", story.getContent_title_of_chapter());
        // time_updated is stamped with the current time at insert, not copied from the story.
        values.put("time_updated", getCurrentTimeText());

        // write data
        long response = db.insert("tbl_story", null, values);
        // insert returns the new rowid, or -1 on failure, for example when a row with the same id
        // already exists. Either way the result is only logged, and the method returns nothing.
        if (response == -1) Log.e(tag, "Insert to database Fail");
        else Log.e(tag, "Insert to database Success");
        // Closes the helper's connection, and the next get…Database call on this helper reopens
        // it.
        db.close();
    }

    /**
     * id is the primary key, so the count here is 0 or 1. The id is bound as text, and SQLite's
     * integer affinity on the column converts it before comparing, so "5" matches row 5.
     */
    public boolean hasStory(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM tbl_story WHERE id=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(id)});
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) cursor.close();
        return exists;
    }

    /**
     * When no row matches, this returns a new Story holding only its default field values rather
     * than null. Callers that must tell a missing story apart call hasStory first. Columns are
     * looked up by name because a table upgraded from version 1 holds the added columns in a
     * different position than one built by onCreate.
     */
    public Story getStory(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Story story = new Story();
        String selectQuery = "SELECT * FROM tbl_story WHERE id=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(id)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            story.setId(cursor.getInt(cursor.getColumnIndex("id")));
            story.setName(cursor.getString(cursor.getColumnIndex("name")));
            story.setCount_chapter(cursor.getInt(cursor.getColumnIndex("countChapter")));
            story.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
            story.setCountGetData(cursor.getInt(cursor.getColumnIndex("countGetData")));
            story.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
            story.setDayStart(cursor.getString(cursor.getColumnIndex("dayStart")));
            story.setDayLastPost(cursor.getString(cursor.getColumnIndex("dayLastPost")));
            story.setIdThread(cursor.getInt(cursor.getColumnIndex("idThread")));
            story.setCurentPage(cursor.getInt(cursor.getColumnIndex("curentPage")));
            story.setMaxCurentPage(cursor.getInt(cursor.getColumnIndex("maxCurentPage")));
            story.setPostCounter(cursor.getInt(cursor.getColumnIndex("postCounter")));
            story.setIdCategory(cursor.getInt(cursor.getColumnIndex("idCategory")));
            story.setType(cursor.getInt(cursor.getColumnIndex("type")));
            story.setFinish(cursor.getInt(cursor.getColumnIndex("finish")));
            story.setImage(cursor.getString(cursor.getColumnIndex("image")));
            story.setViewDay(cursor.getInt(cursor.getColumnIndex("viewDay")));
            story.setViewWeek(cursor.getInt(cursor.getColumnIndex("viewWeek")));
            story.setViewMonth(cursor.getInt(cursor.getColumnIndex("viewMonth")));
            story.setViewYear(cursor.getInt(cursor.getColumnIndex("viewYear")));
            story.setViewAll(cursor.getInt(cursor.getColumnIndex("viewAll")));
            story.setAvgRate(cursor.getInt(cursor.getColumnIndex("avgRate")));
            story.setCountLike(cursor.getInt(cursor.getColumnIndex("countLike")));
            story.setCountRate(cursor.getInt(cursor.getColumnIndex("countRate")));
            story.setStatusLike(cursor.getInt(cursor.getColumnIndex("statusLike")));
            story.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
            story.setRecent(cursor.getInt(cursor.getColumnIndex("recent")));
            story.setBookmark(cursor.getInt(cursor.getColumnIndex("bookmark")));
            story.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")));
            story.setListchap(cursor.getString(cursor.getColumnIndex("listchap")));
            story.setChap_readed_last(cursor.getInt(cursor.getColumnIndex("chap_readed_last")));
            story.setChap_index(cursor.getInt(cursor.getColumnIndex("chap_index")));
            story.setChap_name(cursor.getString(cursor.getColumnIndex("chap_name")));
            story.setContent_title_of_chapter(cursor.getString(cursor.getColumnIndex("content_title_of_chapter")));
            story.setTime_updated(cursor.getString(cursor.getColumnIndex("time_updated")));
            story.setTime_fix(cursor.getString(cursor.getColumnIndex("time_fix")));
        }
        cursor.close();
        return story;
    }

    /**
     * Returns every row with downloaded=1, and a NULL downloaded never matches. Each row is read
     * into a new Story by column name, as in getStory.
     */
    public List<Story> getDownloadedStories() {
        List<Story> storyList = new ArrayList<Story>();
        String selectQuery = "SELECT  * FROM tbl_story WHERE downloaded=1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Story story = new Story();
                story.setId(cursor.getInt(cursor.getColumnIndex("id")));
                story.setName(cursor.getString(cursor.getColumnIndex("name")));
                story.setCount_chapter(cursor.getInt(cursor.getColumnIndex("countChapter")));
                story.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                story.setCountGetData(cursor.getInt(cursor.getColumnIndex("countGetData")));
                story.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
                story.setDayStart(cursor.getString(cursor.getColumnIndex("dayStart")));
                story.setDayLastPost(cursor.getString(cursor.getColumnIndex("dayLastPost")));
                story.setIdThread(cursor.getInt(cursor.getColumnIndex("idThread")));
                story.setCurentPage(cursor.getInt(cursor.getColumnIndex("curentPage")));
                story.setMaxCurentPage(cursor.getInt(cursor.getColumnIndex("maxCurentPage")));
                story.setPostCounter(cursor.getInt(cursor.getColumnIndex("postCounter")));
                story.setIdCategory(cursor.getInt(cursor.getColumnIndex("idCategory")));
                story.setType(cursor.getInt(cursor.getColumnIndex("type")));
                story.setFinish(cursor.getInt(cursor.getColumnIndex("finish")));
                story.setImage(cursor.getString(cursor.getColumnIndex("image")));
                story.setViewDay(cursor.getInt(cursor.getColumnIndex("viewDay")));
                story.setViewWeek(cursor.getInt(cursor.getColumnIndex("viewWeek")));
                story.setViewMonth(cursor.getInt(cursor.getColumnIndex("viewMonth")));
                story.setViewYear(cursor.getInt(cursor.getColumnIndex("viewYear")));
                story.setViewAll(cursor.getInt(cursor.getColumnIndex("viewAll")));
                story.setAvgRate(cursor.getInt(cursor.getColumnIndex("avgRate")));
                story.setCountLike(cursor.getInt(cursor.getColumnIndex("countLike")));
                story.setCountRate(cursor.getInt(cursor.getColumnIndex("countRate")));
                story.setStatusLike(cursor.getInt(cursor.getColumnIndex("statusLike")));
                story.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
                story.setRecent(cursor.getInt(cursor.getColumnIndex("recent")));
                story.setBookmark(cursor.getInt(cursor.getColumnIndex("bookmark")));
                story.setListchap(cursor.getString(cursor.getColumnIndex("listchap")));
                story.setChap_readed_last(cursor.getInt(cursor.getColumnIndex("chap_readed_last")));
                story.setChap_index(cursor.getInt(cursor.getColumnIndex("chap_index")));
                story.setChap_name(cursor.getString(cursor.getColumnIndex("chap_name")));
                story.setContent_title_of_chapter(cursor.getString(cursor.getColumnIndex("content_title_of_chapter")));
                story.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")));
                story.setTime_updated(cursor.getString(cursor.getColumnIndex("time_updated")));
                story.setTime_fix(cursor.getString(cursor.getColumnIndex("time_fix")));
                storyList.add(story);
            } while (cursor.moveToNext());
        }
        // The list is copied backwards, so a cursor that yields A, B, C gives a result of C, B, A.
        // The query has no ORDER BY, so the starting order is whatever SQLite returns.
        List<Story> reversedStories = new ArrayList<Story>();

        for (int i = storyList.size() - 1; i >= 0; i--) {
            reversedStories.add(storyList.get(i));
        }
        cursor.close();
        return reversedStories;
    }

    /**
     * Selects rows where either flag is 1. A row with both set still appears once, because the
     * filter runs over single rows.
     */
    public List<Story> getBookmarkedOrFollowedStories() {
        List<Story> storyList = new ArrayList<Story>();
        String selectQuery = "SELECT  * FROM tbl_story WHERE bookmark=1 OR follow=1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Story story = new Story();
                story.setId(cursor.getInt(cursor.getColumnIndex("id")));
                story.setName(cursor.getString(cursor.getColumnIndex("name")));
                story.setCount_chapter(cursor.getInt(cursor.getColumnIndex("countChapter")));
                story.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                story.setCountGetData(cursor.getInt(cursor.getColumnIndex("countGetData")));
                story.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
                story.setDayStart(cursor.getString(cursor.getColumnIndex("dayStart")));
                story.setDayLastPost(cursor.getString(cursor.getColumnIndex("dayLastPost")));
                story.setIdThread(cursor.getInt(cursor.getColumnIndex("idThread")));
                story.setCurentPage(cursor.getInt(cursor.getColumnIndex("curentPage")));
                story.setMaxCurentPage(cursor.getInt(cursor.getColumnIndex("maxCurentPage")));
                story.setPostCounter(cursor.getInt(cursor.getColumnIndex("postCounter")));
                story.setIdCategory(cursor.getInt(cursor.getColumnIndex("idCategory")));
                story.setType(cursor.getInt(cursor.getColumnIndex("type")));
                story.setFinish(cursor.getInt(cursor.getColumnIndex("finish")));
                story.setImage(cursor.getString(cursor.getColumnIndex("image")));
                story.setViewDay(cursor.getInt(cursor.getColumnIndex("viewDay")));
                story.setViewWeek(cursor.getInt(cursor.getColumnIndex("viewWeek")));
                story.setViewMonth(cursor.getInt(cursor.getColumnIndex("viewMonth")));
                story.setViewYear(cursor.getInt(cursor.getColumnIndex("viewYear")));
                story.setViewAll(cursor.getInt(cursor.getColumnIndex("viewAll")));
                story.setAvgRate(cursor.getInt(cursor.getColumnIndex("avgRate")));
                story.setCountLike(cursor.getInt(cursor.getColumnIndex("countLike")));
                story.setCountRate(cursor.getInt(cursor.getColumnIndex("countRate")));
                story.setStatusLike(cursor.getInt(cursor.getColumnIndex("statusLike")));
                story.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
                story.setRecent(cursor.getInt(cursor.getColumnIndex("recent")));
                story.setBookmark(cursor.getInt(cursor.getColumnIndex("bookmark")));
                story.setListchap(cursor.getString(cursor.getColumnIndex("listchap")));
                story.setChap_readed_last(cursor.getInt(cursor.getColumnIndex("chap_readed_last")));
                story.setChap_index(cursor.getInt(cursor.getColumnIndex("chap_index")));
                story.setChap_name(cursor.getString(cursor.getColumnIndex("chap_name")));
                story.setContent_title_of_chapter(cursor.getString(cursor.getColumnIndex("content_title_of_chapter")));
                story.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")));
                story.setTime_updated(cursor.getString(cursor.getColumnIndex("time_updated")));
                story.setTime_fix(cursor.getString(cursor.getColumnIndex("time_fix")));
                storyList.add(story);
            }
            while (cursor.moveToNext());
        }
        // Same reversal as in getDownloadedStories: with rows X then Y from the cursor, the result
        // is Y then X.
        List<Story> reversedStories = new ArrayList<Story>();

        for (int i = storyList.size() - 1; i >= 0; i--) {
            reversedStories.add(storyList.get(i));
        }
        cursor.close();
        return reversedStories;
    }

    /**
     * First, each recent story that is followed or bookmarked has its recent flag cleared through
     * updateRecent, which also rewrites name, bookmark and time_updated. Then every row with
     * follow=0 is deleted, whatever its bookmark or recent value. Rows whose follow is NULL are
     * kept, because NULL=0 is not true in SQL.
     */
    public void clearNonFollowedStories() {
        List<Story> recentStories = getRecentStories();
        Story story;
        if (ListUtils.isNotEmpty(recentStories)) {
            for (int i = 0; i < recentStories.size(); i++) {
                story = recentStories.get(i);
                // For example, a recent row with follow=1 and bookmark=0 is kept with recent set
                // to 0. A recent row with follow=0 and bookmark=1 gets recent set to 0 here and is
                // then removed by the delete below.
                if(story.getFollow() == 1 || story.getBookmark()==1) {
                    story.setRecent(0);
                    updateRecent(story);
                }
            }
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // The third argument is null because the condition is a literal. delete returns the number
        // of removed rows, and this method does not use that value.
        db.delete("tbl_story", "follow=0", null);
    }

    /**
     * Returns rows with recent=1, reversed the same way as the other list queries.
     * clearNonFollowedStories relies on this list to find which rows to unflag.
     */
    public List<Story> getRecentStories() {
        List<Story> storyList = new ArrayList<Story>();
        String selectQuery = "SELECT  * FROM tbl_story WHERE recent=1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Story story = new Story();
                story.setId(cursor.getInt(cursor.getColumnIndex("id")));
                story.setName(cursor.getString(cursor.getColumnIndex("name")));
                story.setCount_chapter(cursor.getInt(cursor.getColumnIndex("countChapter")));
                story.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                story.setCountGetData(cursor.getInt(cursor.getColumnIndex("countGetData")));
                story.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
                story.setDayStart(cursor.getString(cursor.getColumnIndex("dayStart")));
                story.setDayLastPost(cursor.getString(cursor.getColumnIndex("dayLastPost")));
                story.setIdThread(cursor.getInt(cursor.getColumnIndex("idThread")));
                story.setCurentPage(cursor.getInt(cursor.getColumnIndex("curentPage")));
                story.setMaxCurentPage(cursor.getInt(cursor.getColumnIndex("maxCurentPage")));
                story.setPostCounter(cursor.getInt(cursor.getColumnIndex("postCounter")));
                story.setIdCategory(cursor.getInt(cursor.getColumnIndex("idCategory")));
                story.setType(cursor.getInt(cursor.getColumnIndex("type")));
                story.setFinish(cursor.getInt(cursor.getColumnIndex("finish")));
                story.setImage(cursor.getString(cursor.getColumnIndex("image")));
                story.setViewDay(cursor.getInt(cursor.getColumnIndex("viewDay")));
                story.setViewWeek(cursor.getInt(cursor.getColumnIndex("viewWeek")));
                story.setViewMonth(cursor.getInt(cursor.getColumnIndex("viewMonth")));
                story.setViewYear(cursor.getInt(cursor.getColumnIndex("viewYear")));
                story.setViewAll(cursor.getInt(cursor.getColumnIndex("viewAll")));
                story.setAvgRate(cursor.getInt(cursor.getColumnIndex("avgRate")));
                story.setCountLike(cursor.getInt(cursor.getColumnIndex("countLike")));
                story.setCountRate(cursor.getInt(cursor.getColumnIndex("countRate")));
                story.setStatusLike(cursor.getInt(cursor.getColumnIndex("statusLike")));
                story.setFollow(cursor.getInt(cursor.getColumnIndex("follow")));
                story.setRecent(cursor.getInt(cursor.getColumnIndex("recent")));
                story.setBookmark(cursor.getInt(cursor.getColumnIndex("bookmark")));
                story.setListchap(cursor.getString(cursor.getColumnIndex("listchap")));
                story.setChap_readed_last(cursor.getInt(cursor.getColumnIndex("chap_readed_last")));
                story.setChap_index(cursor.getInt(cursor.getColumnIndex("chap_index")));
                story.setChap_name(cursor.getString(cursor.getColumnIndex("chap_name")));
                story.setContent_title_of_chapter(cursor.getString(cursor.getColumnIndex("content_title_of_chapter")));
                story.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")));
                story.setTime_updated(cursor.getString(cursor.getColumnIndex("time_updated")));
                story.setTime_fix(cursor.getString(cursor.getColumnIndex("time_fix")));
                storyList.add(story);
            } while (cursor.moveToNext());
        }
        // Reversal example: with rows from the cursor as ids 1, 2, 3, the returned list holds 3,
        // 2, 1.
        List<Story> reversedStories = new ArrayList<Story>();

        for (int i = storyList.size() - 1; i >= 0; i--) {
            reversedStories.add(storyList.get(i));
        }
        cursor.close();
        return reversedStories;
    }

    /**
     * Writes name, recent and bookmark from the story and refreshes time_updated to now. It
     * returns the number of rows changed, which is 1 when the id exists and 0 otherwise, because
     * update never inserts a missing row.
     */
    public int updateRecent(Story story) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", story.getName());
        values.put("recent", story.getRecent());
        values.put("bookmark", story.getBookmark());
        values.put("time_updated", getCurrentTimeText());
        return db.
                update("tbl_story", values, "id = ?", new String[]{String.valueOf(story.getId())});
    }

    /**
     * Writes name, follow and bookmark only. Unlike updateRecent, it leaves time_updated as it
     * was, and it returns the updated row count, 0 for an unknown id.
     */
    public int updateFollow(Story story) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", story.getName());
        values.put("follow", story.getFollow());
        values.put("bookmark", story.getBookmark());
        return db.
                update("tbl_story", values, "id = ?", new String[]{String.valueOf(story.getId())});
    }

    /**
     * Writes only name and bookmark, and returns the updated row count, which is 0 when no row has
     * the story's id.
     */
    public int updateBookmark(Story story) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", story.getName());
        values.put("bookmark", story.getBookmark());
        return db.
                update("tbl_story", values, "id = ?", new String[]{String.valueOf(story.getId())});
    }

    /**
     * Setting downloaded to 1 also forces bookmark and follow to 1. This keeps the row out of the
     * follow=0 delete in clearNonFollowedStories and places it in getBookmarkedOrFollowedStories.
     * Setting downloaded to 0 leaves both flags as they were.
     */
    public int updateDownloaded(Story story) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", story.getName());
        values.put("downloaded", story.getDownloaded());
        if(story.getDownloaded() == 1){
            values.put("bookmark", 1);
            values.put("follow", 1);
            // time_fix is written only when the story has one, so a null here does not erase the
            // value already stored in the row.
            if(story.getTime_fix() != null) values.put("time_fix", story.getTime_fix());
        }

        return db.
                update("tbl_story", values, "id = ?", new String[]{String.valueOf(story.getId())});
    }

    /**
     * Updates only the four reading-progress columns. Name, flags and time_updated stay as they
     * are, and the result is the count of changed rows, 0 for an unknown id.
     */
    public int updateChapterProgress(Story story) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("chap_readed_last", story.getChap_readed_last());
        values.put("chap_index", story.getChap_index());
        values.put("chap_name", story.getChap_name());
        values.put("content_title_of_chapter", story.getContent_title_of_chapter());
        return db.
                update("tbl_story", values, "id = ?", new String[]{String.valueOf(story.getId())});
    }
}
