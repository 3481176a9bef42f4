/*
 * Throttles requests to refresh the config index and runs the accepted ones on a background
 * thread. A class-wide lock guards the shared timestamp of the last accepted request, so calls
 * within 20 seconds of it are dropped unless the interval check is skipped. Each accepted call
 * logs a monitoring event with its source and any probe details, then asks ConfigCenter to update
 * the index, passing the listener through.
 */
package com.ralrolia.android.econfig.sync;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.econfig.ConfigCenter;
import com.ralrolia.android.econfig.ThreadFactory;
import com.ralrolia.android.econfig.model.IndexDO;
import com.ralrolia.android.econfig.sync.request.IRequestListener;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.ralrolia.android.econfig.util.EConfigMonitor;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.probe.ProbeInfo;

import java.util.HashMap;

public class IndexUpdateHandler {

    static final String TAG = "IndexUpdateHandler";

    /**
     * Time in milliseconds of the last accepted check; it starts at zero, so the first call
     * passes.
     */
    private static volatile long lastIndexUpdTime;
    private static final long CHECK_INDEX_UPD_INTERVAL = 20 * 1000;

    public static void checkIndexUpdateNew(final boolean ignoreInterval, final String from) {
        checkIndexUpdateNew(ignoreInterval, from, null, null);
    }

    public static void checkIndexUpdateNew(final boolean ignoreInterval, final String from, final ProbeInfo probeInfo, final IRequestListener<IndexDO> requestListener) {
        EConfigLog.w(TAG, "checkIndexUpdateNew ignoreInterval: ", ignoreInterval);
        synchronized (IndexUpdateHandler.class) {
            long curTime = System.currentTimeMillis();
            // A call 15000 ms after the last accepted one is dropped; one at 21000 ms passes and
            // resets the timestamp.
            if (ignoreInterval || (curTime - lastIndexUpdTime) > CHECK_INDEX_UPD_INTERVAL) {
                lastIndexUpdTime = curTime;
            } else {
                EConfigLog.w(TAG, "checkIndexUpdate too frequently, interval should more than 20s");
                return;
            }
        }
        ThreadFactory.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> extraInfo = new HashMap<>();
                extraInfo.put("ignoreInterval", String.valueOf(ignoreInterval));
                extraInfo.put("from", from);
                if (probeInfo != null) {
                    // The probe details are turned into JSON, then URL-encoded, before being
                    // logged.
                    extraInfo.put("probeInfo", LTrackerUtils.urlEncode(JSON.toJSONString(probeInfo)));
                }
                EConfigMonitor.slsMonitor("index", "check_update", null, extraInfo);
                ConfigCenter.getInstance().updateIndex(probeInfo, requestListener);
            }
        });
    }

}
