/*
 * Owns the SQLite file "bd.db" that holds the "ai" table, as a process-wide singleton obtained
 * through getInstance. First creation and any version upgrade both run the same statements: CREATE
 * TABLE IF NOT EXISTS for ai, followed by a trigger that trims the table. An upgrade therefore
 * keeps existing rows instead of rebuilding them.
 */
package com.huawei.lcagent.common.dboperate;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.lcagent.common.Logger;

public class BigDataSqLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = "BigDataSqLiteHelper";
    private static final String DATABASE_NAME = "bd.db";

    private static final String TEXT = " TEXT,";

    private static final String INTEGER = " INTEGER,";

    /**
     * Created lazily by the synchronized getInstance; the context passed on the first call is the
     * one kept, and later arguments are ignored.
     */
    private static BigDataSqLiteHelper instance;

    private static final int DATABASE_VERSION = 1;

    private BigDataSqLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        executeSqLite(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Re-running the IF NOT EXISTS statements leaves an existing schema unchanged, so an
        // upgrade neither drops data nor adds columns.
        executeSqLite(sqLiteDatabase);
    }

    public static synchronized BigDataSqLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BigDataSqLiteHelper(context);
        }
        return instance;
    }

    /**
     * A failed CREATE TABLE is only logged, and creation of the trigger still runs afterwards.
     */
    private void executeSqLite(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase == null) {
            return;
        }

        // Create table
        StringBuffer sqLite = new StringBuffer(16);
        // The appends build "CREATE TABLE IF NOT EXISTS ai (_id INTEGER PRIMARY KEY,a INTEGER,b
        // TEXT,c INTEGER,d INTEGER,e INTEGER,f TEXT,g TEXT);"; the buffer grows past its initial
        // capacity of 16 as needed.
        sqLite.append("CREATE TABLE IF NOT EXISTS ");
        sqLite.append("ai");
        sqLite.append(" (_id INTEGER PRIMARY KEY,");
        sqLite.append("a");
        sqLite.append(INTEGER);
        sqLite.append("b");
        sqLite.append(TEXT);
        sqLite.append("c");
        sqLite.append(INTEGER);
        sqLite.append("d");
        sqLite.append(INTEGER);
        sqLite.append("e");
        sqLite.append(INTEGER);
        sqLite.append("f");
        sqLite.append(TEXT);
        sqLite.append("g");
        sqLite.append(" TEXT);");
        try {
            sqLiteDatabase.execSQL(sqLite.toString());
        } catch (SQLException e) {
            Logger.error(TAG, "SQLException in executeSqLite.");
        }
        executeSqLiteApplicationActiveTable(sqLiteDatabase);
    }

    /**
     * Set the upper valve for the data volume of the table, and delete 1000 items ordered by column a when the upper valve is reached.
     * 
     * @param sqLiteDatabase
     */
    private void executeSqLiteApplicationActiveTable(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(16);
        builder.append("Create Trigger if not exists [ait] ");
        // Fires before each insert once the table holds more than 5000 rows; LIMIT 0, 1000 means
        // offset 0 and count 1000, so the rows with the smallest a go first. For example,
        // inserting into a 5001-row table leaves 4001 rows plus the new one.
        builder.append(" Before insert On [ai] when ((select count(*) from ai) > 5000) ");
        builder.append(" begin  delete from ai where rowid in( select rowid from ai order by a limit 0, 1000); ");
        builder.append("end; ");
        try {
            sqLiteDatabase.execSQL(builder.toString());
        } catch (SQLException e) {
            Logger.error(TAG, "SQLException in executeSqLiteApplicationActiveTable.");
        }
    }
}
