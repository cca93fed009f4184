/*
 * Keeps an on-device SQLite store of video entries and of state and city lookup lists. Rows are
 * written whole or updated a few fields at a time, and are read back one column per call. Each
 * list reader returns one column as strings, ordered by videoId descending, so callers rebuild
 * rows by lining up several lists by index. That only works when every list comes from the same
 * filter family (seen, unseen Paid, Free, all rows, or all rows but one id) and no write happens
 * between the calls. Single-value readers look up one video by id or key and return "" or 0 when
 * nothing matches. Every insert, update and delete method closes the database handle after its
 * statement, while the readers leave it open.
 */
package earn.ads.earningads.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * As an SQLiteOpenHelper, the framework opens the database file on the first getReadableDatabase
 * or getWritableDatabase call. It runs onCreate or onUpgrade before handing the database back, so
 * every method below can assume the schema step has already run.
 */
public class database extends SQLiteOpenHelper {
    /**
     * Passed to the superclass. When the stored schema version is lower, the framework calls
     * onUpgrade with the stored number and 23. A fresh install calls onCreate instead, which
     * already builds the full schema with like, likestatus, comment and videotype.
     */
    private static final int DATABASE_VERSION = 23;
    Context context;

    public database(Context context) {
        // The file is named by Table.Name.DATABASE_NAME, and the null factory makes the framework
        // use its default cursor type for every query below.
        super(context, Table.Name.DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new. All three CREATE statements share one try, so
        // if one throws, the statements after it do not run and the exception is dropped without a
        // trace.
        try {
            // The table name is a literal that equals Table.Name.TABLE_NAME. videoId is the
            // INTEGER PRIMARY KEY, so each id holds at most one row, which the single-row readers
            // and the CONFLICT_REPLACE insert both depend on.
            db.execSQL("CREATE TABLE VideoPlaylist(" +
                    Table.Name.VIDEOTITLE + " TEXT, " +
                    Table.Name.VIDEO_ID + " INTEGER PRIMARY KEY, " +
                    Table.Name.VIDEO_VIEW + " TEXT, " +
                    Table.Name.VIDEO_TIME + " TEXT, " +
                    Table.Name.VIDEO_AMOUNT + " TEXT, " +
                    Table.Name.VIDEO_THUMB + " TEXT, " +
                    Table.Name.VIDEO_URL + " TEXT, " +
                    Table.Name.VIDEO_DETAILS + " TEXT, " +
                    Table.Name.YOUTUBE_KEY + " VARCHAR, " +
                    Table.Name.STATUS + " TEXT, " +
                    Table.Name.LIKE + " INTEGER, " +
                    Table.Name.LIKE_STATUS + " TEXT, " +
                    Table.Name.COMMENT + " TEXT, " +
                    Table.Name.TYPE + " TEXT);");

            // Statelist is keyed by stateId. state_insert replaces a row with the same id instead
            // of adding a second one.
            db.execSQL("CREATE TABLE Statelist(" +
                    Table.Name.STATE_ID + " INTEGER PRIMARY KEY, " +
                    Table.Name.STATE + " VARCHAR);");

            // cityStaeId holds the id of the state a city belongs to. getcity_name and getcity_id
            // filter on it, and the schema declares no link from it to Statelist.
            db.execSQL("CREATE TABLE citylist(" +
                    Table.Name.CITYID + " INTEGER PRIMARY KEY, " +
                    Table.Name.CITY + " VARCHAR, " +
                    Table.Name.CITY_STATE_ID + " INTEGER);");

        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

        // Each branch matches one exact pair of old and new versions. For example, 20 to 23 adds
        // all four columns, while 21 to 23 adds only comment and videotype. Any other pair, such
        // as 19 to 23, runs no statement at all.
        try {
            // The column names in these strings are literals equal to Table.Name.LIKE,
            // LIKE_STATUS, COMMENT and TYPE. If one of those constants is renamed, these strings
            // have to change with it.
            if (oldversion == 20 && newversion == 21) {
                // ADD Column with no type gives the new column no declared affinity. Values
                // written into an upgraded table are kept as passed, while a table made by
                // onCreate converts numeric text in the like column to integers.
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column like" );
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column likestatus" );
            }
            // This is the direct jump from 20 to 23. The four statements run in order inside the
            // shared try, so a failure on any one leaves the columns after it unadded.
            if (oldversion == 20 && newversion == 23) {
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column like" );
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column likestatus" );
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column comment");
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column videotype");
            }
            // A device already at 21 has like and likestatus, so only the two newer columns are
            // added here.
            if (oldversion == 21 && newversion == 23) {
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column comment");
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column videotype");
            }
            // Going from 21 to 22 adds only comment. A later 22 to 23 upgrade adds videotype
            // through the branch below, ending with the same columns as the 21 to 23 branch.
            if (oldversion == 21 && newversion == 22) {
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column comment");
            }
            // Only videotype is missing at 22. After this, the paid and free readers can filter on
            // it.
            if (oldversion == 22 && newversion == 23) {
                db.execSQL("ALTER TABLE VideoPlaylist " + "ADD Column videotype");
            }
        } catch (Exception e) {

        }


    }

    /*Check For City*/
    public boolean checkForCity() {
        // Returns true when citylist has at least one row and false when it is empty. The cursor
        // is closed on both paths, and the null test only guards the close.
        boolean check;
        SQLiteDatabase db = this.getWritableDatabase();
        // Every column of every row is fetched only so the rows can be counted. For a table of 300
        // cities, getCount() gives 300 and the method returns true.
        Cursor cursor = db.rawQuery("SELECT * FROM " + Table.Name.TABLE_CITY, null);

        if (cursor != null && cursor.getCount() > 0) {
            check = true;
            cursor.close();
        } else {
            check = false;
            if (cursor != null) {
                cursor.close();
            }
        }
        return check;
    }

    /*delete Row*/
    public void delete(String vid) {
        // Removes the VideoPlaylist row whose videoId equals vid. vid is bound as text, and SQLite
        // applies the column's integer affinity when comparing, so "12" matches the row with id
        // 12. An id with no row leaves the table as it was.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = ?", new Object[]{vid});
            // The close sits inside the try, so it runs only when the DELETE did not throw. Any
            // exception is caught and the method returns with no signal to the caller.
            db.close();
        } catch (Exception e) {

        }
    }

    public void get() {
        SQLiteDatabase db_ = this.getWritableDatabase();
        DatabaseUtils.queryNumEntries(db_, Table.Name.TABLE_NAME);

    }

    /*Insert Row*/
    public void insert(String videotitle, String videoId, String videoTime, String videoView, String video_Amount, String video_Thumb, String videoUrl, String videoDescription, String youtubeKey, String st,
                       String videolike, String mylikeunlike, String comment, String type) {
        // Builds a complete VideoPlaylist row from fourteen string arguments. Every column is set,
        // so a call for an existing videoId replaces the stored like, likestatus, comment and
        // status with whatever is passed, not with the old values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.Name.VIDEOTITLE, videotitle);
        // In a table made by onCreate, videoId's integer affinity turns "42" into the integer 42.
        // That is what lets order by videoId desc sort numerically, so 100 comes before 42.
        values.put(Table.Name.VIDEO_ID, videoId);
        values.put(Table.Name.VIDEO_TIME, videoTime);
        values.put(Table.Name.VIDEO_VIEW, videoView);
        values.put(Table.Name.VIDEO_AMOUNT, video_Amount);
        values.put(Table.Name.VIDEO_THUMB, video_Thumb);
        values.put(Table.Name.VIDEO_URL, videoUrl);
        values.put(Table.Name.VIDEO_DETAILS, videoDescription);
        values.put(Table.Name.YOUTUBE_KEY, youtubeKey);
        // The status string decides which readers see the row. 'seen' puts it in the getseen
        // lists, and an empty string plus videotype 'Paid' puts it in the getpaid lists.
        values.put(Table.Name.STATUS, st);
        // The like count arrives here as a string, while update passes an int. With onCreate's
        // INTEGER column, numeric text such as "17" is stored as 17 either way.
        values.put(Table.Name.LIKE, videolike);
        values.put(Table.Name.LIKE_STATUS, mylikeunlike);
        values.put(Table.Name.COMMENT, comment);
        // videotype is compared case-sensitively by the paid and free readers, so only exactly
        // "Paid" or "Free" places the row in those lists.
        values.put(Table.Name.TYPE, type);
        try {
            // CONFLICT_REPLACE removes any row with the same videoId before inserting. Inserting
            // id 42 twice leaves one row holding the second call's values. The close after it is
            // skipped if the insert throws.
            db.insertWithOnConflict(Table.Name.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();

        } catch (Exception e) {

        }
    }

    /*update Row*/
    public void update_cmnt(int id, int comment) {

        // Sets only the comment column of the row with this id and leaves the other columns as
        // they are. The int goes into the TEXT comment column as text, so update_cmnt(42, 3) makes
        // getcurrComment(42) return "3".
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.Name.COMMENT, comment);
        try {
            // The id is concatenated into the WHERE clause as a decimal number, for example
            // "videoId = 42". When no row has that id, nothing changes and no exception is raised,
            // so the caller gets no sign of the miss.
            db.update(
                    Table.Name.TABLE_NAME,
                    values,
                    Table.Name.VIDEO_ID + " = " + id, null);
            db.close();
        } catch (Exception e) {

        }
    }
    /**
     * Changes the like count and like status of one row while keeping title, status, comment and
     * the rest. getcurrLike and getcurrLikestatus read these two columns back.
     */
    public void update(int id, int videolike, String mylikeunlike) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.Name.LIKE, videolike);
        values.put(Table.Name.LIKE_STATUS, mylikeunlike);
        try {
            // Shares update_cmnt's WHERE pattern: the int id is concatenated into the clause, and
            // the close is skipped when update throws.
            db.update(
                    Table.Name.TABLE_NAME,
                    values,
                    Table.Name.VIDEO_ID + " = " + id, null);
            db.close();
        } catch (Exception e) {

        }
    }


    public void state_insert(String state_id, String state) {
        // Stores or replaces one state. Because stateId is the primary key and CONFLICT_REPLACE is
        // used, sending the same id twice keeps one row holding the newer name.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.Name.STATE_ID, state_id);
        values.put(Table.Name.STATE, state);
        try {
            double id = db.insertWithOnConflict(Table.Name.TABLE_STATE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (Exception e) {
        }
    }

    /*Fetch Row*/
    public List<String> getseenTitle() {
        // Returns the titles of rows whose status is exactly 'seen', newest videoId first. An
        // empty table or no seen rows gives an empty list, never null.
        List<String> title_seen = new ArrayList<String>();
        // Every getseen reader uses this WHERE clause and ordering. As long as nothing writes
        // between the calls, element i of getseenTitle, getseenTime, getseenUrl and the others
        // comes from the same row.
        String selectQuerys = "SELECT " + Table.Name.VIDEOTITLE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cs = null;
        if (db != null) {
            cs = db.rawQuery(selectQuerys, null);
            // moveToFirst returns false on an empty result, which keeps the do-while from reading
            // a row that does not exist.
            if (cs.moveToFirst()) {
                do {
                    // The query selects a single column, so getColumnIndex gives the same index on
                    // every pass.
                    String data = cs.getString(cs.getColumnIndex(Table.Name.VIDEOTITLE));
                    title_seen.add(data);
                } while (cs.moveToNext());
            }
            // Only the cursor is closed. The database handle stays open for the helper to hand out
            // again.
            cs.close();
        }
        return title_seen;
    }

    /**
     * Selects status under a status = 'seen' filter, so every element is the string seen. The only
     * information the list carries is its size, which equals the number of seen rows.
     */
    public List<String> getseenStatus_id() {
        List<String> status_id = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                    status_id.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status_id;
    }

    /**
     * Returns the like counts of the seen rows, index-aligned with getseenTitle. An integer 17
     * stored in the like column comes back as "17".
     */
    public List<String> getseenlike() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String likes = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE));
                    like.add(likes);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }

    /**
     * Returns the like status strings of the seen rows, in the same newest-first order as the
     * other getseen lists.
     */
    public List<String> getseenlike_status() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE_STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String likes = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE_STATUS));
                    like.add(likes);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }

    /**
     * Returns the comments of the seen rows. A value written through update_cmnt comes back in its
     * text form, such as "3".
     */
    public List<String> getseencomment() {
        List<String> comm = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.COMMENT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String comments = cursor.getString(cursor.getColumnIndex(Table.Name.COMMENT));
                    comm.add(comments);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return comm;
    }

    /**
     * Returns the time text of each seen row, aligned by index with the other getseen lists.
     */
    public List<String> getseenTime() {
        List<String> time_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_TIME + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_TIME));
                    time_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return time_seen;
    }

    /**
     * Returns the view text of each seen row, in the shared seen order.
     */
    public List<String> getseenViews() {
        List<String> views_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_VIEW + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_VIEW));
                    views_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return views_seen;
    }

    /**
     * Returns the amount text of each seen row. It stays a string here, so any arithmetic needs
     * parsing by the caller.
     */
    public List<String> getseenAmount() {
        List<String> amount_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_AMOUNT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_AMOUNT));
                    amount_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return amount_seen;
    }

    /**
     * Returns the thumbnail value of each seen row, aligned with getseenTitle.
     */
    public List<String> getseenImage() {
        List<String> image_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_THUMB + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_THUMB));
                    image_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return image_seen;

    }

    /**
     * Returns the URL of each seen row, aligned with the other getseen lists.
     */
    public List<String> getseenUrl() {
        List<String> url_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_URL + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String image = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_URL));
                    url_seen.add(image);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return url_seen;
    }

    /**
     * Returns the ids of seen rows as strings. Ids 9, 4 and 2 come back as "9", "4", "2" because
     * of the descending order, and each can be parsed for the int-taking getcurr and getNew
     * methods.
     */
    public List<String> getseenId() {
        List<String> vidId_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_ID + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String vidid = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_ID));
                    vidId_seen.add(vidid);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return vidId_seen;

    }

    /**
     * Returns the youtubeKey of each seen row. getVidId maps one of these keys back to its id.
     */
    public List<String> getseenKey() {
        List<String> youkey_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.YOUTUBE_KEY + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String youtubekey = cursor.getString(cursor.getColumnIndex(Table.Name.YOUTUBE_KEY));
                    youkey_seen.add(youtubekey);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return youkey_seen;
    }

    /**
     * Runs the same query as getseenStatus_id and so returns an equal list, one "seen" per seen
     * row.
     */
    public List<String> getseenStatus() {
        List<String> status_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.STATUS + " = 'seen'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String image = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                    status_seen.add(image);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status_seen;
    }

    /**
     * Returns the status of every row, seen or not, newest id first. It lines up with getTitle,
     * getUrl and the other unfiltered lists.
     */
    public List<String> getStatusseen() {
        List<String> stats_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            // Unlike the other readers, the query and loop sit in a try. On an exception, the
            // method returns whatever statuses were gathered before it, possibly none.
            try {
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        String status = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                        stats_seen.add(status);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {

            }
        }
        return stats_seen;
    }

    /**
     * Looks up one row by id, with the id bound as a query argument. Since videoId is the primary
     * key, the loop body runs at most once.
     */
    public String getStatus(int vid_st) {
        String status = "";
        // The status ("" or "seen") that VideoPlaylist holds for this video, or "" when it has no row.
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            // String.valueOf turns the int into text such as "42". Integer affinity on videoId
            // makes that text match the stored integer 42.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(vid_st)});
            if (cursor.moveToFirst()) {
                do {
                    status = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }

    /**
     * Returns the names of all states. This query and getstate_id both scan Statelist with no
     * filter, so both lists have one entry per state and the same length.
     */
    public List<String> getState_name() {
        List<String> state = new ArrayList<String>();
        // No ORDER BY is given, so the order is whatever the table scan yields rather than an
        // order by name or id.
        String selectQuery = "SELECT " + Table.Name.STATE + " FROM " + Table.Name.TABLE_STATE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String state_n = cursor.getString(cursor.getColumnIndex(Table.Name.STATE));
                    state.add(state_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return state;
    }

    /**
     * Returns state ids as strings, such as "7". That matches the String parameter that
     * getcity_name and getcity_id take.
     */
    public List<String> getstate_id() {
        List<String> stat_id = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.STATE_ID + " FROM " + Table.Name.TABLE_STATE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String state_ID = cursor.getString(cursor.getColumnIndex(Table.Name.STATE_ID));
                    stat_id.add(state_ID);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return stat_id;
    }

    /**
     * Stores or replaces one city under its cityId. The state_id text goes into the INTEGER column
     * cityStaeId, where numeric text becomes an integer, so lookups with the same text still match
     * it.
     */
    public void city_insert(String city_id, String city, String state_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.Name.CITYID, city_id);
        values.put(Table.Name.CITY, city);
        values.put(Table.Name.CITY_STATE_ID, state_id);
        try {
            double id = db.insertWithOnConflict(Table.Name.TABLE_CITY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the names of cities whose cityStaeId equals state_id, which is bound as a query
     * argument. An unknown id gives an empty list. String.valueOf on a null String yields "null",
     * which matches no integer id.
     */
    public List<String> getcity_name(String state_id) {
        List<String> city = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.CITY + " FROM " + Table.Name.TABLE_CITY + " WHERE " + Table.Name.CITY_STATE_ID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(state_id)});
            if (cursor.moveToFirst()) {
                do {
                    String city_name = cursor.getString(cursor.getColumnIndex(Table.Name.CITY));
                    city.add(city_name);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return city;
    }

    /**
     * Uses the same filter as getcity_name with no ORDER BY. It yields a list of the same length,
     * one id per matching city.
     */
    public List<String> getcity_id(String state_id) {
        List<String> city_id = new ArrayList<>();
        String selectQuery = "SELECT " + Table.Name.CITYID + " FROM " + Table.Name.TABLE_CITY + " WHERE " + Table.Name.CITY_STATE_ID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(state_id)});
            if (cursor.moveToFirst()) {
                do {
                    String city_ID = cursor.getString(cursor.getColumnIndex(Table.Name.CITYID));
                    city_id.add(city_ID);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return city_id;
    }

    /**
     * The unfiltered lists start here: no WHERE clause, ordered by videoId descending. Element i
     * of getLike, getcomment, getLike_status, getType, getTitle, getTime, getView, getAmount,
     * getImage, getUrl, getId and getStatusseen refers to the same row when no write happens
     * between calls.
     */
    public List<String> getLike() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String like_n = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE));
                    like.add(like_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }
    /**
     * Returns the comment of every row, in the shared all-row order.
     */
    public List<String> getcomment() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.COMMENT + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String like_n = cursor.getString(cursor.getColumnIndex(Table.Name.COMMENT));
                    like.add(like_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }

    /**
     * Returns the like status of every row, newest id first, aligned with getLike.
     */
    public List<String> getLike_status() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE_STATUS + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String like_n = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE_STATUS));
                    like.add(like_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }

    /**
     * Returns each row's videotype. The paid and free readers keep only rows where this value is
     * exactly 'Paid' or 'Free', case included.
     */
    public List<String> getType() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.TYPE + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String like_n = cursor.getString(cursor.getColumnIndex(Table.Name.TYPE));
                    like.add(like_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }


    /**
     * Returns the title of every row, newest id first. Its length equals the row count, as do
     * those of the other unfiltered lists.
     */
    public List<String> getTitle() {
        List<String> title = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEOTITLE + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String title_n = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEOTITLE));
                    title.add(title_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return title;
    }

    /**
     * Single-row lookups start here. lv_id is written into the WHERE clause as a number, the loop
     * keeps the last value it reads, and the result stays "" when no row has that id.
     */
    public String getyoutubekey(int lv_id) {
        String youkey = "";
        // Because videoId is the primary key, at most one row matches, so the do-while body runs
        // zero times or once.
        String selectQuery = "SELECT " + Table.Name.YOUTUBE_KEY + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = " + lv_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String youtubekey = cursor.getString(cursor.getColumnIndex(Table.Name.YOUTUBE_KEY));
                    youkey = (youtubekey);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return youkey;
    }

    /**
     * Returns the videoDescription of one video. No list reader selects this column, so this is
     * the only way the stored description is read.
     */
    public String getcurrDescription(int lv_id) {
        String details = "";
        String selectQuery = "SELECT " + Table.Name.VIDEO_DETAILS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = " + lv_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String videoDescription = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_DETAILS));
                    details = (videoDescription);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return details;
    }

    /**
     * Returns the like status of one video. After update(42, 5, s), calling this with 42 gives s.
     */
    public String getcurrLikestatus(int lv_id) {
        String views = "";
        String selectQuery = "SELECT " + Table.Name.LIKE_STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = " + lv_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String like_status = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE_STATUS));
                    views = (like_status);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return views;
    }

    /**
     * Returns the comment of one video from the TEXT column. A value set by update_cmnt(42, 3)
     * comes back as "3".
     */
    public String getcurrComment(int lv_id) {
        String views = "";
        String selectQuery = "SELECT " + Table.Name.COMMENT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = " + lv_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String comment = cursor.getString(cursor.getColumnIndex(Table.Name.COMMENT));
                    views = (comment);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return views;
    }

    /**
     * Returns the like count of one video as text. A stored integer 5 is read as "5".
     */
    public String getcurrLike(int lv_id) {
        String views = "";
        String selectQuery = "SELECT " + Table.Name.LIKE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = " + lv_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String like = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE));
                    views = (like);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return views;
    }

    /**
     * Returns the view text of one video, or "" when the id has no row.
     */
    public String getcurrView(int lv_id) {
        String views = "";
        String selectQuery = "SELECT " + Table.Name.VIDEO_VIEW + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = " + lv_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String view = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_VIEW));
                    views = (view);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return views;
    }

    /**
     * Returns the videotype of one video. This is the value the paid and free readers compare
     * against 'Paid' and 'Free'.
     */
    public String getCurrType(int lv_id) {
        String url = "";
        String selectQuery = "SELECT " + Table.Name.TYPE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = " + lv_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String vidurl = cursor.getString(cursor.getColumnIndex(Table.Name.TYPE));
                    url = (vidurl);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return url;
    }

    /**
     * Returns the URL of one video, or "" when no row has that id.
     */
    public String getCurrUrl(int lv_id) {
        String url = "";
        String selectQuery = "SELECT " + Table.Name.VIDEO_URL + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " = " + lv_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String vidurl = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_URL));
                    url = (vidurl);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return url;
    }


    /**
     * Returns the time text of every row in the shared all-row order.
     */
    public List<String> getTime() {
        List<String> time = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_TIME + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String time_n = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_TIME));
                    time.add(time_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return time;
    }

    /**
     * Returns the view text of every row, newest id first.
     */
    public List<String> getView() {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_VIEW + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String view_n = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_VIEW));
                    view.add(view_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the amount text of every row, aligned with getTitle and the other unfiltered lists.
     */
    public List<String> getAmount() {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_AMOUNT + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String view_n = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_AMOUNT));
                    view.add(view_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the thumbnail value of every row in descending id order.
     */
    public List<String> getImage() {
        List<String> image = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_THUMB + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String image_n = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_THUMB));
                    image.add(image_n);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return image;
    }

    /**
     * Returns the URL of every row in the shared order.
     */
    public List<String> getUrl() {
        List<String> url = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_URL + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String vid_url = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_URL));
                    url.add(vid_url);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return url;
    }

    /**
     * Returns every videoId as a string, newest first. With ids 12, 9 and 3, the list is "12",
     * "9", "3".
     */
    public List<String> getId() {
        List<String> vidId = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_ID + " FROM " + Table.Name.TABLE_NAME + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String vidid = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_ID));
                    vidId.add(vidid);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return vidId;

    }

    /*Rows other than the given video id*/
    public List<String> getNewStatus(int lv_id) {
        // The excluding readers start here. Each returns one column for every row except videoId
        // lv_id, newest first. With ids 9, 7 and 4 and lv_id 7, the rows come back as 9 then 4. An
        // lv_id with no row excludes nothing.
        List<String> status = new ArrayList<String>();
        // The != test compares the integer column with the number written into the string, for
        // example "videoId != 7".
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }
    /**
     * Returns the comments of all rows but lv_id, aligned with getNewStatus.
     */
    public List<String> getNewComm(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.COMMENT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.COMMENT));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }


    /**
     * Returns the like counts of all rows except lv_id, in the excluding order.
     */
    public List<String> getNewLike(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }

    /**
     * Returns the like status of every row other than lv_id, newest id first.
     */
    public List<String> getNewLike_status(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE_STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE_STATUS));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }

    /**
     * Returns the titles of all rows except lv_id, index-aligned with the other getNew lists.
     */
    public List<String> getNewTitle(int lv_id) {
        List<String> title = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEOTITLE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEOTITLE));
                    title.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return title;
    }

    /**
     * Finds the videoId for a youtubeKey, which is bound as a query argument. If several rows
     * share the key, the loop ends with the id of the last row returned. A result of 0 means no
     * row matched.
     */
    public int getVidId(String key) {
        int vidId = 0;
        String selectQuery = "SELECT " + Table.Name.VIDEO_ID + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.YOUTUBE_KEY + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});
            if (cursor.moveToFirst()) {
                do {
                    // getInt reads the integer id directly, so unlike the list readers, the result
                    // needs no parsing.
                    vidId = cursor.getInt(cursor.getColumnIndex(Table.Name.VIDEO_ID));

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return vidId;
    }

    /**
     * Returns the time text of all rows except lv_id, newest first.
     */
    public List<String> getNewTime(int lv_id) {
        List<String> time = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_TIME + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_TIME));
                    time.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return time;
    }


    /**
     * Returns the youtubeKey of every row other than vid_id, aligned with getNewTitle.
     */
    public List<String> getNewyoutubeKey(int vid_id) {
        List<String> name = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.YOUTUBE_KEY + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + vid_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.YOUTUBE_KEY));
                    name.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Returns the view text of all rows but lv_id, in the excluding order.
     */
    public List<String> getNewViews(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_VIEW + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_VIEW));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the amount text of each row except lv_id.
     */
    public List<String> getNewAmount(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_AMOUNT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_AMOUNT));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the thumbnail value of every row other than lv_id.
     */
    public List<String> getNewThumb(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_THUMB + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_THUMB));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }


    /**
     * Returns the ids of all other rows as strings. The given id never appears, even when it is
     * the newest.
     */
    public List<String> getNewId(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_ID + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_ID));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /*Paid Fetch Row*/
    public List<String> getpaidTitle() {
        // The paid readers keep rows whose videotype is exactly 'Paid' and whose status is the
        // empty string, newest id first. A row with status 'seen' or NULL is left out, because
        // NULL = '' is not true in SQL.
        List<String> title_seen = new ArrayList<String>();
        String selectQuerys = "SELECT " + Table.Name.VIDEOTITLE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid' AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cs = null;
        if (db != null) {
            cs = db.rawQuery(selectQuerys, null);
            if (cs.moveToFirst()) {
                do {
                    String data = cs.getString(cs.getColumnIndex(Table.Name.VIDEOTITLE));
                    title_seen.add(data);
                } while (cs.moveToNext());
            }
            cs.close();
        }
        return title_seen;
    }

    /**
     * Returns the time text of unseen Paid rows, aligned with getpaidTitle.
     */
    public List<String> getpaidTime() {
        List<String> time_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_TIME + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_TIME));
                    time_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return time_seen;
    }

    /**
     * Returns the view text of unseen Paid rows in the shared paid order.
     */
    public List<String> getpaidView() {
        List<String> views_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_VIEW + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_VIEW));
                    views_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return views_seen;
    }

    /**
     * Returns the amount text of each unseen Paid row.
     */
    public List<String> getpaidAmount() {
        List<String> amount_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_AMOUNT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_AMOUNT));
                    amount_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return amount_seen;
    }

    /**
     * Returns the thumbnail value of each unseen Paid row.
     */
    public List<String> getpaidImage() {
        List<String> image_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_THUMB + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_THUMB));
                    image_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return image_seen;

    }

    /**
     * Returns the URL of each unseen Paid row, aligned by index with getpaidTitle.
     */
    public List<String> getpaidUrl() {
        List<String> url_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_URL + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String image = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_URL));
                    url_seen.add(image);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return url_seen;
    }

    /**
     * Returns the ids of unseen Paid rows as strings, newest first.
     */
    public List<String> getpaidId() {
        List<String> vidId_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_ID + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String vidid = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_ID));
                    vidId_seen.add(vidid);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return vidId_seen;

    }

    /**
     * Filters on videotype alone, without the empty-status test the other paid readers use. It
     * returns the status of every Paid row, seen ones included, so its list can be longer than
     * theirs.
     */
    public List<String> getpaidStatus() {
        List<String> status_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String image = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                    status_seen.add(image);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status_seen;
    }

    /**
     * Returns the like counts of unseen Paid rows, in the shared paid order.
     */
    public List<String> getpaidlike() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String likes = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE));
                    like.add(likes);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }

    /**
     * Returns the like status of each unseen Paid row.
     */
    public List<String> getpaidlike_status() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE_STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String likes = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE_STATUS));
                    like.add(likes);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }
    /**
     * Returns the comments of unseen Paid rows, aligned with getpaidTitle.
     */
    public List<String> getpaidcomment() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.COMMENT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Paid'" + " AND " + Table.Name.STATUS + " = ''" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String likes = cursor.getString(cursor.getColumnIndex(Table.Name.COMMENT));
                    like.add(likes);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }

    /*Free Fetch Row*/
    public List<String> getfreeTitle() {
        // The free readers filter only on videotype = 'Free', so seen and unseen free rows are
        // both returned. Each list is ordered by videoId descending and lines up by index with the
        // others in this group.
        List<String> title_seen = new ArrayList<String>();
        String selectQuerys = "SELECT " + Table.Name.VIDEOTITLE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cs = null;
        if (db != null) {
            cs = db.rawQuery(selectQuerys, null);
            if (cs.moveToFirst()) {
                do {
                    String data = cs.getString(cs.getColumnIndex(Table.Name.VIDEOTITLE));
                    title_seen.add(data);
                } while (cs.moveToNext());
            }
            cs.close();
        }
        return title_seen;
    }

    /**
     * Returns the time text of every Free row, newest id first.
     */
    public List<String> getfreeTime() {
        List<String> time_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_TIME + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_TIME));
                    time_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return time_seen;
    }

    /**
     * Returns the view text of each Free row in the shared free order.
     */
    public List<String> getfreeView() {
        List<String> views_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_VIEW + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_VIEW));
                    views_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return views_seen;
    }

    /**
     * Returns the amount text of every Free row.
     */
    public List<String> getfreeAmount() {
        List<String> amount_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_AMOUNT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_AMOUNT));
                    amount_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return amount_seen;
    }

    /**
     * Returns the thumbnail value of each Free row, aligned with getfreeTitle.
     */
    public List<String> getfreeImage() {
        List<String> image_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_THUMB + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_THUMB));
                    image_seen.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return image_seen;

    }

    /**
     * Returns the URL of every Free row, newest first.
     */
    public List<String> getfreeUrl() {
        List<String> url_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_URL + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String image = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_URL));
                    url_seen.add(image);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return url_seen;
    }

    /**
     * Returns the ids of Free rows as strings, in descending id order.
     */
    public List<String> getfreeId() {
        List<String> vidId_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_ID + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String vidid = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_ID));
                    vidId_seen.add(vidid);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return vidId_seen;

    }

    /**
     * Returns a status per Free row. Because the free filter ignores status, these values are what
     * separate seen free rows from unseen ones in the aligned lists.
     */
    public List<String> getfreeStatus() {
        List<String> status_seen = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String image = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                    status_seen.add(image);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status_seen;
    }

    /**
     * Returns the like counts of Free rows, aligned with getfreeTitle.
     */
    public List<String> getfreelike() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String likes = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE));
                    like.add(likes);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }

    /**
     * Returns the like status of each Free row.
     */
    public List<String> getfreelike_status() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE_STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String likes = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE_STATUS));
                    like.add(likes);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }
    /**
     * Returns the comments of Free rows in the shared free order.
     */
    public List<String> getfreecomment() {
        List<String> like = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.COMMENT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.TYPE + " = 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String likes = cursor.getString(cursor.getColumnIndex(Table.Name.COMMENT));
                    like.add(likes);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return like;
    }


    /*Free rows other than the given video id*/
    public List<String> getNewfreeTitle(int lv_id) {
        // Combines the excluding and free filters to give every Free row except videoId lv_id. ==
        // is SQLite's alias for =, so this matches the same rows as videotype = 'Free'. With free
        // ids 8 and 3, paid id 6 and lv_id 8, only id 3 is returned.
        List<String> title = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEOTITLE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEOTITLE));
                    title.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return title;
    }

    /**
     * Returns the time text of the other Free rows, newest first.
     */
    public List<String> getNewfreeTime(int lv_id) {
        List<String> time = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_TIME + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_TIME));
                    time.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return time;
    }

    /**
     * Returns the ids of Free rows other than lv_id, as strings.
     */
    public List<String> getNewfreeId(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_ID + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_ID));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the view text of Free rows except lv_id.
     */
    public List<String> getNewfreeViews(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_VIEW + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_VIEW));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the amount text of every Free row but lv_id.
     */
    public List<String> getNewfreeAmount(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_AMOUNT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_AMOUNT));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the thumbnail value of the other Free rows, aligned with getNewfreeTitle.
     */
    public List<String> getNewfreeThumb(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_THUMB + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_THUMB));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the youtubeKey of each Free row except lv_id.
     */
    public List<String> getNewfreekey(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.YOUTUBE_KEY + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.YOUTUBE_KEY));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the status of the other Free rows. Like the other free readers, it keeps both seen
     * and unseen rows.
     */
    public List<String> getNewfreestatus(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the like counts of Free rows excluding lv_id.
     */
    public List<String> getNewfreelike(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }

    /**
     * Returns the like status of the other Free rows, newest first.
     */
    public List<String> getNewfreelike_status(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE_STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE_STATUS));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }
    /**
     * Returns the comments of Free rows except lv_id, aligned with the other getNewfree lists.
     */
    public List<String> getNewfreecomment(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.COMMENT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Free'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.COMMENT));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }

    /*Paid rows other than the given video id*/
    public List<String> getNewpaidTitle(int lv_id) {
        // Returns every Paid row except lv_id, newest first. Unlike getpaidTitle, these readers
        // apply no status filter, so seen Paid rows are included.
        List<String> title = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEOTITLE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEOTITLE));
                    title.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return title;
    }

    /**
     * Returns the time text of the other Paid rows, in the shared order.
     */
    public List<String> getNewpaidTime(int lv_id) {
        List<String> time = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_TIME + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_TIME));
                    time.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return time;
    }

    /**
     * Returns the ids of Paid rows other than lv_id, as strings.
     */
    public List<String> getNewpaidId(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_ID + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_ID));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the view text of Paid rows excluding lv_id.
     */
    public List<String> getNewpaidViews(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_VIEW + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_VIEW));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the amount text of the other Paid rows, aligned with getNewpaidTitle.
     */
    public List<String> getNewpaidAmount(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_AMOUNT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_AMOUNT));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the thumbnail value of each Paid row except lv_id.
     */
    public List<String> getNewpaidThumb(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.VIDEO_THUMB + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.VIDEO_THUMB));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the youtubeKey of every Paid row other than lv_id.
     */
    public List<String> getNewpaidkey(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.YOUTUBE_KEY + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.YOUTUBE_KEY));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the status of the other Paid rows. It is the only way to tell seen from unseen
     * entries in this group, since it has no status filter.
     */
    public List<String> getNewpaidstatus(int lv_id) {
        List<String> view = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.STATUS));
                    view.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return view;
    }

    /**
     * Returns the like counts of Paid rows except lv_id, newest first.
     */
    public List<String> getNewpaidlike(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }

    /**
     * Returns the like status of the other Paid rows.
     */
    public List<String> getNewpaidlike_status(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.LIKE_STATUS + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.LIKE_STATUS));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }
    /**
     * Returns the comments of Paid rows excluding lv_id, aligned with the other getNewpaid lists.
     */
    public List<String> getNewpaidcomment(int lv_id) {
        List<String> status = new ArrayList<String>();
        String selectQuery = "SELECT " + Table.Name.COMMENT + " FROM " + Table.Name.TABLE_NAME + " WHERE " + Table.Name.VIDEO_ID + " != " + lv_id + " AND " + Table.Name.TYPE + " == 'Paid'" + " order by videoId desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(Table.Name.COMMENT));
                    status.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return status;
    }


    /**
     * Holds the table and column names used to build the queries. The CREATE statements in
     * onCreate spell the table names as literals that equal TABLE_NAME, TABLE_STATE and
     * TABLE_CITY.
     */
    public static class Table {
        public static class Name {
            /**
             * This is the video table that every playlist reader, insert, update and delete works
             * on.
             */
            public static final String TABLE_NAME = "VideoPlaylist";
            public static final String TABLE_STATE = "Statelist";
            public static final String TABLE_CITY = "citylist";
            public static final String TABLE_STATUS = "tablestatus";
            public static final String VID_TABLE = "video";
            /**
             * The file name handed to SQLiteOpenHelper in the constructor. Changing it points the
             * helper at a different, empty file.
             */
            public static final String DATABASE_NAME = "Earning_Adds";
            /*Tables column name*/
            /*state*/
            public static String STATE_ID = "stateId";
            /**
             * The column holding the state name that getState_name reads.
             */
            public static String STATE = "stateName";
            /*city*/
            public static String CITYID = "cityId";
            public static String CITY = "cityName";
            /**
             * Names the column linking a city to its state. city_insert writes it, and
             * getcity_name and getcity_id filter on it.
             */
            public static String CITY_STATE_ID = "cityStaeId";
            /*Videos*/
            public static String VIDEOTITLE = "videotitle";
            /**
             * The primary key of VideoPlaylist. The queries also spell it as a literal in "order
             * by videoId desc", and these column constants are not final, so changing this value
             * alone would not change those clauses.
             */
            public static String VIDEO_ID = "videoId";
            public static String VIDEO_TIME = "videoTime";
            public static String VIDEO_VIEW = "videoView";
            public static String VIDEO_AMOUNT = "videoAmount";
            public static String VIDEO_THUMB = "videoThumb";
            public static String VIDEO_URL = "videoUrl";
            public static String VIDEO_DETAILS = "videoDescription";
            /**
             * The column getVidId searches by, and the one the key readers return.
             */
            public static String YOUTUBE_KEY = "youtubeKey";
            /**
             * The status values the queries test are 'seen' and the empty string. The seen readers
             * match the first, and the paid readers other than the getNewpaid group match the
             * second.
             */
            public static String STATUS = "status";
            public static String LIKE = "like";
            public static String LIKE_STATUS = "likestatus";
            /**
             * A TEXT column in tables made by onCreate, so update_cmnt's int is stored and read
             * back as text.
             */
            public static String COMMENT = "comment";
            /**
             * The column is named videotype, matching the literal in onUpgrade. The readers
             * compare its value against 'Paid' and 'Free'.
             */
            public static String TYPE = "videotype";
        }
    }



}
