/*
 * Keeps a small local table that maps calendar event ids to their title, start time and end time,
 * stored in a keyed database under the app's files directory. getProxy builds one shared instance,
 * and its constructor opens the database and creates the table. addEvent, deleteEvent and getEvent
 * then build SQL text and run it on that one connection, and the two writers share execSQL. If
 * opening fails, mDb stays null and the methods report failure instead of throwing.
 * getExecutorService hands out a shared two-thread pool, which callers use to run this work off
 * their own thread.
 */
package me.ele.eriver.elmc.calendar;

import android.content.Context;
import android.os.SystemClock;

import com.ali.alidatabasees.CallableStatement;
import com.ali.alidatabasees.DBConfig;
import com.ali.alidatabasees.Database;
import com.ali.alidatabasees.PreparedStatement;
import com.ali.alidatabasees.Property;
import com.ali.alidatabasees.ResultSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import me.ele.globalnavibar.toolbar.ChannelDbProxy;

public class CalendarDBProxy {

    /**
     * When AndroidInstantRuntime reports support for a method id, each method below passes its
     * arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "CalendarDBProxy";
    private static final String DIR = "calendar";
    private static final String NAME = "calendar_proxy.db";
    /**
     * Volatile so that the double-checked read in getProxy sees a fully built proxy.
     */
    private static volatile CalendarDBProxy instance;
    private static volatile ExecutorService executorService;
    /**
     * _id holds the event id that the calendar provider returned on insert, so the table keeps one
     * row per provider event.
     */
    private static String CREATE_CHANNEL_VISIT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + "t_calender" +  // 表名
            "(_id INTEGER PRIMARY KEY, title TEXT,dtstart INTEGER,dtend INTEGER)";
    /**
     * Stays null when opening failed; each method checks it first and returns false or -1.
     */
    private Database mDb;
    private DBConfig mDBConfig;

    private CalendarDBProxy(Context context) {
        try {
            // The database lives at filesDir/calendar/calendar_proxy.db, and the folder is created
            // first so the path given to DBConfig has an existing parent.
            File dir = new File(context.getFilesDir() + File.separator + DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            mDBConfig = new DBConfig(dir.getAbsolutePath() + File.separator + NAME);
            mDBConfig.setProperty(Property.Key, "CALENDAR_DB_KEY_PLACEHOLDER");
            mDb = Database.openDatabase(mDBConfig);
            if (mDb == null) {
                return;
            }

            // IF NOT EXISTS lets this statement run on every construction without failing when the
            // table is already there.
            CallableStatement createChannelVisitTableSQL = mDb.createStatement(CREATE_CHANNEL_VISIT_TABLE_SQL);
            if (createChannelVisitTableSQL != null) {
                createChannelVisitTableSQL.executeUpdate();
            }
        } catch (Throwable throwable) {
            TLog.loge("GNB", TAG, throwable.getMessage(), throwable);
        }
    }

    public boolean addEvent(long id, String tile, long dtstart, long dtend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57899")) {
            return ((Boolean) change.ipc$dispatch("57899", new Object[]{this, id, tile, dtstart, dtend})).booleanValue();
        }
        // Double single quotes so the title cannot break out of the SQL literal
        String safeTitle = tile == null ? null : tile.replace("'", "''");
        // REPLACE overwrites any row with the same _id, so recording an event twice keeps one row.
        // For example, id 42, title It's, start 1000 and end 2000 give VALUES(42,'It''s',
        // 1000,2000). A null title is written as the text null.
        String sql = "REPLACE INTO t_calender(_id,title,dtstart,dtend) VALUES(" + id + ",'" + safeTitle + "', " + dtstart + "," + dtend + ")";
        try {
            return execSQL(sql);
        } catch (Throwable throwable) {
            TLog.loge("GNB", TAG, throwable.getMessage(), throwable);
        }
        return false;
    }

    public boolean deleteEvent(long id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57915")) {
            return ((Boolean) change.ipc$dispatch("57915", new Object[]{this, id})).booleanValue();
        }
        String sql = "DELETE FROM t_calender WHERE _id=" + id;
        try {
            return execSQL(sql);
        } catch (Throwable throwable) {
            TLog.loge("GNB", TAG, throwable.getMessage(), throwable);
        }
        return false;
    }

    /**
     * Returns the stored _id when title, start and end all match exactly. It returns 0 when no row
     * matches or the id is not positive, and -1 when the database is missing, the statement cannot
     * be prepared or the query throws. Callers treat only values above 0 as found.
     */
    public long getEvent(String title, long dtstart, long dtend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57935")) {
            return ((Long) change.ipc$dispatch("57935", new Object[]{this, title, dtstart, dtend})).longValue();
        } else if (mDb == null) {
            return -1;
        } else {
            // Double single quotes so the title cannot break out of the SQL literal
            String safeTitle = title == null ? null : title.replace("'", "''");
            String sql = "SELECT _id FROM t_calender WHERE title='" + safeTitle + "' AND dtstart=" + dtstart + " AND dtend=" + dtend;
            try {
                PreparedStatement createStatement = mDb.prepareStatement(sql);
                if (createStatement == null) {
                    return -1;
                }
                ResultSet resultSet = createStatement.executeQuery();
                // Only the first matching row is read, so if several rows share a title and times,
                // the first _id returned wins.
                if (resultSet == null || !resultSet.next()) {
                    return 0;
                }
                // _id is read as an int and then widened, so the stored id is expected to fit in
                // 32 bits.
                int id = resultSet.getInt("_id");
                if (id > 0) {
                    return (long) id;
                }
                return 0;
            } catch (Throwable throwable) {
                TLog.loge("GNB", TAG, throwable.getMessage(), throwable);
            }
            return -1;
        }
    }

    /**
     * Shared write path, where success means executeUpdate returned a non-null result. A null
     * database or statement gives false, and exceptions go up to the caller, which logs them.
     */
    private boolean execSQL(String sql) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57923")) {
            return ((Boolean) change.ipc$dispatch("57923", new Object[]{this, sql})).booleanValue();
        } else if (this.mDb == null) {
            return false;
        } else {
            CallableStatement createStatement = this.mDb.createStatement(sql);
            if (createStatement != null) {
                return createStatement.executeUpdate() != null;
            }
            return false;
        }
    }

    public static CalendarDBProxy getProxy(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57965")) {
            return (CalendarDBProxy) change.ipc$dispatch("57965", new Object[]{context});
        }
        // Double-checked locking: the outer check skips the lock once the proxy exists, and the
        // inner check stops two threads that both saw null from each building one. Only the first
        // caller's context is used, and later contexts are ignored.
        if (instance == null) {
            synchronized (ChannelDbProxy.class) {
                if (instance == null) {
                    instance = new CalendarDBProxy(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates a fixed pool of two threads on first use. Up to two queued tasks run at once, so
     * work submitted here is not guaranteed to finish in submission order.
     */
    public static ExecutorService getExecutorService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57959")) {
            return (ExecutorService) change.ipc$dispatch("57959", new Object[0]);
        }
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(2, new ThreadFactory() {
                private static transient IpChange $ipChange;

                @Override
                public Thread newThread(Runnable runnable) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "57845")) {
                        return (Thread) change.ipc$dispatch("57845", new Object[]{this, runnable});
                    }
                    // Each thread name carries the uptime in milliseconds at the moment of
                    // creation, which tells pool threads apart in logs.
                    return new Thread(runnable, "CalendarDBThread_" + SystemClock.elapsedRealtime());
                }
            });
        }
        return executorService;
    }
}
