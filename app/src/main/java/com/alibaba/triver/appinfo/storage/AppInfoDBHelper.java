/*
 * Creates the SQLite database app_info_center with three cache tables: one row per app in
 * cached_app_info2, plus plugin info rows and plugin-to-app subscription rows.
 */
package com.alibaba.triver.appinfo.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class AppInfoDBHelper extends SQLiteOpenHelper {
  // If you change the database schema, you must increment the database version.
  private static final int DB_VERSION = 1;
  private final static String DB_NAME = "app_info_center";

  public AppInfoDBHelper(@Nullable Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    // appId is the primary key, so this table holds at most one row per app, whatever its version
    // column says.
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_app_info2("
            + "appId TEXT PRIMARY KEY,"
            + "appInfo TEXT," +
            "lastUsedTimeStamp INTEGER," +
            "lastRequestTimeStamp INTEGER," +
            "version TEXT, type TEXT, extra TEXT" +
            ")");
    // Plugin rows get an autoincrement id and pluginId has no uniqueness constraint, so the same
    // plugin may appear in several rows.
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_info("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "pluginId TEXT," +
            "pluginInfo TEXT," +
            "lastUsedTimeStamp INTEGER," +
            "lastRequestTimeStamp INTEGER," +
            "version TEXT, type TEXT, extra TEXT" +
            ")");
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_subscription("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "pluginId TEXT," +
            "appId TEXT," +
            "lastRequestTimeStamp INTEGER," +
            "extra TEXT" +
            ")");
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

  }
}
