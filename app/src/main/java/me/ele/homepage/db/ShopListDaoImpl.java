/*
 * Stores shop-list request data in a local SQLite table keyed by page code, user id, login flag,
 * time and geohash, and reads back recent rows near a given location. insert and deleteBefore each
 * open the writable database, run one statement inside a transaction and then close the database.
 * queryNearby filters rows in SQL by page, user, login and time, then keeps only rows whose
 * decoded geohash lies under 1000 metres from the queried geohash, measured with
 * calculateDistance. All three methods do their database work while holding the class lock, and
 * they log exceptions instead of throwing them.
 */
package me.ele.homepage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils;
import me.ele.log.LogFacade;

public class ShopListDaoImpl implements ShopListDao {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "db";

    private static final String DB_NAME = "shoplist.db";

    /**
     * 地球半径，单位km
     */
    private static double EARTH_RADIUS_KM = 6371.393;

    private static final String TABLE_NAME = "localshoplist";

    private static final String COL_GEOHASH = "geohash";
    private static final String COL_LOGIN = "login";
    private static final String COL_USER_ID = "userid";
    private static final String COL_PAGE_CODE = "pagecode";

    private static final String COL_DS = "ds";
    private static final String COL_TIME_OFFSET = "timeoffset";
    private static final String COL_TIME = "time";

    private static final String COL_REQUEST_DATA = "requestData";

    private ShopListDbHelper dbHelper;

    static {
        ReportUtil.addClassCallTime(-584253466);
        ReportUtil.addClassCallTime(-1895416467);
    }

    public ShopListDaoImpl() {
        // Schema version 1 is passed to the helper; the table and columns above must match what
        // that helper creates.
        dbHelper = new ShopListDbHelper(BaseApplication.get(), DB_NAME, null, 1);
    }

    @Override
    public void insert(ShopListItem item) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call is forwarded to ipc$dispatch and
        // none of the code below runs.
        if (!AndroidInstantRuntime.support(ipChange, "8959")) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (!db.isOpen()) {
                    return;
                }

