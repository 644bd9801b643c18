/*
 * Tests three content providers through the Robolectric resolver: the package_log_info table of
 * LogServiceContentProvider, the ai table of BigDataInnerProvider, and event_info_flow from
 * EventInfoFlowContentProvider over a native log database. setUp points BootStart at the
 * application, clears the database helper singleton and takes the resolver. Each test then
 * registers the provider it needs under its authority before its first call. The checks cover
 * normal round trips as well as refused calls: selections with quotes or comments, unknown tables,
 * a star column and missing selection arguments.
 */
package com.huawei.lcagent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.hiview.BootStart;
import com.huawei.lcagent.common.dboperate.BigDataInnerProvider;
import com.huawei.lcagent.common.dboperate.BigDataSqLiteHelper;
import com.huawei.lcagent.common.dboperate.EventInfoFlowContentProvider;
import com.huawei.lcagent.common.dboperate.LogServiceContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's content providers.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreProviderTest {
    /**
     * Base uri of the package log table; insert returns an id uri under it.
     */
    private static final Uri PACKAGE_LOG_INFO =
        Uri.parse("content://com.huawei.lcagent.db.LogServiceContentProvider/package_log_info");

    private static final Uri AI = Uri.parse("content://com.huawei.hiview.provider.BigDataInnerProvider/ai");

    private static final Uri EVENT_INFO_FLOW =
        Uri.parse("content://com.huawei.lcagent.db.EventInfoFlowContentProvider/event_info_flow");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        BootStart.useApplication(RuntimeEnvironment.getApplication());
        // the helper is a process-wide singleton; Robolectric gives each test a new data folder
        ReflectionHelpers.setStaticField(BigDataSqLiteHelper.class, "instance", null);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds one package_log_info row, with file_name derived from the name: "a.zip" gives
     * /log/LogService/uploading/a.zip.
     */
    private static ContentValues packageRow(String name, long id) {
        ContentValues values = new ContentValues();
        values.put("package_name", name);
        values.put("package_ID", id);
        values.put("file_name", "/log/LogService/uploading/" + name);
        return values;
    }

    /**
     * Counts the rows matching a selection, passing null rather than an empty array when no
     * arguments are given.
     */
    private int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void packageLogInfoRowsAreKept() {
        Robolectric.setupContentProvider(LogServiceContentProvider.class,
            "com.huawei.lcagent.db.LogServiceContentProvider");
        // The returned uri points at this row alone and is queried below.
        Uri row = resolver.insert(PACKAGE_LOG_INFO, packageRow("a.zip", 11L));
        assertNotNull(row);
        ContentValues state = new ContentValues();
        state.put("log_state", 1);
        // One row changed, matched through the placeholder form of selection that the provider
        // accepts.
        assertEquals(1, resolver.update(PACKAGE_LOG_INFO, state, "package_ID=?", new String[] {"11"}));
        try (Cursor cursor = resolver.query(row, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("a.zip", cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow("log_state")));
            // Columns not given on insert come back with defaults: upload_count is 0 and
            // log_upload_time is filled in.
            assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("upload_count")));
            assertNotNull(cursor.getString(cursor.getColumnIndexOrThrow("log_upload_time")));
        }
        assertEquals(1, resolver.delete(PACKAGE_LOG_INFO, "package_ID=?", new String[] {"11"}));
        // The table is empty again after the delete.
        assertEquals(0, count(PACKAGE_LOG_INFO, null));
    }

    @Test
    public void packageLogInfoScreensSelectionsAndKeepsTheIdScope() {
        Robolectric.setupContentProvider(LogServiceContentProvider.class,
            "com.huawei.lcagent.db.LogServiceContentProvider");
        Uri first = resolver.insert(PACKAGE_LOG_INFO, packageRow("a.zip", 1L));
        resolver.insert(PACKAGE_LOG_INFO, packageRow("b.zip", 2L));
        ContentValues state = new ContentValues();
        state.put("log_state", 1);
        // an OR in the caller's selection does not widen an id uri
        assertEquals(1, resolver.update(first, state, "package_ID=? OR package_ID=?", new String[] {"1", "2"}));
        assertEquals(1, count(PACKAGE_LOG_INFO, "log_state=?", "1"));
        // quotes, comments and the like are refused
        assertNull(resolver.query(PACKAGE_LOG_INFO, null, "package_name='a.zip'", null, null));
        // A refused delete or update reports 0 rows instead of throwing.
        assertEquals(0, resolver.delete(PACKAGE_LOG_INFO, "1=1 --", null));
        assertEquals(0, resolver.update(PACKAGE_LOG_INFO, state, "package_name like '%'", null));
        // an unknown table
        assertEquals(-1, resolver.delete(Uri.parse("content://com.huawei.lcagent.db.LogServiceContentProvider/x"),
            null, null));
        // Both rows are still there, so none of the refused calls changed anything.
        assertEquals(2, count(PACKAGE_LOG_INFO, null));
    }

    @Test
    public void bigDataRowsAreKeptUpToTheCap() {
        Robolectric.setupContentProvider(BigDataInnerProvider.class, "com.huawei.hiview.provider.BigDataInnerProvider");
        // 5001 rows, one past the cap. Column b cycles through three names, so app0 gets indices
        // 0, 3, ... 4998, which is 1667 rows.
        ContentValues[] rows = new ContentValues[5001];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put("a", i);
            rows[i].put("b", "com.example.app" + (i % 3));
        }
        // All 5001 rows are kept after the bulk insert, as the full app0 count of 1667 on the next
        // line shows.
        assertEquals(5001, resolver.bulkInsert(AI, rows));
        assertEquals(1667, count(AI, "b=?", "com.example.app0"));
        // beyond 5000 rows the 1000 oldest by a go before the next insert
        ContentValues next = new ContentValues();
        next.put("a", 9999);
        assertNotNull(resolver.insert(AI, next));
        // 5001 rows, minus the 1000 with a from 0 to 999, plus the new one, gives 4002.
        assertEquals(4002, count(AI, null));
        assertEquals(0, count(AI, "a<?", "1000"));
        // "*" is not screened through as a column
        assertNull(resolver.query(AI, new String[] {"*"}, null, null, null));
        // An insert on an unknown path returns null.
        assertNull(resolver.insert(Uri.parse("content://com.huawei.hiview.provider.BigDataInnerProvider/x"), next));
    }

    @Test
    public void eventInfoFlowQueriesTheNativeLogDb() throws Exception {
        // The provider is expected to read data/log/log.db relative to the working folder, so the
        // test builds that file there with the three tables involved.
        File dataDir = new File("data");
        // Remembered so that cleanup removes the data folder only if this test created it.
        boolean hadData = dataDir.exists();
        File dbFile = new File("data/log/log.db");
        dbFile.getParentFile().mkdirs();
        // Occurrence times are stored in whole seconds.
        long now = System.currentTimeMillis() / 1000;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null)) {
            db.execSQL("CREATE TABLE event_version (_ID INTEGER PRIMARY KEY, VERSION_NAME TEXT)");
            db.execSQL("CREATE TABLE event_info (_ID INTEGER PRIMARY KEY, EVENT_ID TEXT, EXTRA TEXT, version_id INTEGER)");
            db.execSQL("CREATE TABLE event_info_flow (_ID INTEGER PRIMARY KEY, EVENT_PID INTEGER, OCCURRENCE_TIME INTEGER)");
            // Events 901001 and 800001 belong to version 1; event 901002 belongs to version 2.
            db.execSQL("INSERT INTO event_version VALUES (1, '11.0.0.100'), (2, '11.0.0.100-BD')");
            db.execSQL("INSERT INTO event_info VALUES (1, '901001', 'x', 1), (2, '901002', 'y', 2), (3, '800001', 'z', 1)");
            // Four flow rows: event 1 now and two hours ago, events 2 and 3 now.
            db.execSQL("INSERT INTO event_info_flow (EVENT_PID, OCCURRENCE_TIME) VALUES (1, ?), (1, ?), (2, ?), (3, ?)",
                new Object[] {now, now - 7200, now, now});
        }
        try {
            Robolectric.setupContentProvider(EventInfoFlowContentProvider.class,
                "com.huawei.lcagent.db.EventInfoFlowContentProvider");
            // The second argument is a local date-time string one hour back, in the yyyy-MM-dd
            // HH:mm:ss form.
            String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new Date((now - 3600) * 1000));
            // The arguments are an event id prefix and a start time. The prefix 901 leaves out
            // 800001, and the one-hour bound leaves out the two-hour-old row. 901002 is expected
            // to be left out too, so a single 901001 row with its version name comes back.
            try (Cursor cursor = resolver.query(EVENT_INFO_FLOW, null, null, new String[] {"901", since}, null)) {
                assertEquals(1, cursor.getCount());
                cursor.moveToFirst();
                assertEquals("901001", cursor.getString(cursor.getColumnIndexOrThrow("EVENT_ID")));
                assertEquals("11.0.0.100", cursor.getString(cursor.getColumnIndexOrThrow("VERSION_NAME")));
            }
            // With no arguments, all four flow rows come back.
            assertEquals(4, count(EVENT_INFO_FLOW, null));
            // A single argument without the time gives null.
            assertNull(resolver.query(EVENT_INFO_FLOW, null, null, new String[] {"901"}, null));
            // Delete removes nothing here and reports 0.
            assertEquals(0, resolver.delete(EVENT_INFO_FLOW, null, null));
        } finally {
            // Removes log.db together with any companion files whose names start with it, such as
            // SQLite's journal.
            for (File file : dbFile.getParentFile().listFiles((dir, name) -> name.startsWith("log.db"))) {
                file.delete();
            }
            if (!hadData) {
                new File("data/log").delete();
                dataDir.delete();
            }
        }
    }
}
