/*
 * Records scene actions with timestamps in a SQLite table and answers whether a scene has reached
 * an action count within a recent window. createTable must run first: it stores the shared static
 * database handle, creates the table and prunes old rows. save and overTimes read that handle
 * through getDb, and they skip the write or return false while it is null. Each method first
 * checks $ipChange and, when it is set, forwards its arguments to ipc$dispatch instead of running
 * its own body.
 */
package com.tmall.android.dai.stream;

import android.content.ContentValues;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.database.SQLiteDatabase;
import com.tmall.android.dai.internal.database.WhereCondition;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class SceneActionResult {
    public static transient volatile IpChange $ipChange;
    private static final String TABLE_NAME = "scene_action_result";
    private static final String COLUMN_ID = "_id";
    private static final String SCENE = "scene";
    private static final String ACTIONTYPE = "action_type";
    private static final String TIME = "time";
    private String mScensName;
    private String mActionType;
    private long mTime;
    /**
     * Shared by every instance and set only by createTable, so all saves and queries go to the
     * database passed there.
     */
    private static SQLiteDatabase mDb;

    public SceneActionResult(String scensName, String actionType) {
        this.mScensName = scensName;
        this.mActionType = actionType;
        // The timestamp is taken at construction, not at save, so a delayed save still records the
        // creation time in milliseconds.
        this.mTime = System.currentTimeMillis();
    }

    public static void createTable(SQLiteDatabase db) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            try {
                mDb = db;
                if (mDb != null) {
                    mDb.execSQL("CREATE TABLE IF NOT EXISTS \"scene_action_result\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, scene TEXT NOT NULL, action_type TEXT, time INTEGER )");
                    // drop records older than 30 days
                    WhereCondition whereCondition = new WhereCondition("time<" + (System.currentTimeMillis() - 2592000000L));
                    // The cutoff is built into the condition text, so each createTable call
                    // deletes rows whose time is strictly below it.
                    mDb.delete("scene_action_result", whereCondition.getText(), whereCondition.getValues());
                }
            } catch (Exception e) {
                // Errors are only printed; mDb was assigned before the SQL ran, so later calls
                // still use that handle.
                e.printStackTrace();
            }

        } else {
            $ipChange.ipc$dispatch("createTable.(Lcom/tmall/android/dai/internal/database/SQLiteDatabase;)V", new Object[]{db});
        }
    }

    public static boolean overTimes(String scene, Long interval, Long toe) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean)$ipChange.ipc$dispatch("overTimes.(Ljava/lang/String;Ljava/lang/Long;Ljava/lang/Long;)Z", new Object[]{scene, interval, toe})).booleanValue();
        } else if (interval == null) {
            return false;
        } else if (toe == null) {
            return false;
        } else {
            SQLiteDatabase db = getDb();
            if (db == null) {
                return false;
            } else {
                // interval is in seconds; toe is the allowed number of actions within it
                Cursor cursor = db.query("scene_action_result", null, "scene=? and time> ?", new String[]{scene, System.currentTimeMillis() - interval * 1000L + ""}, null, null, null, null);
                // With toe 3, three or more matching rows give true; a null cursor gives false.
                return cursor != null ? cursor.getCount() >= toe : false;
            }
        }
    }

    public void save() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("save.()V", new Object[]{this});
        } else {
            SQLiteDatabase db = getDb();
            if (db != null) {
                // The values carry no _id, so the autoincrement key makes each save add a new row.
                db.insertWithOnConflict("scene_action_result", "", this.toContentValues(), 0);
            }
        }
    }

    private ContentValues toContentValues() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ContentValues)$ipChange.ipc$dispatch("toContentValues.()Landroid/content/ContentValues;", new Object[]{this});
        } else {
            ContentValues values = new ContentValues();
            values.put("scene", this.mScensName);
            values.put("action_type", this.mActionType);
            values.put("time", this.mTime);
            return values;
        }
    }

    private static SQLiteDatabase getDb() {
        return $ipChange != null && $ipChange instanceof IpChange ? (SQLiteDatabase)$ipChange.ipc$dispatch("getDb.()Lcom/tmall/android/dai/internal/database/SQLiteDatabase;", new Object[0]) : mDb;
    }

    static {
        ReportUtil.addClassCallTime(2104813288);
        mDb = null;
    }
}