                // The lock is class-wide, so inserts, deletes and queries from every instance take
                // turns on the shared database file.
                synchronized (ShopListDaoImpl.class) {
                    try {
                        db.beginTransaction();

                        ContentValues cv = new ContentValues();
                        cv.put(COL_DS, item.ds);
                        cv.put(COL_TIME_OFFSET, item.timeOffset);
                        cv.put(COL_TIME, item.time);
                        cv.put(COL_GEOHASH, item.geohash);
                        cv.put(COL_LOGIN, item.login);
                        cv.put(COL_USER_ID, item.userId);
                        cv.put(COL_REQUEST_DATA, item.requestData);
                        cv.put(COL_PAGE_CODE, item.pageCode);

                        db.insert(TABLE_NAME, null, cv);

                        // Without this mark, endTransaction rolls the insert back, which is what
                        // happens when any put or the insert throws.
                        db.setTransactionSuccessful();

                    } catch (Exception e) {
                        LogFacade.logLong(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
                    } finally {
                        db.endTransaction();
                        // The database is closed after every call, so the next call reopens it
                        // through the helper.
                        db.close();
                    }
                }
            } catch (Exception e) {
                LogFacade.logLong(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
            }
        } else {
            ipChange.ipc$dispatch("8959", new Object[]{this, item});
        }
    }

    @Override
    public void deleteBefore(long earliestTime) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9010")) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (!db.isOpen()) {
                    return;
                }

                synchronized (ShopListDaoImpl.class) {
                    try {
                        db.beginTransaction();

                        // The cutoff is strict: rows whose time equals earliestTime survive here,
                        // while queryNearby also excludes them because it uses "time > ?".
                        db.delete(TABLE_NAME, COL_TIME + " < " + earliestTime, null);

                        db.setTransactionSuccessful();

                    } catch (Exception e) {
                        LogFacade.logLong(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
            } catch (Exception e) {
                LogFacade.logLong(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
            }
        } else {
            ipChange.ipc$dispatch("9010", new Object[]{this, earliestTime});
        }
    }

    @Override
    public List<ShopListItem> queryNearby(String pageCode, String userId, int login, long earliestTime, String geohash) {
        IpChange ipChange = $ipChange;
        // Any failure below, or a database that is not open, yields the empty list built next
        // rather than null.
        if (AndroidInstantRuntime.support(ipChange, "9043")) {
            return (List<ShopListItem>) ipChange.ipc$dispatch("9043", new Object[]{this, pageCode, userId, login, earliestTime, geohash});
        }
        List<ShopListItem> result = new ArrayList<>();

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] colums = {
                    COL_GEOHASH,
                    COL_REQUEST_DATA
            };

            // The first two entries of the decoded query geohash and of each row's geohash are
            // passed to calculateDistance as the (lat, lng) pairs.
            double[] location = LocationUtils.decodeGeoHash(geohash);

            if (db.isOpen()) {
                synchronized (ShopListDaoImpl.class) {
                    Cursor cursor = db.query(TABLE_NAME, colums, COL_PAGE_CODE + " =? AND " + COL_USER_ID + " =? AND " + COL_LOGIN + " =? AND " + COL_TIME + " > ? ",
                            new String[]{pageCode, String.valueOf(userId), String.valueOf(login), String.valueOf(earliestTime)},
                            null, null, COL_TIME + " desc", null);

                    if (cursor != null) {
                        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                            ShopListItem item = new ShopListItem();
                            item.geohash = cursor.getString(cursor.getColumnIndex(COL_GEOHASH));
                            item.requestData = cursor.getString(cursor.getColumnIndex(COL_REQUEST_DATA));

                            double[] geoLocation = LocationUtils.decodeGeoHash(item.geohash);
                            double distance = calculateDistance(location[0], location[1], geoLocation[0], geoLocation[1]);

                            // The radius is 1000 metres, and a row exactly 1000 m away is dropped.
                            // For example, a row 0.005 degrees of latitude away, about 556 m, is
                            // kept, while one 0.01 degrees away, about 1112 m, is dropped.
                            if (distance < 1000) {
                                result.add(item);
                            }
                        }
                    }

                    db.close();
                }
            }

        } catch (Exception e) {
            LogFacade.logLong(LOG_TAG, TABLE_NAME, Log.INFO, e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * 转化为弧度(rad)
     */
    private static double toRadians(double d) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9058")) {
            // For example, 180 gives π and 90 gives π/2.
            return (d * Math.PI) / 180.0;
        } else {
            return (double) ipChange.ipc$dispatch("9058", new Object[]{d});
        }
    }

    /**
     * 计算两点之间的距离
     *
     * @param lat2 纬度2
     * @param lng2 经度2
     * @return 距离：单位为M
     */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9026")) {
            double radiansAX = toRadians(lat1);
            double radiansAY = toRadians(lat2);
            double radiansBX = toRadians(lng1);
            double radiansBY = toRadians(lng2);

            // This is the longitude term of the haversine formula,
            // cos(lat1)·cos(lat2)·sin²(Δlng/2), despite its variable name.
            double cos = Math.cos(radiansAX) * Math.cos(radiansAY) * Math.pow(Math.sin((radiansBX - radiansBY) / 2.0), 2.0);
            // The latitude term sin²(Δlat/2); adding the longitude term to it gives the haversine
            // value a.
            double sin = Math.pow(Math.sin((radiansAX - radiansAY) / 2.0), 2.0);

            double asinSq = Math.sqrt(sin + cos);

            // asin(√a) is half the central angle between the points, so the next line doubles it
            // before scaling by the radius.
            double asin = Math.asin(asinSq);

            // The result is rounded to whole metres. For example, points one degree of latitude
            // apart on the same meridian give 6371.393 km × 0.0174533 rad, about 111,202 m.
            double distance = Math.round(asin * 2.0 * EARTH_RADIUS_KM * 1000);

            return distance;
        } else {
            return (double) ipChange.ipc$dispatch("9026", new Object[]{lat1, lng1, lat2, lng2});
        }
    }
}
