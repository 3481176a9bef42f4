/*
 * Creates and versions global_popup.db, which holds the single popup_show table; the column-name
 * constants are shared with PopDao through static imports. The id is an auto-increment key,
 * user_id and bizcode are TEXT, and show_time is an INTEGER holding epoch millis. Any version
 * change drops and recreates the table, discarding all recorded shows.
 */
package me.ele.pops2.popcontrol.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import me.ele.base.AppLogger;

public class PopupDatabaseHelper extends SQLiteOpenHelper {

  public static final String TABLE_POPUP_SHOW = "popup_show";
  public static final String ID_COLUMN = "id";
  public static final String USER_ID_COLUMN = "user_id";
  public static final String SHOW_TIME_COLUMN = "show_time";
  public static final String BIZ_CODE_COLUMN = "bizcode";
  private static final String TAG = "PopupDatabaseHelper";
  private static final String DATABASE_NAME = "global_popup.db";
  /**
   * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes the
   * history.
   */
  private static final int DATABASE_VERSION = 1;

  public PopupDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    AppLogger.logInfo("PopControl", TAG, "onCreate");
    db.execSQL(String.format("CREATE TABLE %s(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s INTEGER);",
      TABLE_POPUP_SHOW, ID_COLUMN, USER_ID_COLUMN, BIZ_CODE_COLUMN, SHOW_TIME_COLUMN));
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drops the table before onCreate rebuilds it empty; no rows are migrated.
    db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_POPUP_SHOW));
    onCreate(db);
  }
}
