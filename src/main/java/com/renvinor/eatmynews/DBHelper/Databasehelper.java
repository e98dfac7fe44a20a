/*
 * Keeps a local SQLite store of news posts, a sync date and per-category time-spent records,
 * starting from a database file bundled in the app assets. createDatabase is the entry point. If
 * the file already exists at the fixed path, it opens it and adds any missing news columns.
 * Otherwise it lets the helper create an empty file and copies the asset over it. Writes build
 * ContentValues keyed by the column constants, and most reads run a full SQL string supplied by
 * the caller, then map each cursor row onto Newsobj, NewsCategory or plain strings by those same
 * constant names. The partial update methods treat the value "NA" as "leave this column
 * unchanged", so one shared Newsobj can carry only the fields that changed.
 */
package com.renvinor.eatmynews.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.renvinor.eatmynews.Model.NewsCategory;
import com.renvinor.eatmynews.Model.Newsobj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SQLiteOpenHelper subclass whose schema comes from the copied asset, not from onCreate; it holds
 * a second, separately opened handle in myDataBase alongside the helper's own connection.
 */
public class Databasehelper extends SQLiteOpenHelper {


    //The Android's default system path of your application database.
    public static final String DATABASE_PATH = "/data/data/com.renvinor.eatmynews/databases/";

