/*
 * Opens the SQLite database used by ShopListDaoImpl and creates its single localshoplist table,
 * whose columns match the names that DAO reads and writes.
 */
package me.ele.homepage.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class ShopListDbHelper extends SQLiteOpenHelper {
    /**
     * The autoincrement id gives each row a key; the DAO neither writes nor selects it.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists localshoplist (id integer primary key autoincrement,geohash varchar,login int,userid varchar,pagecode varchar,ds int,timeoffset int,time long,requestData text)";
    public static final String DROP_TABLE_SQL = "drop table if exists localshoplist";
    public ShopListDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Left empty, so raising the version the DAO passes in leaves the existing table and its rows
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
