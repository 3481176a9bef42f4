/*
 * Maps ResModel objects to rows of the Room `Templates` table and back, using prepared statements
 * built once in the constructor and shared through the given RoomDatabase. The insert, remove,
 * update and deleteAll operations each run one statement inside a database transaction, and read
 * operations map every cursor row into a new ResModel. Each statement's SQL comes from
 * createQuery, and a matching bind method fills its `?` slots, in column order, from ResModel
 * fields. Every method first asks AndroidInstantRuntime whether its IpChange handler supports the
 * method's key; if so, the call is passed to ipc$dispatch and the local body does not run.
 */
package me.ele.android.lmagex.res.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

public class TemplateDaoImpl  implements TemplateDao {

    /**
     * Holds the handler checked at the top of every method; while it is null or reports no support
     * for a key, the method runs its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * The database every statement and query runs on; it owns the transactions that the write
     * methods open and close.
     */
    private final RoomDatabase database;
    /**
     * Reused for every insert; it turns each ResModel into an INSERT OR REPLACE through
     * bindInsert.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Deletes by primary key only; bindDelete fills the single `id` slot.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Unparameterised statement that empties the table; it is borrowed with acquire and must be
     * handed back with release after each use.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    static {
        // Registers this class with ReportUtil when the class loads, before any instance exists.
        ReportUtil.addClassCallTime(-1041994632);
        ReportUtil.addClassCallTime(811101959);
    }

    /**
     * Builds all four statement wrappers against the same database, so each acquires its compiled
     * statement from that database.
     */
    public TemplateDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-629460219);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                IpChange ipChange = $ipChange;
                // OR REPLACE means a row that clashes on a unique or primary key is removed and
                // the new row takes its place, so inserting twice with the same id leaves one row.
                return AndroidInstantRuntime.support(ipChange, "100941") ? (String) ipChange.ipc$dispatch("100941", new Object[]{this}) : "INSERT OR REPLACE INTO `Templates`(`id`,`uniqueId`,`type`,`name`,`version`,`fileMd5`,`filePath`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindInsert(supportSQLiteStatement, (ResModel) obj);
            }

            // Slots are 1-based and follow the column list in createQuery: 1 id, 2 uniqueId, 3
            // type, 4 name, 5 version, 6 fileMd5, 7 filePath. Object fields are bound as NULL when
            // null, so a null id lets SQLite choose the key.
            public void bindInsert(SupportSQLiteStatement supportSQLiteStatement, ResModel resModel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100931")) {
                    ipChange.ipc$dispatch("100931", new Object[]{this, supportSQLiteStatement, resModel});
                    return;
                }
                if (resModel.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, resModel.id.intValue());
                }
                if (resModel.uniqueId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, resModel.uniqueId);
                }
                if (resModel.type == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, resModel.type);
                }
                if (resModel.name == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, resModel.name);
                }
                // version is bound without a null check, since it is read as a number and has no
                // null branch.
                supportSQLiteStatement.bindLong(5, resModel.version);
                if (resModel.fileMd5 == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, resModel.fileMd5);
                }
                if (resModel.filePath == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, resModel.filePath);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-629460218);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "100956") ? (String) ipChange.ipc$dispatch("100956", new Object[]{this}) : "DELETE FROM `Templates` WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindDelete(supportSQLiteStatement, (ResModel) obj);
            }

            // With a null id the WHERE clause becomes `id = NULL`, which SQL never treats as true,
            // so no row is deleted.
            public void bindDelete(SupportSQLiteStatement supportSQLiteStatement, ResModel resModel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100951")) {
                    ipChange.ipc$dispatch("100951", new Object[]{this, supportSQLiteStatement, resModel});
                } else if (resModel.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, resModel.id.intValue());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-629460217);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                IpChange ipChange = $ipChange;
                // OR ABORT rolls back this statement if the new values break a constraint, such as
                // setting id to a key another row already uses.
                return AndroidInstantRuntime.support(ipChange, "100865") ? (String) ipChange.ipc$dispatch("100865", new Object[]{this}) : "UPDATE OR ABORT `Templates` SET `id` = ?,`uniqueId` = ?,`type` = ?,`name` = ?,`version` = ?,`fileMd5` = ?,`filePath` = ? WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindUpdate(supportSQLiteStatement, (ResModel) obj);
            }

            // Slots 1 to 7 set the new column values in the same order as bindInsert; slot 8
            // repeats the id to pick the row, so the update cannot move a row to a different id.
            public void bindUpdate(SupportSQLiteStatement supportSQLiteStatement, ResModel resModel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100852")) {
                    ipChange.ipc$dispatch("100852", new Object[]{this, supportSQLiteStatement, resModel});
                    return;
                }
                if (resModel.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, resModel.id.intValue());
                }
                if (resModel.uniqueId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, resModel.uniqueId);
                }
                if (resModel.type == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, resModel.type);
                }
                if (resModel.name == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, resModel.name);
                }
                supportSQLiteStatement.bindLong(5, resModel.version);
                if (resModel.fileMd5 == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, resModel.fileMd5);
                }
                if (resModel.filePath == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, resModel.filePath);
                }
                // WHERE `id` = ?
                if (resModel.id == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, resModel.id.intValue());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-629460216);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                IpChange ipChange = $ipChange;
                // SQLite matches table names without regard to case, so `templates` names the same
                // table as `Templates`.
                return AndroidInstantRuntime.support(ipChange, "100827") ? (String) ipChange.ipc$dispatch("100827", new Object[]{this}) : "DELETE FROM templates";
            }
        };
    }

    @Override // me.ele.android.lmagex.res.db.TemplateDao
    public void insert(ResModel resModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101010")) {
            ipChange.ipc$dispatch("101010", new Object[]{this, resModel});
            return;
        }
        // beginTransaction must pair with the endTransaction in finally, or the database stays
        // locked in an open transaction.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(resModel);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // me.ele.android.lmagex.res.db.TemplateDao
    public void remove(ResModel resModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100974")) {
            ipChange.ipc$dispatch("100974", new Object[]{this, resModel});
            return;
        }
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(resModel);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // me.ele.android.lmagex.res.db.TemplateDao
    public void update(ResModel resModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101018")) {
            ipChange.ipc$dispatch("101018", new Object[]{this, resModel});
            return;
        }
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(resModel);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // me.ele.android.lmagex.res.db.TemplateDao
    public void deleteAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100968")) {
            ipChange.ipc$dispatch("100968", new Object[]{this});
            return;
        }
        // The statement is taken before the transaction opens, and the finally block releases it
        // only after endTransaction, so the shared statement goes back for reuse even when the
        // delete throws.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override // me.ele.android.lmagex.res.db.TemplateDao
    public List<ResModel> getAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100983")) {
            return (List) ipChange.ipc$dispatch("100983", new Object[]{this});
        }
        // Zero bound arguments; the query object comes from a pool and is returned by release in
        // the finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM templates", 0);
        Cursor query = this.database.query(acquire);
        try {
            // Column positions are looked up by name once, before the loop, and any missing column
            // throws here before any row is read.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("uniqueId");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("version");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("fileMd5");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("filePath");
            // The list is sized to the cursor's row count up front, so adding rows does not grow
            // it.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // type, name and version go through the ResModel constructor; id, uniqueId,
                // fileMd5 and filePath are set on the object afterwards.
                ResModel resModel = new ResModel(query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5));
                // id is an object field, so isNull keeps a NULL column as null rather than reading
                // it as a number.
                if (query.isNull(columnIndexOrThrow)) {
                    resModel.id = null;
                } else {
                    resModel.id = query.getInt(columnIndexOrThrow);
                }
                resModel.uniqueId = query.getString(columnIndexOrThrow2);
                resModel.fileMd5 = query.getString(columnIndexOrThrow6);
                resModel.filePath = query.getString(columnIndexOrThrow7);
                arrayList.add(resModel);
            }
            return arrayList;
        } finally {
            // Closing the cursor before releasing the query returns both to the system on every
            // path, including when mapping a row throws.
            query.close();
            acquire.release();
        }
    }

    @Override // me.ele.android.lmagex.res.db.TemplateDao
    public List<ResModel> getByUniqueIds(int[] iArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100994")) {
            return (List) ipChange.ipc$dispatch("100994", new Object[]{this, iArr});
        }
        // The SQL is built with one placeholder per array element; for iArr {3, 7} the text
        // becomes `SELECT * FROM templates WHERE uniqueId IN (?,?)`.
        StringBuilder acquire = StringUtil.newStringBuilder();
        acquire.append("SELECT * FROM templates WHERE uniqueId IN (");
        int length = iArr.length;
        StringUtil.appendPlaceholders(acquire, length);
        acquire.append(")");
        // The argument count equals the number of placeholders, so the pooled query can hold every
        // binding.
        RoomSQLiteQuery acquire2 = RoomSQLiteQuery.acquire(acquire.toString(), length + 0);
        // Binding starts at slot 1 and follows array order; for {3, 7}, slot 1 gets 3 and slot 2
        // gets 7. Repeated values each take their own slot but still match the same rows.
        int i = 1;
        for (int i2 : iArr) {
            acquire2.bindLong(i, i2);
            i++;
        }
        Cursor query = this.database.query(acquire2);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("uniqueId");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("version");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("fileMd5");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("filePath");
            // Each matching row appears once in the result, however many times its uniqueId was
            // listed, and the order comes from SQLite, not from iArr.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ResModel resModel = new ResModel(query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5));
                if (query.isNull(columnIndexOrThrow)) {
                    resModel.id = null;
                } else {
                    resModel.id = query.getInt(columnIndexOrThrow);
                }
                resModel.uniqueId = query.getString(columnIndexOrThrow2);
                resModel.fileMd5 = query.getString(columnIndexOrThrow6);
                resModel.filePath = query.getString(columnIndexOrThrow7);
                arrayList.add(resModel);
            }
            return arrayList;
        } finally {
            // Cleanup matches getAll: the cursor is closed and the pooled query released whether
            // the mapping finishes or throws.
            query.close();
            acquire2.release();
        }
    }
}
