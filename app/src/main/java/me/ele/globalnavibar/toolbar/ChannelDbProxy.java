/*
 * Stores per-user records of channel visits and guide displays in a local database and answers
 * count-based questions about them, plus a separate dinged flag per user and channel. Callers
 * share one instance from getInstance, whose constructor opens the file and creates both tables
 * once. Each later write or query uses that one Database handle and gives false or null when it
 * could not be opened. Writes are SQL text with escaped values run through executeSql, reads
 * compare a COUNT(*) column named nums against a threshold, getExecutor offers a two-thread pool
 * for running them, and the dinged flags live in Hawk instead of the database.
 */
package me.ele.globalnavibar.toolbar;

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
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelDbProxy {
    /**
     * When the runtime reports support for a method's id, that method passes its arguments to this
     * object and returns its result instead of running its own body; every method in this class
     * starts with that check.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ChannelDBProxy";
    private static final String DB_DIR = "gnb";
    private static final String DB_FILE_NAME = "visitdb.db";
    /**
     * Visit rows are keyed on all three columns, so REPLACE only collapses a repeat of the same
     * channel, user and timestamp; each new timestamp adds another row, and the visit counts
     * include every such row.
     */
    private static String CREATE_VISIT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS t_channel_visit("
            + "channelId TEXT,"
            + "userId TEXT,"
            + "lastUsedTimeStamp INTEGER,"
            + "PRIMARY KEY (channelId, userId,lastUsedTimeStamp))";

    /**
     * Guide rows also key on dingType, so one channel, user and timestamp can hold a separate row
     * for each dingType.
     */
    private static String CREATE_GUIDE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS t_channel_guide_v2("
            + "channelId TEXT,"
            + "userId TEXT,"
            + "lastUsedTimeStamp INTEGER,"
            + "dingType INTEGER," + "PRIMARY KEY (channelId, userId,lastUsedTimeStamp, dingType))";


    /**
     * Null when opening failed or threw; every query and write checks this first and reports false
     * or null instead of touching it.
     */
    private Database database;
    private DBConfig config;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance once another
     * thread has published it.
     */
    private volatile static ChannelDbProxy instance;
    private volatile static ExecutorService executor;


    /**
     * Builds the path <files dir>/gnb/visitdb.db, creating the folder if it is absent, and sets
     * the key property on the config before opening. Any Throwable is logged and swallowed, so the
     * instance is still built, possibly with database null. When openDatabase returns null the
     * tables are never created.
     */
    private ChannelDbProxy(Context context) {

        try {
            File dir = new File(context.getFilesDir() + File.separator + DB_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            config = new DBConfig(dir.getAbsolutePath() + File.separator + DB_FILE_NAME);
            config.setProperty(Property.Key, "DB_KEY_PLACEHOLDER");
            database = Database.openDatabase(config);
            if (database == null) {
                return;
            }

            CallableStatement stmt = database.createStatement(CREATE_VISIT_TABLE_SQL);
            if (stmt != null) {
                stmt.executeUpdate();
            }
            CallableStatement stmt1 = database.createStatement(CREATE_GUIDE_TABLE_SQL);
            if (stmt1 != null) {
                stmt1.executeUpdate();
            }
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
    }

    // 转义单引号，避免拼接 SQL 时被注入
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its quoted literal, e.g. a'b becomes a''b; a
        // null stays null, and the concatenation then writes the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public boolean saveVisit(final String userId, final String channelId, final long ts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98647")) {
            return ((Boolean) ipChange.ipc$dispatch("98647", new Object[]{this, userId, channelId, new Long(ts)}));
        }
        // The timestamp is written as a bare number, and hasVisitsSince compares against it the
        // same way.
        final String sql = "REPLACE INTO t_channel_visit(channelId, userId, lastUsedTimeStamp) VALUES('"
                + escapeSql(channelId) + "', '" + escapeSql(userId) + "', " + ts + ")";
        try {
            // executeSql decides success from the update's return value; anything it throws is
            // logged here and becomes false.
            return executeSql(sql);
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return false;
    }

    public boolean saveGuide(final String userId, final String channelId, final long ts, final int dingType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98644")) {
            return ((Boolean) ipChange.ipc$dispatch("98644", new Object[]{this, userId, channelId, new Long(ts), new Integer(dingType)}));
        }
        // Unlike the visit insert, ts and dingType are wrapped in quotes here, and every guide
        // query compares them against quoted values in the same way.
        final String sql = "REPLACE INTO t_channel_guide_v2(channelId, userId, lastUsedTimeStamp, dingType) VALUES('"
                + escapeSql(channelId) + "', '" + escapeSql(userId) + "', '" + ts + "', '" + dingType + "' )";

        try {
            return executeSql(sql);
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Returns true as soon as one of three checks passes, in this order: a row for this exact
     * user, ts and dingType exists; at least three rows for the user and dingType fall within the
     * last 30 days; or more than ten such rows exist in total. A missing statement at any step
     * returns false without trying the later steps, and any thrown error ends in false.
     */
    public boolean canShowGuide(String userId, long ts, int dingType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98668")) {
            return ((Boolean) ipChange.ipc$dispatch("98668", new Object[]{this, userId, new Long(ts), new Integer(dingType)}));
        }
        if (database == null) {
            return false;
        }
        try {
            String sql = "SELECT COUNT(*) AS nums FROM t_channel_guide_v2 WHERE userId='" + escapeSql(userId) + "' AND lastUsedTimeStamp='" + ts + "' AND dingType='" + dingType + "'";
            PreparedStatement stmt = database.prepareStatement(sql);
            if (stmt == null) {
                return false;
            }
            ResultSet rs = stmt.executeQuery();
            if (rs != null && rs.next()) {
                int nums = rs.getInt("nums");
                if (nums > 0) {
                    return true;
                }
            }
            // The cutoff sets day-of-month to today's day minus 30 on a lenient Calendar, which
            // rolls back across month boundaries; for example, day 5 becomes day -25 and lands 30
            // days before today.
            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_MONTH);
            cal.set(Calendar.DAY_OF_MONTH, day - 30);
            SimpleDateFormat formate = new SimpleDateFormat("yyyyMMdd");
            // Formatting as yyyyMMdd and parsing the result gives an eight-digit number of year,
            // month and day. The >= filter therefore only lines up with stored timestamps written
            // in that same form.
            long date = Long.valueOf(formate.format(cal.getTime()));
            cal.set(Calendar.DAY_OF_MONTH, day);
            sql = "SELECT COUNT(*) AS nums FROM t_channel_guide_v2 WHERE userId='" + escapeSql(userId) + "' AND lastUsedTimeStamp>='" + date + "' AND dingType='" + dingType + "'";
            stmt = database.prepareStatement(sql);
            if (stmt == null) {
                return false;
            }
            rs = stmt.executeQuery();
            if (rs != null && rs.next()) {
                int nums = rs.getInt("nums");
                if (nums >= 3) {
                    return true;
                }
            }
            // This last check ignores time entirely and counts every stored guide row for the user
            // and dingType.
            sql = "SELECT COUNT(*) AS nums FROM t_channel_guide_v2 WHERE userId='" + escapeSql(userId) + "' AND dingType='" + dingType + "'";
            stmt = database.prepareStatement(sql);
            if (stmt == null) {
                return false;
            }
            rs = stmt.executeQuery();
            if (rs != null && rs.next()) {
                int nums = rs.getInt("nums");
                if (nums > 10) {
                    return true;
                }
            }
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * True when this channel already has at least one guide row of dingType for the user at or
     * after since; no database, no statement, no result row or an error all give false.
     */
    public boolean hasGuideSince(String userId, String channelId, long since, int dingType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98674")) {
            return ((Boolean) ipChange.ipc$dispatch("98674", new Object[]{this, userId, channelId, new Long(since), new Integer(dingType)}));
        }
        if (database == null) {
            return false;
        }
        String sql = "SELECT COUNT(*) AS nums FROM t_channel_guide_v2 WHERE channelId='" + escapeSql(channelId) + "' AND userId='" + escapeSql(userId) + "' AND lastUsedTimeStamp>='" + since + "' AND dingType='" + dingType +"'";
        try {
            PreparedStatement stmt = database.prepareStatement(sql);
            if (stmt == null) {
                return false;
            }
            ResultSet rs = stmt.executeQuery();
            if (rs != null && rs.next()) {
                int nums = rs.getInt("nums");
                return  nums > 0;
            }
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return false;
    }
    /**
     * Returns the open ResultSet of a single-row count in column nums for the caller to read. It
     * is null when there is no database or no statement, or when the query throws.
     */
    public ResultSet queryVisitCount(String userId, String channelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98667")) {
            return ((ResultSet) ipChange.ipc$dispatch("98667", new Object[]{this, userId, channelId}));
        }
        if (database == null) {
            return null;
        }
        String sql = "SELECT COUNT(*) AS nums FROM t_channel_visit WHERE channelId='" + escapeSql(channelId) + "' AND userId='" + escapeSql(userId) + "'";
        try {
            PreparedStatement stmt = database.prepareStatement(sql);
            if (stmt == null) {
                return null;
            }
            return stmt.executeQuery();
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * True if any visit row exists for this user and channel, whatever its timestamp.
     */
    public boolean hasVisit(String userId, String channelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98661")) {
            return ((Boolean) ipChange.ipc$dispatch("98661", new Object[]{this, userId, channelId}));
        }
        if (database == null) {
            return false;
        }
        String sql = "SELECT COUNT(*) AS nums FROM t_channel_visit WHERE channelId='" + escapeSql(channelId) + "' AND userId='" + escapeSql(userId) + "'";
        try {
            PreparedStatement stmt = database.prepareStatement(sql);
            if (stmt == null) {
                return false;
            }
            ResultSet rs = stmt.executeQuery();
            if (rs != null && rs.next()) {
                int nums = rs.getInt("nums");
                return  nums > 0;
            }
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Same as hasGuideSince, except lastUsedTimeStamp must equal since instead of being at or
     * after it.
     */
    public boolean hasGuideExact(String userId, String channelId, long since, int dingType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98658")) {
            return ((Boolean) ipChange.ipc$dispatch("98658", new Object[]{this, userId, channelId, new Long(since), new Integer(dingType)}));
        }
        if (database == null) {
            return false;
        }
        String sql = "SELECT COUNT(*) AS nums FROM t_channel_guide_v2 WHERE channelId='" + escapeSql(channelId) + "' AND userId='" + escapeSql(userId) + "' AND lastUsedTimeStamp='" + since + "' AND dingType='" + dingType + "'";
        try {
            PreparedStatement stmt = database.prepareStatement(sql);
            if (stmt == null) {
                return false;
            }
            ResultSet rs = stmt.executeQuery();
            if (rs != null && rs.next()) {
                int nums = rs.getInt("nums");
                return  nums > 0;
            }
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Needs at least three visit rows at or after since to return true; one or two recent visits
     * still give false.
     */
    public boolean hasVisitsSince(String userId, String channelId, long since) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98660")) {
            return ((Boolean) ipChange.ipc$dispatch("98660", new Object[]{this, userId, channelId, new Long(since)}));
        }
        if (database == null) {
            return false;
        }
        String sql = "SELECT COUNT(*) AS nums FROM t_channel_visit WHERE channelId='" + escapeSql(channelId) + "' AND userId='" + escapeSql(userId) + "' AND lastUsedTimeStamp>=" + since;
        try {
            PreparedStatement stmt = database.prepareStatement(sql);
            if (stmt == null) {
                return false;
            }
            ResultSet rs = stmt.executeQuery();
            if (rs != null && rs.next()) {
                int nums = rs.getInt("nums");
                return nums >= 3;
            }
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return false;
    }


    /**
     * Double-checked locking on the class creates the instance only once. The context passed on
     * later calls is ignored, and a failed open is not retried because the instance is kept either
     * way.
     */
    public static ChannelDbProxy getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98655")) {
            return ((ChannelDbProxy) ipChange.ipc$dispatch("98655", new Object[]{context}));
        }
        if (instance == null) {
            synchronized (ChannelDbProxy.class) {
                if (instance == null) {
                    instance = new ChannelDbProxy(context);
                }
            }
        }
        return instance;
    }

    /**
     * Callers catch what this throws. Success only means executeUpdate returned a non-null
     * Integer; the row count itself is not examined, so a statement that changed zero rows still
     * counts as success.
     */
    private boolean executeSql(final String sql) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98651")) {
            return ((Boolean) ipChange.ipc$dispatch("98651", new Object[]{this, sql}));
        }
        if (database == null) {
            return false;
        }
        final CallableStatement stmt = database.createStatement(sql);
        if (stmt != null) {
            Integer ret = stmt.executeUpdate();
            return ret != null;
        }
        return false;
    }

    /**
     * Lazily makes a fixed pool of two threads created through newThread; the one pool is handed
     * to every caller and is not shut down anywhere in this class.
     */
    public static ExecutorService getExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98653")) {
            return ((ExecutorService) ipChange.ipc$dispatch("98653", new Object[0]));
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2, r -> newThread(r));
        }
        return executor;
    }

    private static Thread newThread(Runnable r) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98663")) {
            return ((Thread) ipChange.ipc$dispatch("98663", new Object[]{r}));
        }
        // Each thread name ends in the milliseconds since boot at the moment it was created.
        return new Thread(r, "ChannelDBThread_" + SystemClock.elapsedRealtime());
    }

    public static void markDinged(String userId, String channelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98678")) {
            ipChange.ipc$dispatch("98678", new Object[]{userId, channelId});
            return;
        }
        // The key joins userId and channelId with underscores and adds a _dinged suffix, the same
        // form isDinged builds; a null id becomes the text null inside the key.
        String key = userId + "_" + channelId + "_dinged";
        try {
            // A storage error is logged and the flag is simply not written.
            Hawk.putAsync(key, true);
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
    }

    public static boolean isDinged(String userId, String channelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98657")) {
            return ((Boolean) ipChange.ipc$dispatch("98657", new Object[]{userId, channelId}));
        }
        String key = userId + "_" + channelId + "_dinged";
        try {
            // Defaults to false when no flag was stored for the key, and any error also yields
            // false.
            return Hawk.get(key, false);
        } catch (Throwable e) {
            TLog.loge(GnbConstants.LOG_TAG, TAG, e.getMessage(), e);
        }
        return false;
    }

}
