/*
 * Stores shop-list records in a local SQLite table and reads them back for the caller's position.
 * insert writes one row and deleteBefore removes rows by time, each inside its own transaction.
 * query selects rows by page code, user id, login flag and time, then keeps only rows whose
 * geohash decodes to a point under 1000 metres from the caller's geohash, using the static
 * distance method. Every operation opens the database through the shared helper, holds a
 * class-wide lock and closes the database when it is done, and exceptions are logged rather than
 * thrown.
 */
package me.ele.homepage.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils2;
import me.ele.log.LogUtil2;

public class ShopListDaoImpl implements ShopListDao{
    private static final String DB_NAME = "shoplist.db";
    private static final String TABLE_NAME = "localshoplist";
    private static final String COLUMN_DS = "ds";
    private static final String COLUMN_TIME_OFFSET = "timeoffset";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_GEOHASH = "geohash";
    private static final String COLUMN_LOGIN = "login";
    private static final String COLUMN_USERID = "userid";
    private static final String COLUMN_REQUEST_DATA = "requestData";
    private static final String COLUMN_PAGE_CODE = "pagecode";
    private static final String LOG_TAG = "db";
    /**
     * Held in kilometres; distance multiplies it by 1000 so that its results come out in metres.
     */
    private static double EARTH_RADIUS_KM = 6371.393;

    private ShopListDbHelper dbHelper;

    public ShopListDaoImpl() {
        // Passes the application context, the database file name, no cursor factory and version 1
        // to the helper.
        dbHelper = new ShopListDbHelper(BaseApplication.get(), DB_NAME, null, 1);
    }

    @Override
    public void insert(ShopListRecord record) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                // Locking on the class object serializes inserts, deletes and queries across every
                // instance of this DAO. The lock is taken only after the database has been opened.
                synchronized (ShopListDaoImpl.class) {
                    try {
                        // The row is committed only if setTransactionSuccessful is reached; if
                        // insert throws first, endTransaction in the finally block rolls it back.
                        db.beginTransaction();
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_DS, record.ds);
                        values.put(COLUMN_TIME_OFFSET, record.timeOffset);
                        values.put(COLUMN_TIME, record.time);
                        values.put(COLUMN_GEOHASH, record.geoHash);
                        values.put(COLUMN_LOGIN, record.login);
                        values.put(COLUMN_USERID, record.userId);
                        values.put(COLUMN_REQUEST_DATA, record.requestData);
                        values.put(COLUMN_PAGE_CODE, record.pageCode);
                        db.insert(TABLE_NAME, null, values);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        LogUtil2.log(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
                    } finally {
                        // Each call closes the database, so the next operation reopens it through
                        // getWritableDatabase.
                        db.endTransaction();
                        db.close();
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures from opening the database. Callers get no signal that a write was
            // lost.
            LogUtil2.log(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
        }
    }

    @Override
    public void deleteBefore(long beforeTime) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                synchronized (ShopListDaoImpl.class) {
                    try {
                        db.beginTransaction();
                        // Removes rows whose time is strictly less than beforeTime. The long value
                        // is concatenated into the where clause instead of being passed as a bound
                        // argument.
                        db.delete(TABLE_NAME, COLUMN_TIME + " < " + beforeTime, null);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        LogUtil2.log(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.log(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
        }
    }

    @Override
    public List<ShopListRecord> query(String pageCode, String userId, int login, long afterTime, String geoHash) {
        // An empty list is returned if opening, querying or decoding throws, or if no row matches.
        List<ShopListRecord> records = new ArrayList<ShopListRecord>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] field = {COLUMN_GEOHASH, COLUMN_REQUEST_DATA};
            // The caller's geohash is decoded once and reused for every row; index 0 is passed as
            // latitude and index 1 as longitude.
            double[] geoArray = LocationUtils2.decodeGeoHash(geoHash);
            if (db.isOpen()) {
                synchronized (ShopListDaoImpl.class) {
                    // Matches page code, user id and login flag exactly and requires time strictly
                    // after afterTime, newest first. Only the geohash and requestData columns are
                    // read, so the other fields of each returned record keep their defaults.
                    Cursor cursor = db.query(TABLE_NAME, field,
                            COLUMN_PAGE_CODE+ " =? AND " +
                            COLUMN_USERID + " =? AND " +
                                    COLUMN_LOGIN + " =? AND " +
                                    COLUMN_TIME  + " > ? ",
                            new String[]{pageCode, String.valueOf(userId), String.valueOf(login), String.valueOf(afterTime)},
                            null, null, COLUMN_TIME + " desc", null);
                    if (cursor != null) {
                        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body
                        // never runs.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            ShopListRecord record = new ShopListRecord();
                            record.geoHash = cursor.getString(cursor.getColumnIndex(COLUMN_GEOHASH));
                            record.requestData = cursor.getString(cursor.getColumnIndex(COLUMN_REQUEST_DATA));

                            //根据经纬度计算两个geo的距离，过滤掉1000米以外的
                            double[] recordGeoArray = LocationUtils2.decodeGeoHash(record.geoHash);
                            // Example: two points 0.01 degrees of latitude apart give a = 0.01 × π
                            // / 180 ≈ 0.0001745 rad, so d ≈ 6371393 × 0.0001745 ≈ 1112 m, and that
                            // row is dropped.
                            double distanceSuper = distance(geoArray[0], geoArray[1], recordGeoArray[0], recordGeoArray[1]);
                            if (distanceSuper < 1000){
                                records.add(record);
                            }
                            cursor.moveToNext();
                        }
                    }
                    db.close();
                }
            }
        } catch (Exception e) {
            LogUtil2.log(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
        }
        return records;
    }

    /**
     * Haversine great-circle distance between two latitude/longitude pairs given in degrees. The
     * result is in metres, rounded to the nearest whole metre.
     */
    public static double distance(double lat0, double lng0, double lat1, double lng1) {
        double a, b, R;
        R = EARTH_RADIUS_KM * 1000.0D;//地球半径
        lat0 =toRadians(lat0);
        lat1 =toRadians(lat1);
        a = lat0 - lat1;
        b = toRadians(lng0) - toRadians(lng1);
        double d;
        double sa2, sb2;
        sa2 = Math.sin(a / 2.0);
        sb2 = Math.sin(b / 2.0);
        d = 2 * R
                * Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(lat0) * Math.cos(lat1)
                * sb2 * sb2));
        // Math.round yields a long, which is widened back to double for the return type.
        return Math.round(d);
    }

    private static double toRadians(double x) {
        // Converts degrees to radians, so 180 becomes π.
        return x * Math.PI / 180.0;
    }
}
