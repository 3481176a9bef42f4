/*
 * Stores pop show records per user in the popup_show SQLite table and answers counting queries
 * over them. insertPopShow writes a row with the current user id, the biz code and the current
 * epoch millis, then prunes that user's rows older than the seven-day cutoff. The count methods
 * count rows in a half-open [startTime, endTime) window, and getPopShowTimes lists show times
 * since the cutoff. One lazily opened database handle is shared through the singleton, and every
 * query swallows Throwable and returns 0 or null instead of failing. The user id comes from
 * AccountFacade, or "" when that service is absent.
 */
package me.ele.pops2.popcontrol.db;

import static me.ele.pops2.popcontrol.db.PopupDatabaseHelper.BIZ_CODE_COLUMN;
import static me.ele.pops2.popcontrol.db.PopupDatabaseHelper.SHOW_TIME_COLUMN;
import static me.ele.pops2.popcontrol.db.PopupDatabaseHelper.TABLE_POPUP_SHOW;
import static me.ele.pops2.popcontrol.db.PopupDatabaseHelper.USER_ID_COLUMN;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;

import java.util.Calendar;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

/**
 * 负责SQL操作
 */

@SuppressWarnings("unused")
public class PopDao {

  private static final String TAG = "PopDao";
  private PopupDatabaseHelper dbHelper;
  /**
   * Cached handle filled by getDatabase and cleared by closeDatabase.
   */
  private SQLiteDatabase database;
  private AccountFacade accountService;

  /**
   * Runs once, on the first getInstance call, through the holder class below.
   */
  private PopDao() {
    dbHelper = new PopupDatabaseHelper(BaseApplication.get());
    this.accountService = BaseApplication.getInstance(AccountFacade.class);
  }

  public static PopDao getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Opens on first use and then hands back the same handle to every query and write.
   */
  private SQLiteDatabase getDatabase() {
    if (this.database == null) {
      this.database = this.dbHelper.getReadableDatabase();
    }
    return this.database;
  }

  /**
   * Nulls the field after closing so the next getDatabase reopens instead of reusing a closed
   * handle.
   */
  private void closeDatabase() {
    if (this.database != null) {
      this.database.close();
      this.database = null;
    }
  }

  private void closeCursor(Cursor cursor) {
    if (cursor != null) {
      try {
        cursor.close();
      } catch (Throwable ig) {
        ig.printStackTrace();
      }
    }
  }

