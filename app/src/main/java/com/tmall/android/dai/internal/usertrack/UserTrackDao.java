/*
 * Maps UserTrackDO records onto the SQLite table usertrack for BaseDao. The static createTable and
 * dropTable build or remove the table and its (page_name, event_id) index. The overridden hooks
 * give BaseDao the database, table name and key column, and show it how to build an entity from a
 * cursor and read or write its _id. clearExpired deletes rows older than a given number of days.
 * Each method first asks AndroidInstantRuntime.support with its own id; when that holds, it passes
 * its arguments to $ipChange.ipc$dispatch and returns that result instead of running its own body.
 */
package com.tmall.android.dai.internal.usertrack;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.database.BaseDao;
import com.tmall.android.dai.internal.database.DAIDatabase;
import com.tmall.android.dai.internal.database.Database;
import com.tmall.android.dai.internal.database.SQLiteDatabase;
import com.tmall.android.dai.internal.database.WhereCondition;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class UserTrackDao extends BaseDao<UserTrackDO> {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The same literal is written out in the SQL, in getTableName and in clearExpired, so changing
     * only this constant would not rename the table.
     */
    public static final String TABLE_NAME = "usertrack";

    static {
        ReportUtil.addClassCallTime(940727803);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) throws Exception {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164559")) {
            ipChange$.ipc$dispatch("164559", new Object[]{db, Boolean.valueOf(ifNotExists)});
            return;
        }
        // With ifNotExists false, a second call fails because the table already exists. The index
        // statement below always uses IF NOT EXISTS, so that part never fails for this reason.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"usertrack\" (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "page_name TEXT NOT NULL, " +
                "event_id INTEGER NOT NULL, " +
                "arg1 TEXT, " +
                "arg2 TEXT, " +
                "arg3 TEXT, " +
                "args TEXT, " +
                "auction_id INTEGER, " +
                "page_stay_time INTEGER, " +
                "owner_id VARCHAR(64) NOT NULL, " +
                "col1 TEXT, " +
                "col2 TEXT, " +
                "create_time INTEGER " +
                ")");
        // Composite index on (page_name, event_id), so lookups filtered by page name, or by page
        // name plus event id, can use it.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + "usertrack" + "_page_name_idx ON " + "usertrack" + "(" +
                "page_name," +
                "event_id" +
                ")");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) throws Exception {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164574")) {
            ipChange$.ipc$dispatch("164574", new Object[]{db, Boolean.valueOf(ifExists)});
            return;
        }
        // No separate index drop is needed, because SQLite drops a table's indexes together with
        // the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + '\"' + "usertrack" + '\"';
        db.execSQL(sql);
    }

    @Override
    public Database getDatabase() {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164595");
        return isSupport ? (Database) ipChange$.ipc$dispatch("164595", new Object[]{this}) : DAIDatabase.getInstance();
    }

    protected UserTrackDO readEntity(Cursor cursor) {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "164663") ? (UserTrackDO) ipChange$.ipc$dispatch("164663", new Object[]{this, cursor}) : new UserTrackDO(cursor);
    }

    protected boolean hasKey(UserTrackDO userTrackDO) {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164647");
        // Only an id above zero counts as an existing key, so a null entity or an id of 0 or less
        // reports no key.
        return isSupport ? ((Boolean) ipChange$.ipc$dispatch("164647", new Object[]{this, userTrackDO})).booleanValue() : userTrackDO != null && userTrackDO.getId() > 0;
    }

    protected void setKey(UserTrackDO userTrackDO, long key) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164672")) {
            ipChange$.ipc$dispatch("164672", new Object[]{this, userTrackDO, Long.valueOf(key)});
        } else {
            userTrackDO.setId(key);
        }
    }

    protected long getKey(UserTrackDO userTrackDO) {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "164605")
                ? ((Long) ipChange$.ipc$dispatch("164605", new Object[]{this, userTrackDO})).longValue()
                : userTrackDO.getId();
    }

    public void clearExpired(int ttl) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164545")) {
            ipChange$.ipc$dispatch("164545", new Object[]{this, Integer.valueOf(ttl)});
        } else {
            // ttl is in days and create_time is compared as epoch milliseconds. For example, ttl 7
            // gives 7*24*60*60*1000 = 604800000 ms before now. The long cast comes before the
            // multiply because ttl 30 gives 2592000000, which overflows int.
            long limit = System.currentTimeMillis() - (long) ttl * 24 * 60 * 60 * 1000;
            // Rows with a NULL create_time never match "<" in SQL, so they are kept.
            WhereCondition condition = new WhereCondition("create_time<" + limit);
            this.getDatabase().delete("usertrack", condition.getText(), condition.getValues());
        }
    }

    protected String getKeyColumn() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "164611") ? (String) ipChange$.ipc$dispatch("164611", new Object[]{this}) : "_id";
    }

    protected String getTableName() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "164627") ? (String) ipChange$.ipc$dispatch("164627", new Object[]{this}) : "usertrack";
    }

}
