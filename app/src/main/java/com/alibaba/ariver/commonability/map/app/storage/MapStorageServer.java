/*
 * Holds the last known map location in memory for the process and mirrors it to SharedPreferences,
 * serialised with fastjson. setLocation updates memory and the set time. getLocation answers from
 * memory, or on a miss loads the stored copy on a worker thread. A write runs on the IO executor
 * and records when it was saved. mSaveLocationTime also acts as a state flag: 0 means not yet
 * loaded, and -1 means nothing is stored or the load failed.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

public class MapStorageServer {

    public static final MapStorageServer INSTANCE = new MapStorageServer();

    private RVDPoint mCurrentLocation;

    private long mSaveLocationTime;
    private long mSetLocationTime;

    private static final String SP_NAME = "h5map_sp_storage_109915";
    private static final String SP_KEY_LOCATION = "l";
    private static final String SP_KEY_LOCATION_TIME = "lt";
    /**
     * One minute: a write happens only when the latest set is more than this amount of time after
     * the last save.
     */
    private static final long SYNC_DURATION = 60 * 1000;

    public void getLocation(final H5DataCallback<RVDPoint> callback) {
        if (callback == null) {
            return;
        }
        RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation");
        // A memory hit answers on the caller's thread; the load path below answers on a worker
        // thread.
        if (mCurrentLocation != null) {
            callback.callback(mCurrentLocation);
        } else {
            if (mSaveLocationTime == -1) {
                // no local cache
                callback.callback(null);
            } else {
                try {
                    ExecutorUtils.runNotOnMain(ExecutorType.NORMAL, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SharedPreferences sp = ProcessUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                                String location = sp.getString(SP_KEY_LOCATION, null);
                                if (location != null) {
                                    RVDPoint point = JSON.parseObject(location, RVDPoint.class);
                                    // A setLocation that ran during the load wins over the stored
                                    // copy, and only the save time is taken from storage.
                                    if (mCurrentLocation == null) {
                                        mCurrentLocation = point;
                                        mSaveLocationTime = sp.getLong(SP_KEY_LOCATION_TIME, -1);
                                    } else {
                                        RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation: getLocation result by setLocation");
                                        mSaveLocationTime = sp.getLong(SP_KEY_LOCATION_TIME, -1);
                                    }
                                } else {
                                    // Setting -1 lets later calls return null at once instead of
                                    // reading the preferences again.
                                    mSaveLocationTime = -1;
                                    callback.callback(null);
                                    return;
                                }
                                callback.callback(mCurrentLocation);
                            } catch (Throwable e) {
                                mSaveLocationTime = -1;
                                callback.callback(mCurrentLocation);
                            }

                            // the location may be newer than local cache
                            if (isNeedSyncLocationToSharedPreferences()) {
                                syncLocationToSharedPreferences();
                            }
                        }
                    });
                } catch (Throwable e) {
                    // If scheduling the load throws, the caller gets null.
                    callback.callback(null);
                }
            }
        }
    }

    public void setLocation(RVDPoint location, final H5DataCallback<Boolean> callback) {
        if (location == null) {
            callback.callback(false);
        } else {
            RVLogger.d("RVEmbedMapView", "MapLocationServer.setLocation");
            mCurrentLocation = location;
            mSetLocationTime = System.currentTimeMillis();
            if (isNeedSyncLocationToSharedPreferences()) {
                syncLocationToSharedPreferences();
            }
            callback.callback(true);
        }
    }

    protected boolean isNeedSyncLocationToSharedPreferences() {
        // With a save at 1,000,000 and a set at 1,090,000, the gap of 90,000 exceeds 60,000, so it
        // syncs. While the save time is still 0 it never syncs, and at -1 any real set time
        // qualifies.
        return mSaveLocationTime != 0 && (mSetLocationTime - mSaveLocationTime > SYNC_DURATION);
    }

    protected void syncLocationToSharedPreferences() {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                try {
                    long syncTime = System.currentTimeMillis();
                    // mCurrentLocation is read when the task runs, so a later set made before then
                    // is what gets written.
                    String json = JSON.toJSONString(mCurrentLocation);
                    SharedPreferences sp = ProcessUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(SP_KEY_LOCATION, json);
                    edit.putLong(SP_KEY_LOCATION_TIME, syncTime);
                    edit.apply();
                    // The save time is when this write was built, not when apply finishes writing
                    // to disk.
                    mSaveLocationTime = syncTime;
                    RVLogger.d("RVEmbedMapView", "syncLocationToSharedPreferences done");
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView", e);
                }
            }
        });
    }

}