  /**
   * bizCode is bound as a query argument, while the times and the user id are formatted into the
   * SQL text. Example: startTime=1000, endTime=2000 counts rows with show_time 1000 through 1999.
   * Returns 0 when there is no row or any error occurs.
   */
  public int countPopShowByBiz(String bizCode, long startTime, long endTime) {
    AppLogger.logInfoFormat("PopControl", TAG, "findPopShowCountByBiz, biz=%s, startTime=%s, endTime=%s", bizCode, startTime, endTime);

    int rst = 0;
    String userId = this.accountService != null ? this.accountService.getUserId() : "";
    String sql = String.format(
      "SELECT COUNT(*) FROM %s WHERE %s=? AND %s >= %s AND %s < %s AND %s=%s",
      TABLE_POPUP_SHOW,
      BIZ_CODE_COLUMN,
      SHOW_TIME_COLUMN, startTime,
      SHOW_TIME_COLUMN, endTime,
      USER_ID_COLUMN, userId
    );

    try {
      SQLiteDatabase db = this.getDatabase();
      Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bizCode)});
      if (cursor != null) {
        try {
          // COUNT(*) yields exactly one row, so only the first row is read and the loop exits.
          while (cursor.moveToNext()) {
            rst = cursor.getInt(0);
            break;
          }
        } finally {
          closeCursor(cursor);
        }
      }
    } catch (Throwable ig) {
      ig.printStackTrace();
    }

    return rst;
  }

  /**
   * Same window and user filter as countPopShowByBiz but across all biz codes; the SQL has no
   * placeholders, hence the empty argument array.
   */
  public int countAllPopShow(long startTime, long endTime) {

    AppLogger.logInfoFormat("PopControl", TAG, "findAllPopShowCount, startTime=%s, endTime=%s", startTime, endTime);
    int rst = 0;
    String userId = this.accountService != null ? this.accountService.getUserId() : "";
    String sql = String.format(
      "SELECT COUNT(*) FROM %s WHERE %s >= %s AND %s < %s AND %s=%s",
      TABLE_POPUP_SHOW,
      SHOW_TIME_COLUMN, startTime,
      SHOW_TIME_COLUMN, endTime,
      USER_ID_COLUMN, userId
    );

    try {
      SQLiteDatabase db = this.getDatabase();
      Cursor cursor = db.rawQuery(sql, new String[0]);
      if (cursor != null) {
        try {
          while (cursor.moveToNext()) {
            rst = cursor.getInt(0);
            break;
          }
        } finally {
          closeCursor(cursor);
        }
      }
    } catch (Throwable ig) {
      ig.printStackTrace();
    }

    return rst;
  }

  /**
   * show_time is the current epoch millis and bizCode is bound as a parameter. Pruning runs
   * afterwards even if the insert failed.
   */
  public void insertPopShow(String bizCode) {
    AppLogger.logInfoFormat("PopControl", TAG, "insertPopShow, biz=%s", bizCode);

    String sql = String.format(
      "INSERT INTO %s(%s, %s, %s) VALUES('%s', ?, '%s')",
      TABLE_POPUP_SHOW, USER_ID_COLUMN, BIZ_CODE_COLUMN, SHOW_TIME_COLUMN,
      this.accountService != null ? this.accountService.getUserId() : "", System.currentTimeMillis()
    );
    try {
      SQLiteDatabase db = this.getDatabase();
      db.execSQL(sql, new Object[]{String.valueOf(bizCode)});
    } catch (Throwable ig) {
      ig.printStackTrace();
    }

    // Pruning on every insert keeps the current user's history bounded to roughly the last week.
    this.deleteExpiredRecords();
  }

  /**
   * Deletes only the current user's rows; rows of other user ids stay untouched.
   */
  private void deleteExpiredRecords() {
    final long last7Day = getSevenDaysAgoMillis();
    String userId = this.accountService != null ? this.accountService.getUserId() : "";
    final long now = System.currentTimeMillis();
    AppLogger.logInfoFormat("PopControl", TAG, "deletePopShowRecord, last7Day=%s, now=%s", last7Day, now);

    String sql = String.format(
      "DELETE FROM %s where %s = %s AND %s < %s",
      TABLE_POPUP_SHOW,
      USER_ID_COLUMN, userId,
      SHOW_TIME_COLUMN, last7Day
    );

    try {
      SQLiteDatabase db = this.getDatabase();
      db.execSQL(sql);
    } catch (Throwable ig) {
      ig.printStackTrace();
    }
  }

  //毫秒
  private static long getSevenDaysAgoMillis() {
    // Example: at 15:42:10.123 local time this yields the moment seven calendar days earlier at
    // 15:00:00.000. Adding zero hours leaves the hour as is, and the following lines zero the
    // smaller fields.
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DATE, -7);
    day.add(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);

    return day.getTimeInMillis();
  }

  /**
   * Returns the matching show_time values as longs, in the order SQLite returns them. It gives an
   * empty array when nothing matches and null when any error occurs, so callers can tell failure
   * from "no shows".
   */
  public JSONArray getPopShowTimes(String bizCode) {
    JSONArray rst = null;
    String userId = this.accountService != null ? this.accountService.getUserId() : "";
    String sql = String.format(
      "SELECT %s FROM %s WHERE %s=? AND %s >= %s AND %s = %s",
      SHOW_TIME_COLUMN, TABLE_POPUP_SHOW,
      BIZ_CODE_COLUMN,
      SHOW_TIME_COLUMN, getSevenDaysAgoMillis(),
      USER_ID_COLUMN, userId
    );

    try {
      rst = new JSONArray();
      SQLiteDatabase db = this.getDatabase();
      Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bizCode)});
      try {
        while (cursor != null && cursor.moveToNext()) {
          rst.add(cursor.getLong(0));
        }
      } finally {
        closeCursor(cursor);
      }
    } catch (Throwable ig) {
      ig.printStackTrace();
      rst = null;
    }

    return rst;
  }

  /**
   * Holder idiom: the JVM initialises INSTANCE lazily and exactly once, on first access.
   */
  private static final class SingletonHolder {
    private static final PopDao INSTANCE = new PopDao();
  }
}
