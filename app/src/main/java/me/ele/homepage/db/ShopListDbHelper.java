/*
 * Opens the shop-list cache database and creates its single localshoplist table when the file is
 * first created. Table creation and the version callbacks go through the same runtime hook as the
 * DAO: when the hook supports a key, the call is forwarded to ipChange instead of running the
 * local body.
 */
package me.ele.homepage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopListDbHelper extends SQLiteOpenHelper {
    private static transient IpChange $ipChange;

    /**
     * Column names must match the constants in ShopListDaoImpl. The id column is an autoincrement
     * key that no DAO query reads, and requestData is the text payload that queryNearby returns.
     */
    public static final String CREATE_TABLE_SQL =
            "create table if not exists localshoplist (id integer primary key autoincrement,geohash varchar,login int,userid varchar,pagecode varchar,ds int,timeoffset int,time long,requestData text)";

    /**
     * Used only by onDowngrade, together with CREATE_TABLE_SQL.
     */
    public static final String DROP_TABLE_SQL = "drop table if exists localshoplist";

    static {
        ReportUtil.addClassCallTime(-444389759);
    }

    public ShopListDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8973")) {
            // The "if not exists" clause makes this harmless when the table is already present.
            db.execSQL(CREATE_TABLE_SQL);
        } else {
            ipChange.ipc$dispatch("8973", new Object[]{this, db});
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8983")) {
            super.onDowngrade(db, oldVersion, newVersion);
            db.execSQL(DROP_TABLE_SQL);
            db.execSQL(CREATE_TABLE_SQL);
        } else {
            ipChange.ipc$dispatch("8983", new Object[]{this, db, oldVersion, newVersion});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IpChange ipChange = $ipChange;
        // There are no migration steps here; ShopListDaoImpl always opens version 1, so it never
        // triggers this callback.
        if (!AndroidInstantRuntime.support(ipChange, "8998")) {
        } else {
            ipChange.ipc$dispatch("8998", new Object[]{this, db, oldVersion, newVersion});
        }
    }
}
