/*
 * Keeps span-cache metadata in one SQLite table, one row per cache key, behind a process-wide
 * singleton. getItem is the main read path. It answers from the mSpanMetaMap memory cache, or else
 * queries for a matching row, or else inserts a fresh one, and then caches the SpanMeta it
 * returns. Writers such as commitItem, setStatus and setFileSize update rows by cache key and log
 * failures instead of throwing them. Every access goes through openDatabase, which opens the
 * writable database only when its reference count reaches 1; closeDatabase brings that count back
 * down.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;

public class SpanCacheDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade drop and recreate the table, which
     * loses every row.
     */
    public final static int CURRENT_VERSION = 1;
    private static SpanCacheDatabaseHelper mInstance;
    public static final String DATABASE_NAME = "span_cache";
    public static final String TABLE_NAME = "span_cache_meta";
    public static final String FIELD_KEY_CACHEKEY= "cachekey";
    public static final String FIELD_KEY_LASTSTAMP= "laststamp";
    public static final String FIELD_KEY_VERSIOIN= "version";
    public static final String FIELD_KEY_STATUS= "status";
    public static final String FIELD_KEY_FILESIZE= "filesize";
    public static final String FIELD_KEY_VALIDSIZE= "validsize";
    public static final String FIELD_KEY_FRAGMENTS= "fragments";

    public static final String FIELD_TYPE_VARCHAR = "varchar";
    public static final String FIELD_TYPE_INTEGER = "integer";
    public static final String FIELD_TYPE_TEXT= "text";

    private String mCreateSql;
    /**
     * Maps column name to SQL type; init turns it into the create statement.
     */
    private Map<String, String> mFieldTypeMap = new HashMap<>();
    /**
     * SpanMeta objects by cache key, filled by getItem and consulted before any query. No method
     * in this class removes entries from it, including remove, removeItem, dropTable and
     * popCacheKeysByStatus.
     */
    private Map<String, SpanMeta> mSpanMetaMap = new HashMap<>();

    /**
     * Counts openDatabase calls not yet matched by closeDatabase; the database is opened when the
     * count goes to 1 and closed when it returns to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * init must build mCreateSql here, because SQLiteOpenHelper calls onCreate only later, when
     * the database is first opened and the file does not exist yet.
     */
    private SpanCacheDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, CURRENT_VERSION);
        mContext = context;
        init();
    }

    /**
     * Synchronized on the class so that concurrent first calls create a single instance; the
     * context given on any later call is ignored.
     */
    public synchronized static SpanCacheDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SpanCacheDatabaseHelper(context);
        }

        return mInstance;
    }

    /**
     * Only the call that raises the count to 1 opens the database; every other call gets the
     * handle already stored in mDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mInstance.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * At 0 the handle is closed and cleared, so the next openDatabase call opens a new one.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public void init() {
        mFieldTypeMap.put(FIELD_KEY_CACHEKEY, FIELD_TYPE_VARCHAR);
        mFieldTypeMap.put(FIELD_KEY_LASTSTAMP, FIELD_TYPE_INTEGER);
        mFieldTypeMap.put(FIELD_KEY_FRAGMENTS, FIELD_TYPE_TEXT);
        mFieldTypeMap.put(FIELD_KEY_VERSIOIN, FIELD_TYPE_INTEGER);
        mFieldTypeMap.put(FIELD_KEY_FILESIZE, FIELD_TYPE_INTEGER);
        mFieldTypeMap.put(FIELD_KEY_VALIDSIZE, FIELD_TYPE_INTEGER);
        mFieldTypeMap.put(FIELD_KEY_STATUS, FIELD_TYPE_INTEGER);

        // The autoincrement id is the only key; cachekey has no unique constraint, so several rows
        // can share a key.
        mCreateSql = "create table if not exists "+ TABLE_NAME + " (  id integer not null default 0 primary key autoincrement," ;
        int index = 0;

        // Column order follows HashMap iteration order, so it is not fixed; this does not matter
        // because rows are read by column name. With 7 entries, passes 1 to 6 append " ," and pass
        // 7 appends none, so no trailing comma comes before " ) ;".
        for(Map.Entry<String, String> entry:mFieldTypeMap.entrySet()) {
            index++;
            mCreateSql += (" " + entry.getKey() + " " + entry.getValue());
            if (index < mFieldTypeMap.size()) {
                mCreateSql += " ,";
            }
        }

        mCreateSql += " ) ;";
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(mCreateSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change drops the table and recreates it empty; both version arguments are
        // ignored.
        dropTableInner(sqLiteDatabase);
    }

    private void dropTableInner(SQLiteDatabase db){
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Same drop-and-recreate as onUpgrade, but run on the shared handle from openDatabase.
     */
    public void dropTable() {
        SQLiteDatabase db = openDatabase();
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }



    /**
     * Builds a new SpanMeta from the cursor's current row, finding each column by name; status
     * goes through SpanMetaStatus.fromInt and the fragments text through parseFragment.
     */
    private SpanMeta getSpanMetaFromCrusor(Cursor cursor) {
        SpanMeta meta = new SpanMeta();
        int columnIndex = cursor.getColumnIndex(FIELD_KEY_CACHEKEY);
        meta.mKey = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(FIELD_KEY_LASTSTAMP);
        meta.mLastStamp = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndex(FIELD_KEY_VERSIOIN);
        meta.mVersionCode = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex(FIELD_KEY_FILESIZE);
        meta.mFileSize =cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex(FIELD_KEY_VALIDSIZE);
        meta.mValidSize = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex(FIELD_KEY_STATUS);
        meta.mStatus = SpanMetaStatus.fromInt(cursor.getInt(columnIndex));
        columnIndex = cursor.getColumnIndex(FIELD_KEY_FRAGMENTS);
        meta.parseFragment(cursor.getString(columnIndex));
        return meta;
    }

    public SpanMeta getItem(String cacheKey) {

        // A cache hit returns the same object each time, so changes a caller makes to it are seen
        // by later lookups without reading the table.
        if (mSpanMetaMap.containsKey(cacheKey)) {
            return  mSpanMetaMap.get(cacheKey);
        }

        SpanMeta meta = null;
        SQLiteDatabase db = openDatabase();
        // Matches only rows whose status value lies between INIT and COMPLETE inclusive; the
        // bounds are bound as strings. When a key's row has any other status, nothing matches and
        // createItem adds another row under the same key.
        String whereClause = FIELD_KEY_CACHEKEY + "=?";
        whereClause += (" and " + FIELD_KEY_STATUS + ">=?");
        whereClause += (" and " + FIELD_KEY_STATUS + "<=?");
        whereClause += " ";
        String[] whereArgs = new String[] {
             cacheKey, ""+ SpanMetaStatus.INIT.getValue(), ""+SpanMetaStatus.COMPLETE.getValue()
        };

        Cursor cursor = db.query(TABLE_NAME,
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null);
        // When several rows match, only the first is used.
        if (cursor != null && cursor.moveToFirst()) {
            // Match and get the first
            meta = getSpanMetaFromCrusor(cursor);
        }

        cursor.close();

        // Because a miss inserts a row, getItem never returns null, and looking up an unknown key
        // always adds a row.
        if (meta == null) {
            meta = createItem(cacheKey);
        }

        mSpanMetaMap.put(cacheKey, meta);
        return meta;
    }


    /**
     * Inserts only the key and time stamp, so the other columns stay NULL until an update writes
     * them. The in-memory meta starts at INIT, with fragments from initEmptyFragment.
     */
    private SpanMeta createItem(String cacheKey) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put(FIELD_KEY_CACHEKEY, cacheKey);
        long now = System.currentTimeMillis();
        values.put(FIELD_KEY_LASTSTAMP, now);
        db.insert(TABLE_NAME, null, values);
        SpanMeta meta = new SpanMeta();
        meta.mKey = cacheKey;
        meta.mLastStamp = now;
        meta.initEmptyFragment();
        meta.mStatus = SpanMetaStatus.INIT;
        return meta;
    }

    /**
     * Writes every mutable field, with fragments serialized by fragmentToString, and refreshes the
     * stamp on all rows holding meta.mKey. It returns true even when the update throws; the
     * exception is only logged.
     */
    public boolean commitItem(SpanMeta meta) {
        try {
            SQLiteDatabase db = openDatabase();
            ContentValues values = new ContentValues();
            values.put(FIELD_KEY_FILESIZE, meta.mFileSize);
            long now = System.currentTimeMillis();
            values.put(FIELD_KEY_LASTSTAMP, now);
            values.put(FIELD_KEY_VERSIOIN,meta.mVersionCode);
            values.put(FIELD_KEY_VALIDSIZE, meta.mValidSize);
            values.put(FIELD_KEY_STATUS, meta.mStatus.getValue());
            values.put(FIELD_KEY_FRAGMENTS, meta.fragmentToString());
            db.update(TABLE_NAME, values, FIELD_KEY_CACHEKEY+"=?", new String[] {meta.mKey});
        } catch (Exception e) {
            LogUtil2.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }
        return  true;
    }

    /**
     * Deletes every row for the key and returns false whether or not the delete succeeds.
     */
    public boolean remove(SpanMeta meta) {
        try {
            SQLiteDatabase db = openDatabase();
            db.delete(TABLE_NAME, FIELD_KEY_CACHEKEY+"=?", new String[]{meta.mKey});
        } catch (Exception e) {
            LogUtil2.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }
        return false;
    }

    /**
     * Calls getItem first, which inserts a row when none matched, so the update below always has a
     * row to touch.
     */
    public boolean setLastModifiedNow(String cacheKey) {
        SpanMeta meta =getItem(cacheKey);
        if (meta == null) {
            return false;
        }
        try {
            SQLiteDatabase db = openDatabase();
            ContentValues values = new ContentValues();
            long now = System.currentTimeMillis();
            values.put(FIELD_KEY_LASTSTAMP, now);
            db.update(TABLE_NAME, values, FIELD_KEY_CACHEKEY+"=?", new String[] {cacheKey});
        } catch (Exception e) {
            LogUtil2.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }
        return  true;
    }

    /**
     * Rows come newest stamp first. Each row becomes a new SpanMeta, not the one cached in
     * mSpanMetaMap, wrapped in a SpanFileGroup that shares this helper.
     */
    public List<FileGroup> getLruListFiles(File cacheDirectory) {
        List<FileGroup> fileGroupList = new LinkedList<>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                FIELD_KEY_LASTSTAMP+" desc ");

        if (cursor != null && cursor.moveToFirst()) {

            do {
                SpanMeta meta = getSpanMetaFromCrusor(cursor);
                FileGroup group = new SpanFileGroup(cacheDirectory, this,meta);
                fileGroupList.add(group);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return  fileGroupList;
    }


    /**
     * Writes status and stamp to the row only; the cached SpanMeta keeps its previous mStatus.
     */
    public boolean setStatus(String cacheKey, int status) {
        SpanMeta meta =getItem(cacheKey);
        if (meta == null) {
            return false;
        }
        try {
            SQLiteDatabase db = openDatabase();
            ContentValues values = new ContentValues();
            values.put(FIELD_KEY_LASTSTAMP, System.currentTimeMillis());
            values.put(FIELD_KEY_STATUS, status);
            db.update(TABLE_NAME, values, FIELD_KEY_CACHEKEY+"=?", new String[] {cacheKey});
        } catch (Exception e) {
            LogUtil2.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }
        return  true;
    }


    /**
     * Works only from INIT. For a fresh meta, setFileSize(k, 5000) sets mFileSize and the limit of
     * fragment 0 to 5000 and moves the status to DOWNLOADING; a second call then returns false. It
     * relies on mFragemntArray holding an element at index 0. Fragments are not written here;
     * commitItem persists them.
     */
    public boolean setFileSize(String cacheKey, int fileSize) {
        SpanMeta meta =getItem(cacheKey);
        if (meta == null || !meta.mStatus.isInit()) {
            return false;
        }
        meta.mFileSize = fileSize;
        meta.mFragemntArray.get(0).mLimit = fileSize;
        meta.mStatus = SpanMetaStatus.DOWNLOADING;

        try {
            SQLiteDatabase db = openDatabase();
            ContentValues values = new ContentValues();
            values.put(FIELD_KEY_LASTSTAMP, System.currentTimeMillis());
            values.put(FIELD_KEY_STATUS, meta.mStatus.getValue());
            values.put(FIELD_KEY_FILESIZE, fileSize);
            db.update(TABLE_NAME, values, FIELD_KEY_CACHEKEY+"=?", new String[] {cacheKey});
        } catch (Exception e) {
            LogUtil2.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }
        return true;
    }

    public boolean removeItem(String cacheKey) {
        try {
            SQLiteDatabase db = openDatabase();
            db.delete(TABLE_NAME, FIELD_KEY_CACHEKEY+"=?", new String[] {cacheKey});
        } catch (Exception e) {
            LogUtil2.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }
        return true;
    }

    /**
     * Closing only persists the meta through commitItem.
     */
    public boolean close(SpanMeta meta) {
        return commitItem(meta);
    }


    /**
     * Builds a debug line of comma-separated name=value pairs in a fixed order, such as
     * "cachekey=k,laststamp=…,status=…", with status shown as SpanMetaStatus.fromInt renders it.
     */
    private String stringFromCursor( Cursor cursor) {
        StringBuilder sb = new StringBuilder();
        int columnIndex = cursor.getColumnIndex(FIELD_KEY_CACHEKEY);
        sb.append(FIELD_KEY_CACHEKEY+"="+cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex(FIELD_KEY_LASTSTAMP);
        sb.append(","+FIELD_KEY_LASTSTAMP+"="+cursor.getLong(columnIndex));
        columnIndex = cursor.getColumnIndex(FIELD_KEY_VERSIOIN);
        sb.append(","+FIELD_KEY_VERSIOIN+"="+ cursor.getInt(columnIndex));
        columnIndex = cursor.getColumnIndex(FIELD_KEY_FILESIZE);
        sb.append(","+FIELD_KEY_FILESIZE+"="+cursor.getLong(columnIndex));
        columnIndex = cursor.getColumnIndex(FIELD_KEY_VALIDSIZE);
        sb.append(","+FIELD_KEY_VALIDSIZE+"="+cursor.getLong(columnIndex));
        columnIndex = cursor.getColumnIndex(FIELD_KEY_STATUS);
        sb.append(","+FIELD_KEY_STATUS+"="+SpanMetaStatus.fromInt(cursor.getInt(columnIndex)));
        columnIndex = cursor.getColumnIndex(FIELD_KEY_FRAGMENTS);
        sb.append(","+FIELD_KEY_FRAGMENTS+"="+cursor.getString(columnIndex));
        return sb.toString();

    }

    public String getItemInfo(String cacheKey) {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                null,
                FIELD_KEY_CACHEKEY+"=?",
                new String[]{cacheKey},
                null,
                null,
                null);
        // Stays empty when no row has the key; only the first matching row is described.
        String info  = "";
        if (cursor.moveToFirst()) {
            info = stringFromCursor(cursor);
        }
        cursor.close();
        return info;
    }


    public String getAllItemInfo() {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                FIELD_KEY_LASTSTAMP+" desc ");
        StringBuilder sb = new StringBuilder();
        if (cursor.moveToFirst()) {
            do {
                sb.append(stringFromCursor(cursor));
                // Each record, including the last one, is followed by "!!!".
                sb.append("!!!");
            } while (cursor.moveToNext());
        }
        cursor.close();
        return sb.toString();
    }

    /**
     * Collects the keys of every row with the given status and then deletes those rows. Entries
     * for those keys stay in mSpanMetaMap.
     */
    public List<String> popCacheKeysByStatus(SpanMetaStatus spanMetaStatus) {
        List<String> cacheKeyList = new LinkedList<>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                null,
                FIELD_KEY_STATUS+"=?",
                new String[]{""+spanMetaStatus.getValue()},
                null,
                null,
                null);

        if (cursor.moveToFirst()) {
            do {
                String key = cursor.getString(cursor.getColumnIndex(FIELD_KEY_CACHEKEY));
                cacheKeyList.add(key);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.delete(TABLE_NAME, FIELD_KEY_STATUS+"=?",
                new String[]{""+spanMetaStatus.getValue()});
        return cacheKeyList;
    }
}
