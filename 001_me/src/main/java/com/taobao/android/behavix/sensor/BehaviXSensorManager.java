/*
 * Supplies the most recent device location and acceleration reading, each refreshed at most once
 * per gap read from BehaviXSwitch.MemorySwitch. getLocation queries the newest 'location' row of
 * the dc_raw table through NodeStoreHelper's database, parses it as JSON and caches it in
 * currentLocation; calls inside the gap get the cached object. getAcce re-arms SensorTracker once
 * per gap and returns whatever sample it last stored. When the static $ipChange hook is set, each
 * method forwards its call and arguments to that hook and returns its result instead of running
 * its own body.
 */
package com.taobao.android.behavix.sensor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class BehaviXSensorManager {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "BehaviXSensorManager";

    /**
     * Starts at 0, so the first call always refreshes, because current epoch millis minus 0
     * exceeds any int gap.
     */
    private long lastUpdateLocationTime = 0l;
    public JSONObject currentLocation;

    static {
        ReportUtil.addClassCallTime(494642118);
    }

    public static BehaviXSensorManager instance = new BehaviXSensorManager();

    private BehaviXSensorManager() {
    }

    public static BehaviXSensorManager getInstance() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (BehaviXSensorManager) ipChange$.ipc$dispatch("getInstance.()Lcom/taobao/android/behavix/sensor/BehaviXSensorManager;", new Object[0]);
        }
        return instance;
    }

    public JSONObject getLocation() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (JSONObject) ipChange$.ipc$dispatch("getLocation.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        } else {
            JSONObject location = null;

            try {
                // A negative gap turns location off, and the method falls through to return null.
                if (BehaviXSwitch.MemorySwitch.getUpdateLocationGap() >= 0) {
                    long currentTime = System.currentTimeMillis();
                    // Example: gap 5000, last refresh at 10000, call at 14000 gives 4000, which is
                    // not above 5000, so the cached object is returned.
                    if (currentTime - this.lastUpdateLocationTime > (long) BehaviXSwitch.MemorySwitch.getUpdateLocationGap()) {
                        String locationStr = this.getLatestLocationFormDB();
                        // An empty result still stamps the time, so the database is not queried
                        // again until the gap passes; null is returned while currentLocation keeps
                        // its older value.
                        if (TextUtils.isEmpty(locationStr)) {
                            this.lastUpdateLocationTime = currentTime;
                            return location;
                        } else {
                            location = JSON.parseObject(locationStr);
                            this.currentLocation = location;
                            this.lastUpdateLocationTime = currentTime;
                            return location;
                        }
                    } else {
                        location = this.currentLocation;
                        return location;
                    }
                }
            } catch (Exception e) {
                BehaviXMonitor.recordThrowable("getLocation", null, null, e);
            }

            return location;
        }
    }

    private String getLatestLocationFormDB() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("getLatestLocationFormDB.()Ljava/lang/String;", new Object[]{this});
        } else {
            String result = null;
            SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
            if (sqLiteDatabase == null) {
                TLog.loge("behavix_track", TAG, "getLocation sqLiteDatabase null");
            } else {
                // Sorting by collect_time descending with limit 0,1 yields only the newest
                // location row; column index 3 is read as its JSON text.
                String sql = "select * from dc_raw where type='location' order by collect_time DESC limit 0,1";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
                if (cursor.getCount() <= 0) {
                    cursor.close();
                } else {
                    try {
                        // Runs at most once: a non-empty value is returned and an empty one
                        // breaks, and either way the finally block closes the cursor.
                        while(cursor.moveToNext()) {
                            result = cursor.getString(3);
                            if (TextUtils.isEmpty(result)) {
                                break;
                            }

                            return result;
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            return null;
        }
    }

    private long lastUpdateAcceTime = 0l;

    public JSONObject getAcce() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (JSONObject) ipChange$.ipc$dispatch("getAcce.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        } else {
            JSONObject acce = null;
            if (BehaviXSwitch.MemorySwitch.getUpdateAcceGap() < 0) {
                return acce;
            } else {
                long currentTime = System.currentTimeMillis();
                // start() registers the listener again; SensorTracker unregisters after one event,
                // so this yields about one fresh sample per gap.
                if (currentTime - this.lastUpdateAcceTime > (long) BehaviXSwitch.MemorySwitch.getUpdateAcceGap()) {
                    this.lastUpdateAcceTime = currentTime;
                    SensorTracker.instance().start();
                }

                // May return a sample older than the gap, or null if no event has arrived yet.
                return SensorTracker.getAcce();
            }
        }
    }
}