    /**
     * One name serves three uses: the file under DATABASE_PATH, the asset copied by copyDataBase,
     * and the name given to super, so the helper and openDatabase both reach the same file.
     */
    private static final String DATABASE_NAME = "eatmynews.sqlite";
    /**
     * The helper compares this with the file's stored version and calls onUpgrade when the stored
     * one is lower.
     */
    public static final int DATABASE_VERSION = 9;
    /**
     * Used only by createDatabase to call onUpgrade by hand; because 9 > 8, the column checks
     * always run for an existing file.
     */
    public static final int DATABASE_VERSION_old = 8;
    /**
     * Name of the news table; the column constants below are mostly its columns, though lastdate
     * belongs to DateSync and spenttime is used in both news and timespent.
     */
    public static final String CONTACTS_TABLE_NAME = "news";
    public static final String CONTACTS_COLUMN_ID = "newsid";
    public static final String CONTACTS_COLUMN_MIME_TYPE = "mimetype";
    public static final String CONTACTS_COLUMN_IMAGEURL = "imageurl";
    public static final String CONTACTS_COLUMN_AUTHOR_IS_BLOCKED = "authorisblocked";
    public static final String CONTACTS_COLUMN_THUMB_URL = "thumburl";
    public static final String CONTACTS_COLUMN_TITLE = "newstitle";
    public static final String CONTACTS_COLUMN_REACTION = "reaction";
    public static final String CONTACTS_COLUMN_REPOST_FLAG = "repostflag";
    public static final String CONTACTS_COLUMN_REPOST_USERID = "repostuserid";
    public static final String CONTACTS_COLUMN_REPOST_USERNAME = "repostusername";
    public static final String CONTACTS_COLUMN_COMMENTS_COUNT = "commentscount";
    public static final String CONTACTS_COLUMN_ISHEARTED = "ishearted";
    public static final String CONTACTS_COLUMN_ISFOLLOWING = "isfollowing";
    public static final String CONTACTS_COLUMN_DESCRIPTION = "newsdesc";
    public static final String CONTACTS_COLUMN_CATEGORY = "category";
    public static final String CONTACTS_COLUMN_CATEGORYID = "categoryid";
    public static final String CONTACTS_COLUMN_CATEGORYCOLOR = "categorycolor";
    public static final String CONTACTS_COLUMN_AUTHORNAME = "authorname";
    public static final String CONTACTS_COLUMN_AUTHORUSERNAME = "authorusername";
    public static final String CONTACTS_COLUMN_AUTHORID = "authorid";
    public static final String CONTACTS_COLUMN_AUTHOR_UNIQUE_ID = "authorprofileid";
    public static final String CONTACTS_COLUMN_POSTEDON = "postedon";
    public static final String CONTACTS_COLUMN_LAST_DATE = "lastdate";
    /**
     * Holds the read marker taken from getPost_isread; a new row starts at "0".
     */
    public static final String CONTACTS_COLUMN_UNREAD = "unread";
    public static final String CONTACTS_COLUMN_AUTHORIMAGE = "authorimage";
    public static final String CONTACTS_COLUMN_SOURCENAME = "sourcename";
    public static final String CONTACTS_COLUMN_SOURCELINK = "sourcelink";
    /**
     * Stores the value from getIs_pushed / setIs_pushed.
     */
    public static final String CONTACTS_COLUMN_BOOST = "boost";
    public static final String CONTACTS_POSTED_DATE = "postdate";
    public static final String CONTACTS_AD_ANDROID_URL = "androidurl";
    public static final String CONTACTS_AD_WEBSITE_URL = "weburl";
    public static final String CONTACTS_AD_CALL_FOR_ACTION = "callforaction";
    public static final String CONTACTS_POST_URL = "postlinkurl";
    public static final String CONTACTS_COLUMN_POST_TYPE = "posttype";
    public static final String CONTACTS_COLUMN_POST_STATUS_ID = "poststatusid";
    public static final String CONTACTS_COLUMN_BLOCK_REPOST = "blockrepost";
    /**
     * Each ALTER adds one column declared as "string"; under SQLite's affinity rules that type
     * name gives NUMERIC affinity, so text that looks like a number is stored as a number.
     */
    private static final String DATABASE_ALTER_NEWS_2 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_COMMENTS_COUNT
            + " string;";
    private static final String DATABASE_ALTER_NEWS_3 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_REACTION
            + " string;";
    private static final String DATABASE_ALTER_NEWS_4 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_BOOST
            + " string;";
    private static final String DATABASE_ALTER_NEWS_5 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_REPOST_FLAG
            + " string;";
    private static final String DATABASE_ALTER_NEWS_6 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_REPOST_USERID
            + " string;";
    private static final String DATABASE_ALTER_NEWS_7 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_REPOST_USERNAME
            + " string;";
    private static final String DATABASE_ALTER_NEWS_8 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_AUTHORUSERNAME
            + " string;";
    private static final String DATABASE_ALTER_NEWS_9 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_AUTHOR_IS_BLOCKED
            + " string;";
    private static final String DATABASE_ALTER_NEWS_10 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_POST_STATUS_ID
            + " string;";
    private static final String DATABASE_ALTER_NEWS_11 = "ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN " + CONTACTS_COLUMN_BLOCK_REPOST
            + " string;";
    /**
     * The spenttime, category_id and profile_id columns are used by the timespent table; spenttime
     * is also written to and read from news.
     */
    public static final String CONTACTS_COLUMN_SPEND_TIME = "spenttime";
    public static final String CONTACTS_COLUMN_CATEGORY_ID = "category_id";
    public static final String CONTACTS_COLUMN_PROFILE_ID = "profile_id";
    /**
     * Set only by openDatabase; createDatabase passes it to onUpgrade, and closeDataBase closes
     * it.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Used to open the bundled asset and to show Toast messages.
     */
    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public Databasehelper(Context context) {
        // A null cursor factory means the default cursors; the version given here drives the
        // framework's onUpgrade calls.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }


    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDatabase() throws IOException {

        // Decides between two cases. If a file already exists, it is patched in place. If not, the
        // asset is copied in.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            this.openDatabase();
            Log.v("DB Exists", "db exists");
            // Called directly rather than by the framework, so an existing file gets the missing
            // columns on every call. Each ALTER is guarded by a column check, so repeated runs add
            // nothing.
            onUpgrade(myDataBase, DATABASE_VERSION_old, DATABASE_VERSION);
        }

        // Checked again because the first branch leaves the file in place; the copy runs only when
        // no file existed at the start.
        boolean dbExist1 = checkDataBase();
        if (!dbExist1) {
            // Creates an empty database in the default system path so it can be overwritten with the bundled one.
            this.getReadableDatabase();

            try {

                // The helper's connection is closed before the file is overwritten. The copied
                // file keeps whatever version number the asset holds. If that is 0, the framework
                // calls the empty onCreate on the next open; if it is between 1 and 8, the
                // framework calls onUpgrade.
                this.close();
                copyDataBase();

            } catch (IOException e) {

                // The checked IOException becomes an unchecked Error, so callers see an Error here
                // even though the method declares IOException.
                throw new Error("Error copying database" + e.getMessage());

            }
        }

    }


    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        // Tests only that the file exists. An empty or damaged file still counts as present and is
        // never re-copied.
        boolean checkDB = false;

        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File dbfile = new File(myPath);
            checkDB = dbfile.exists();
        } catch (SQLiteException e) {
        }


        return checkDB;

    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {


        // FileOutputStream truncates the target, so the empty file made by getReadableDatabase is
        // fully replaced by the asset bytes.
        String outFileName = DATABASE_PATH + DATABASE_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);


        //Open your local db as the input stream
        InputStream myInput = this.myContext.getAssets().open(DATABASE_NAME);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which stops the loop; each pass writes only the
        // length actually read, so the last partial chunk is not padded.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }


        //Close the streams
        myInput.close();
        // Flushes before closing so every byte is written out before the stream is released.
        myOutput.flush();
        myOutput.close();

    }

    /**
     * Removes only the main file at the fixed path; nothing here closes myDataBase or the helper's
     * connection.
     */
    public void db_delete() {
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    /**
     * Opens a read-write handle separate from the helper's. If the file is missing,
     * SQLiteDatabase.openDatabase throws an SQLiteException.
     */
    public void openDatabase() throws SQLException {

        //Open the database
        String myPath = DATABASE_PATH + DATABASE_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * Closes both handles; synchronized so that two concurrent closers do not overlap.
     */
    public synchronized void closeDataBase() throws SQLException {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    /**
     * Left empty because the tables arrive with the asset file; a file the framework creates from
     * scratch gets no tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * The version numbers matter only through the comparison. The method then adds each missing
     * news column one by one, so it works the same from any older file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // One try covers every ALTER, so the first failure skips the remaining columns and
            // shows its message in a Toast.
            try {
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_BOOST)) {
                    db.execSQL(DATABASE_ALTER_NEWS_4);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_REACTION)) {
                    db.execSQL(DATABASE_ALTER_NEWS_3);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_COMMENTS_COUNT)) {
                    db.execSQL(DATABASE_ALTER_NEWS_2);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_REPOST_FLAG)) {
                    db.execSQL(DATABASE_ALTER_NEWS_5);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_REPOST_USERID)) {
                    db.execSQL(DATABASE_ALTER_NEWS_6);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_REPOST_USERNAME)) {
                    db.execSQL(DATABASE_ALTER_NEWS_7);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_AUTHORUSERNAME)) {
                    db.execSQL(DATABASE_ALTER_NEWS_8);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_AUTHOR_IS_BLOCKED)) {
                    db.execSQL(DATABASE_ALTER_NEWS_9);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_POST_STATUS_ID)) {
                    db.execSQL(DATABASE_ALTER_NEWS_10);
                }
                if (!existsColumnInTable(db, CONTACTS_TABLE_NAME, CONTACTS_COLUMN_BLOCK_REPOST)) {
                    db.execSQL(DATABASE_ALTER_NEWS_11);
                }
            } catch (Exception e) {
                Toast.makeText(myContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Adds a new DateSync row on every call; the result of insert is ignored and the method
     * returns true regardless.
     */
    public boolean insertdatesync(String lastdate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_LAST_DATE, lastdate);
        db.insert("DateSync", null, contentValues);
        Log.e("inserted_latdate", lastdate);
        return true;
    }


    /**
     * Asks for zero rows so the cursor carries only the table's column names. A missing table
     * makes rawQuery throw; that is caught here and gives false.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        boolean exists = false;
        try {
            // query no rows, only the column layout is needed
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1
            if (mCursor.getColumnIndex(columnToCheck) != -1)
                exists = true;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
        } finally {
            if (mCursor != null) mCursor.close();
        }
        return exists;
    }


    public boolean isFieldExist(String tabelName, String fieldName) {
        boolean isExist = true;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("PRAGMA table_info(" + tabelName + ")", null);
        res.getColumnNames();
        // Each row of the pragma describes one column of the table, its name in the "name" field.
        int value = -1;
        while (res.moveToNext()) {
            if (fieldName.equalsIgnoreCase(res.getString(res.getColumnIndex("name")))) value = res.getPosition();
        }
        res.close();
        Toast.makeText(myContext, "col_index_val" + value, Toast.LENGTH_LONG).show();
        if (value == -1) {
            isExist = false;
        }
        return isExist;
    }

    /**
     * Runs the caller's statement unchanged; execSQL takes a single statement that returns no
     * rows.
     */
    public void updatedb(String updatequery) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updatequery);
    }

    /**
     * With a null where clause this overwrites lastdate in every DateSync row.
     */
    public boolean updatedatesync(String lastdate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_LAST_DATE, lastdate);
        db.update("DateSync", contentValues, null, null);
        return true;
    }

    /**
     * Returns lastdate from the last row of the query. For example, rows "a" then "b" give "b",
     * and no rows give "0". The result must contain a lastdate column; otherwise getColumnIndex
     * gives -1 and getString fails.
     */
    public String getdatesync(String selectQuery) {
        Log.d("data from db", "im ahere");
        String lastdate = "0";


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {

                lastdate = res.getString(res.getColumnIndex(CONTACTS_COLUMN_LAST_DATE));
                res.moveToNext();

            }
        }

        return lastdate;
    }

    public boolean insertNews(Newsobj news) {
        // Works as an upsert keyed on newsid. The id is quoted by sqlEscapeString, so O'x becomes
        // 'O''x'. getAllnews returns a list in every case, so the null check always passes. A
        // match calls updateNews; no match inserts a full row. The method returns true either way.
        String isexist = "select * from news where newsid=" + DatabaseUtils.sqlEscapeString(String.valueOf(news.getPosts_unique_id()));
        ArrayList<Newsobj> isnewsexist = getAllnews(isexist);
        if(isnewsexist != null) {
            if (isnewsexist.size() > 0) {
                updateNews(news);
            } else {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(CONTACTS_COLUMN_ID, news.getPosts_unique_id());
                contentValues.put(CONTACTS_COLUMN_SPEND_TIME, news.getSpenttime());
                contentValues.put(CONTACTS_COLUMN_AUTHORIMAGE, news.getPost_author_image());
                contentValues.put(CONTACTS_COLUMN_MIME_TYPE, news.getPost_mime_type());
                contentValues.put(CONTACTS_COLUMN_THUMB_URL, news.getPost_mime_thumb_url());
                contentValues.put(CONTACTS_COLUMN_TITLE, news.getPost_title());
                contentValues.put(CONTACTS_COLUMN_COMMENTS_COUNT, news.getComment_count());
                contentValues.put(CONTACTS_COLUMN_DESCRIPTION, news.getPost_excerpt());
                contentValues.put(CONTACTS_COLUMN_IMAGEURL, news.getPost_mime_url());
                contentValues.put(CONTACTS_COLUMN_BOOST, news.getIs_pushed());
                // A new row always starts with blockrepost "0"; only updaterepost changes it
                // later, and updateNews leaves it untouched.
                contentValues.put(CONTACTS_COLUMN_BLOCK_REPOST, "0");
                contentValues.put(CONTACTS_COLUMN_POST_STATUS_ID, news.getEmn_mas_post_status_id());
                contentValues.put(CONTACTS_COLUMN_REPOST_FLAG, news.getIs_reposted());
                contentValues.put(CONTACTS_COLUMN_REPOST_USERID, news.getRepost_emn_userunique_id());
                contentValues.put(CONTACTS_COLUMN_REPOST_USERNAME, news.getReposted_username());
                contentValues.put(CONTACTS_COLUMN_AUTHORUSERNAME, news.getPost_author_username());
                contentValues.put(CONTACTS_COLUMN_AUTHOR_UNIQUE_ID, news.getPost_author_unique_id());
                contentValues.put(CONTACTS_COLUMN_REACTION, news.getUsers_reaction());
                contentValues.put(CONTACTS_COLUMN_POST_TYPE, news.getEmn_mas_post_type_id());
                contentValues.put(CONTACTS_COLUMN_ISHEARTED, news.getPost_ishearted());
                contentValues.put(CONTACTS_COLUMN_ISFOLLOWING, news.getPost_following());
                contentValues.put(CONTACTS_COLUMN_AUTHORID, news.getPost_user_unique_id());
                contentValues.put(CONTACTS_COLUMN_AUTHORNAME, news.getPost_author_name());
                contentValues.put(CONTACTS_COLUMN_CATEGORY, news.getPost_category_name());
                contentValues.put(CONTACTS_COLUMN_CATEGORYID, news.getPost_category_id());
                contentValues.put(CONTACTS_COLUMN_POSTEDON, news.getPost_created_at());
                contentValues.put(CONTACTS_COLUMN_CATEGORYCOLOR, news.getPost_category_color_code());
                contentValues.put(CONTACTS_COLUMN_SOURCENAME, news.getPost_source_link_name());
                contentValues.put(CONTACTS_COLUMN_SOURCELINK, news.getPost_source_link_feed_url());
                contentValues.put(CONTACTS_POSTED_DATE, news.getCreatedat());
                contentValues.put(CONTACTS_POST_URL, news.getPost_link_url());
                contentValues.put(CONTACTS_AD_CALL_FOR_ACTION, news.getCall_for_action());
                contentValues.put(CONTACTS_AD_ANDROID_URL, news.getAndroid_url());
                contentValues.put(CONTACTS_AD_WEBSITE_URL, news.getWeb_url());
                contentValues.put(CONTACTS_COLUMN_AUTHOR_IS_BLOCKED, news.getPost_author_is_blocked());
                // A new row always starts unread at "0", whatever getPost_isread holds. Later,
                // only updateNews and updateNewsread change it, and only when the value is not
                // "NA".
                contentValues.put(CONTACTS_COLUMN_UNREAD, "0");
                db.insert(CONTACTS_TABLE_NAME, null, contentValues);
            }
        }

        return true;
    }

    /**
     * Empties whichever table is named; the name is joined into the SQL text as given.
     */
    public void deleteNews(String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE from " + tablename);
    }

    public void runquery(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * When the blocked flag is "NA", the ContentValues stay empty. SQLiteDatabase.update rejects
     * empty values with IllegalArgumentException, which the catch logs, so the row is left
     * unchanged. The flag must be non-null, because equalsIgnoreCase is called on it outside the
     * try.
     */
    public boolean updateblocked(Newsobj news) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (!news.getPost_author_is_blocked().equalsIgnoreCase("NA")) {
            Log.e("date for read", news.getPost_isread());
            contentValues.put(CONTACTS_COLUMN_AUTHOR_IS_BLOCKED, news.getPost_author_is_blocked());
        }
        try {
            db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID + "=?", new String[]{String.valueOf(news.getPosts_unique_id())});

        } catch (Exception ex) {
            Log.e("error_check", ex.getMessage());
        }
        return true;
    }

    /**
     * Same "NA"-skip pattern as updateblocked, applied to the hearted flag and matched on newsid.
     */
    public boolean updatehearted(Newsobj news) {
        Log.e("spentimevalueupdate", news.getSpenttime() + "");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (!news.getPost_ishearted().equalsIgnoreCase("NA")) {
            Log.e("date for read", news.getPost_isread());
            contentValues.put(CONTACTS_COLUMN_ISHEARTED, news.getPost_ishearted());
        }
        try {
            db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID + "=?", new String[]{String.valueOf(news.getPosts_unique_id())});

        } catch (Exception ex) {
            Log.e("error_check", ex.getMessage());
        }
        return true;
    }

    /**
     * Writes blockrepost without any "NA" check, so whatever getBlockrepost returns is stored.
     */
    public boolean updaterepost(Newsobj news) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_BLOCK_REPOST, news.getBlockrepost());
        try {
            db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID + "=?", new String[]{String.valueOf(news.getPosts_unique_id())});

        } catch (Exception ex) {
            Log.e("error_check", ex.getMessage());
        }
        return true;
    }

    /**
     * Same "NA"-skip pattern, applied to the boost column.
     */
    public boolean updatepushed(Newsobj news) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (!news.getIs_pushed().equalsIgnoreCase("NA")) {
            contentValues.put(CONTACTS_COLUMN_BOOST, news.getIs_pushed());
        }
        try {
            db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID + "=?", new String[]{String.valueOf(news.getPosts_unique_id())});

        } catch (Exception ex) {
            Log.e("error_check", ex.getMessage());
        }
        return true;
    }

    /**
     * Same "NA"-skip pattern, applied to the reaction column.
     */
    public boolean updatereactions(Newsobj news) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (!news.getUsers_reaction().equalsIgnoreCase("NA")) {
            Log.e("user_react_before_sql", news.getUsers_reaction());
            contentValues.put(CONTACTS_COLUMN_REACTION, news.getUsers_reaction());
        }
        try {
            db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID + "=?", new String[]{String.valueOf(news.getPosts_unique_id())});

        } catch (Exception ex) {
            Log.e("error_check", ex.getMessage());
        }
        return true;
    }

    /**
     * Checks and writes the repost flag; the log line prints the reaction value, not the flag.
     */
    public boolean updateisreposted(Newsobj news) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (!news.getIs_reposted().equalsIgnoreCase("NA")) {
            Log.e("user_react_before_sql", news.getUsers_reaction());
            contentValues.put(CONTACTS_COLUMN_REPOST_FLAG, news.getIs_reposted());
        }
        try {
            db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID + "=?", new String[]{String.valueOf(news.getPosts_unique_id())});

        } catch (Exception ex) {
            Log.e("error_check", ex.getMessage());
        }
        return true;
    }

    /**
     * Rewrites nearly every column of the row matched on newsid; spenttime and blockrepost are not
     * touched. The values always include newsid, so they are never empty. unread and ishearted are
     * added only when they are not "NA", so the stored read and heart state survive a refresh that
     * carries "NA".
     */
    public boolean updateNews(Newsobj news) {
        Log.e("spentimevalueupdate", news.getSpenttime() + "");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_ID, news.getPosts_unique_id());
        contentValues.put(CONTACTS_COLUMN_TITLE, news.getPost_title());
        contentValues.put(CONTACTS_COLUMN_COMMENTS_COUNT, news.getComment_count());
        contentValues.put(CONTACTS_COLUMN_AUTHORIMAGE, news.getPost_author_image());
        contentValues.put(CONTACTS_COLUMN_DESCRIPTION, news.getPost_excerpt());
        contentValues.put(CONTACTS_COLUMN_MIME_TYPE, news.getPost_mime_type());
        contentValues.put(CONTACTS_COLUMN_POST_TYPE, news.getEmn_mas_post_type_id());
        contentValues.put(CONTACTS_COLUMN_POST_STATUS_ID, news.getEmn_mas_post_status_id());
        contentValues.put(CONTACTS_COLUMN_THUMB_URL, news.getPost_mime_thumb_url());
        contentValues.put(CONTACTS_COLUMN_IMAGEURL, news.getPost_mime_url());
        contentValues.put(CONTACTS_COLUMN_ISFOLLOWING, news.getPost_following());
        contentValues.put(CONTACTS_COLUMN_AUTHORID, news.getPost_user_unique_id());
        contentValues.put(CONTACTS_COLUMN_AUTHOR_UNIQUE_ID, news.getPost_author_unique_id());
        contentValues.put(CONTACTS_COLUMN_AUTHORNAME, news.getPost_author_name());
        contentValues.put(CONTACTS_COLUMN_CATEGORY, news.getPost_category_name());
        contentValues.put(CONTACTS_COLUMN_CATEGORYID, news.getPost_category_id());
        contentValues.put(CONTACTS_COLUMN_POSTEDON, news.getPost_created_at());
        contentValues.put(CONTACTS_COLUMN_CATEGORYCOLOR, news.getPost_category_color_code());
        contentValues.put(CONTACTS_COLUMN_SOURCENAME, news.getPost_source_link_name());
        contentValues.put(CONTACTS_COLUMN_BOOST, news.getIs_pushed());
        contentValues.put(CONTACTS_COLUMN_AUTHOR_IS_BLOCKED, news.getPost_author_is_blocked());
        contentValues.put(CONTACTS_COLUMN_SOURCELINK, news.getPost_source_link_feed_url());
        contentValues.put(CONTACTS_POSTED_DATE, news.getCreatedat());
        contentValues.put(CONTACTS_POST_URL, news.getPost_link_url());
        contentValues.put(CONTACTS_AD_CALL_FOR_ACTION, news.getCall_for_action());
        contentValues.put(CONTACTS_AD_ANDROID_URL, news.getAndroid_url());
        contentValues.put(CONTACTS_AD_WEBSITE_URL, news.getWeb_url());
        contentValues.put(CONTACTS_COLUMN_REACTION, news.getUsers_reaction());
        contentValues.put(CONTACTS_COLUMN_REPOST_FLAG, news.getIs_reposted());
        contentValues.put(CONTACTS_COLUMN_REPOST_USERID, news.getRepost_emn_userunique_id());
        contentValues.put(CONTACTS_COLUMN_REPOST_USERNAME, news.getReposted_username());
        contentValues.put(CONTACTS_COLUMN_AUTHORUSERNAME, news.getPost_author_username());
        if (!news.getPost_isread().equalsIgnoreCase("NA")) {
            Log.e("date_for_read", news.getPost_isread());
            contentValues.put(CONTACTS_COLUMN_UNREAD, news.getPost_isread());

        }
        if (!news.getPost_ishearted().equalsIgnoreCase("NA")) {
            Log.e("date for read", news.getPost_isread());
            contentValues.put(CONTACTS_COLUMN_ISHEARTED, news.getPost_ishearted());
        }
        try {
            db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID + "=?", new String[]{String.valueOf(news.getPosts_unique_id())});

        } catch (Exception ex) {
            Log.e("error_check", ex.getMessage());
        }
        return true;
    }

    /**
     * Changes only unread. A "NA" value leaves the values empty, and the update fails inside the
     * try and is logged.
     */
    public boolean updateNewsread(Newsobj news) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (!news.getPost_isread().equalsIgnoreCase("NA")) {
            Log.e("date_for_read", news.getPost_isread());
            contentValues.put(CONTACTS_COLUMN_UNREAD, news.getPost_isread());

        }
        try {
            db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID + "=?", new String[]{String.valueOf(news.getPosts_unique_id())});

        } catch (Exception ex) {
            Log.e("error_check", ex.getMessage());
        }
        return true;
    }

    /**
     * The query must return every column read below, for example "select * from news ...". A
     * missing column gives index -1 and the getter fails. Rows come back in cursor order, and an
     * empty result gives an empty list, never null.
     */
    public ArrayList<Newsobj> getAllnews(String selectQuery) {

        Log.d("data from db", "im ahere");
        ArrayList<Newsobj> array_list = new ArrayList<Newsobj>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                Newsobj news = new Newsobj();
                String newsid = res.getString(res.getColumnIndex(CONTACTS_COLUMN_ID));
                news.setPosts_unique_id(newsid);
                news.setPost_title(res.getString(res.getColumnIndex(CONTACTS_COLUMN_TITLE)));
                news.setPost_mime_thumb_url(res.getString(res.getColumnIndex(CONTACTS_COLUMN_THUMB_URL)));
                news.setComment_count(res.getString(res.getColumnIndex(CONTACTS_COLUMN_COMMENTS_COUNT)));
                news.setPost_author_image(res.getString(res.getColumnIndex(CONTACTS_COLUMN_AUTHORIMAGE)));
                news.setPost_mime_type(res.getString(res.getColumnIndex(CONTACTS_COLUMN_MIME_TYPE)));
                news.setPost_mime_url(res.getString(res.getColumnIndex(CONTACTS_COLUMN_IMAGEURL)));
                // spenttime is read as an int, while the other columns are read as strings.
                news.setSpenttime(res.getInt(res.getColumnIndex(CONTACTS_COLUMN_SPEND_TIME)));
                news.setEmn_mas_post_type_id(res.getString(res.getColumnIndex(CONTACTS_COLUMN_POST_TYPE)));
                news.setPost_author_unique_id(res.getString(res.getColumnIndex(CONTACTS_COLUMN_AUTHOR_UNIQUE_ID)));
                news.setPost_excerpt(res.getString(res.getColumnIndex(CONTACTS_COLUMN_DESCRIPTION)));
                news.setPost_category_name(res.getString(res.getColumnIndex(CONTACTS_COLUMN_CATEGORY)));
                news.setPost_category_id(res.getString(res.getColumnIndex(CONTACTS_COLUMN_CATEGORYID)));
                news.setPost_category_color_code(res.getString(res.getColumnIndex(CONTACTS_COLUMN_CATEGORYCOLOR)));
                news.setPost_ishearted(res.getString(res.getColumnIndex(CONTACTS_COLUMN_ISHEARTED)));
                news.setPost_isread(res.getString(res.getColumnIndex(CONTACTS_COLUMN_UNREAD)));
                news.setUsers_reaction(res.getString(res.getColumnIndex(CONTACTS_COLUMN_REACTION)));
                news.setBlockrepost(res.getString(res.getColumnIndex(CONTACTS_COLUMN_BLOCK_REPOST)));
                news.setPost_following(res.getString(res.getColumnIndex(CONTACTS_COLUMN_ISFOLLOWING)));
                news.setCall_for_action(res.getString(res.getColumnIndex(CONTACTS_AD_CALL_FOR_ACTION)));
                news.setAndroid_url(res.getString(res.getColumnIndex(CONTACTS_AD_ANDROID_URL)));
                news.setPost_link_url(res.getString(res.getColumnIndex(CONTACTS_POST_URL)));
                news.setIs_pushed(res.getString(res.getColumnIndex(CONTACTS_COLUMN_BOOST)));
                news.setEmn_mas_post_status_id(res.getString(res.getColumnIndex(CONTACTS_COLUMN_POST_STATUS_ID)));
                news.setPost_author_is_blocked(res.getString(res.getColumnIndex(CONTACTS_COLUMN_AUTHOR_IS_BLOCKED)));
                news.setPost_author_name(res.getString(res.getColumnIndex(CONTACTS_COLUMN_AUTHORNAME)));
                news.setPost_user_unique_id(res.getString(res.getColumnIndex(CONTACTS_COLUMN_AUTHORID)));
                news.setPost_created_at(res.getString(res.getColumnIndex(CONTACTS_COLUMN_POSTEDON)));
                news.setPost_source_link_feed_url(res.getString(res.getColumnIndex(CONTACTS_COLUMN_SOURCELINK)));
                news.setPost_source_link_name(res.getString(res.getColumnIndex(CONTACTS_COLUMN_SOURCENAME)));
                news.setPost_date(res.getString(res.getColumnIndex(CONTACTS_POSTED_DATE)));
                news.setIs_reposted(res.getString(res.getColumnIndex(CONTACTS_COLUMN_REPOST_FLAG)));
                news.setRepost_emn_userunique_id(res.getString(res.getColumnIndex(CONTACTS_COLUMN_REPOST_USERID)));
                news.setReposted_username(res.getString(res.getColumnIndex(CONTACTS_COLUMN_REPOST_USERNAME)));
                news.setPost_author_username(res.getString(res.getColumnIndex(CONTACTS_COLUMN_AUTHORUSERNAME)));
                array_list.add(news);

                res.moveToNext();


            }
            res.close();
        }
        return array_list;
    }

    /**
     * Adds a timespent row for one category and profile; the insert result is ignored.
     */
    public boolean inserttimespent(String catid, String spenttime, String profile_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_CATEGORY_ID, catid);
        contentValues.put(CONTACTS_COLUMN_SPEND_TIME, spenttime);
        contentValues.put(CONTACTS_COLUMN_PROFILE_ID, profile_id);
        db.insert("timespent", null, contentValues);
        Log.e("testvalues", catid);
        return true;
    }

    /**
     * Empties whichever table is named, the same way deleteNews does.
     */
    public void deletetimespent(String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE from " + tablename);
    }

    /**
     * Runs the caller's statement unchanged.
     */
    public void deletepastnews(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Matches rows on category_id only. Every row with that category gets the new time and
     * profile_id, even rows for other profiles. The method returns true even when no row matched,
     * so it does not insert.
     */
    public boolean updatetimespent(String catid, String spenttime, String profile_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_CATEGORY_ID, catid);
        contentValues.put(CONTACTS_COLUMN_SPEND_TIME, spenttime);
        contentValues.put(CONTACTS_COLUMN_PROFILE_ID, profile_id);
        db.update("timespent", contentValues, CONTACTS_COLUMN_CATEGORY_ID + "=?", new String[]{String.valueOf(catid)});
        return true;
    }

    /**
     * Returns spenttime from the last row, or "0" when the query returns no rows; a NULL column
     * gives null.
     */
    public String gettimespent(String selectQuery) {

        Log.d("data from db", "im ahere");
        String calc_time = "0";


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {

                calc_time = res.getString(res.getColumnIndex(CONTACTS_COLUMN_SPEND_TIME));
                res.moveToNext();

            }
        }

        return calc_time;
    }

    /**
     * Reads column 0 as an int and keeps the last row's value, which suits aggregate queries. For
     * example, "select sum(spenttime) from timespent" over rows 30 and 45 returns 75.
     */
    public int gettotaltimespent(String selectQuery) {

        Log.d("data from db", "im ahere");
        int calc_time = 0;


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                calc_time = res.getInt(0);
                res.moveToNext();

            }
        }

        return calc_time;
    }

    /**
     * Collects newstitle from each row in cursor order; the query must return that column.
     */
    public ArrayList<String> getnewstitle(String selectQuery) {

        Log.d("data from db", "im ahere");
        ArrayList<String> title = new ArrayList<String>();


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                String newstitle = res.getString(res.getColumnIndex(CONTACTS_COLUMN_TITLE));
                title.add(newstitle);
                res.moveToNext();

            }
        }

        return title;
    }

    /**
     * Collects newsid from each row in cursor order; an empty result gives an empty list.
     */
    public ArrayList<String> getpostuniqueid(String selectQuery) {

        Log.d("data from db", "im ahere");
        ArrayList<String> postids = new ArrayList<String>();


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                String postid = res.getString(res.getColumnIndex(CONTACTS_COLUMN_ID));
                postids.add(postid);
                res.moveToNext();

            }
        }

        return postids;
    }

    /**
     * Builds one NewsCategory per row from categoryid and category. Duplicate rows stay duplicates
     * unless the query uses DISTINCT.
     */
    public ArrayList<NewsCategory> getAllcategories(String selectQuery) {
        ArrayList<NewsCategory> array_list = new ArrayList<NewsCategory>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                NewsCategory currentcat = new NewsCategory();
                String categoryid = res.getString(res.getColumnIndex(CONTACTS_COLUMN_CATEGORYID));
                String categoryname = res.getString(res.getColumnIndex(CONTACTS_COLUMN_CATEGORY));
                Log.e("category_name", categoryname);
                currentcat.setCategoryid(categoryid);
                currentcat.setCategory_name(categoryname);
                array_list.add(currentcat);
                Log.e("category_list", array_list + "");
                res.moveToNext();

            }
        }
        return array_list;
    }

    /**
     * Returns categoryid strings in cursor order; any removal of duplicates depends on the query
     * the caller passes.
     */
    public ArrayList<String> getUniquecategories(String selectQuery) {
        ArrayList<String> array_list = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                NewsCategory currentcat = new NewsCategory();
                String categoryid = res.getString(res.getColumnIndex(CONTACTS_COLUMN_CATEGORYID));
                array_list.add(categoryid);
                res.moveToNext();

            }
        }
        return array_list;
    }

    /**
     * Returns true only when the news table has at least one row. An empty table gives false, and
     * a missing table makes rawQuery throw.
     */
    public boolean checkForTables() {
        SQLiteDatabase mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select * from "+CONTACTS_TABLE_NAME, null);
        if(cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        }
        return false;
    }

    /**
     * For each categoryid row of the outer query, runs getAllnews for that category and wraps the
     * list in a one-entry map with the list as key and the id as value. For example, "select
     * distinct categoryid from news" with ids 3 and 7 gives two maps in that order. Repeated ids
     * in the outer query give repeated entries.
     */
    public ArrayList<HashMap<ArrayList<Newsobj>,String>> getAllnewses(String selectQuery) {
        ArrayList<HashMap<ArrayList<Newsobj>,String>> newslist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery(selectQuery, null);
        if (res != null) {
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                HashMap<ArrayList<Newsobj>,String> newsCategory = new HashMap<>();
                String newscategoryid = res.getString(res.getColumnIndex(CONTACTS_COLUMN_CATEGORYID));
                ArrayList<Newsobj> categorynews = getAllnews("select * from news where categoryid=" + DatabaseUtils.sqlEscapeString(String.valueOf(newscategoryid)));
                newsCategory.put(categorynews, newscategoryid);
                newslist.add(newsCategory);
                res.moveToNext();
            }
        }
        return newslist;
    }
}
