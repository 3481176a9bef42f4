/*
 * Schedules an index update check, if GlobalConfig.enableProbe is set, when a probe notification
 * arrives. notifyUpdate hands the ProbeInfo to checkIndexUpdate. That method gets a random delay
 * from randomSeconds, drawn from the CDN content's duringSeconds window. It then posts
 * IndexUpdateHandler.checkIndexUpdateNew on a named SubHandler. lastCheckTime holds the time a
 * check was posted and is reset to 0 once that check runs. ProbeRequestListener schedules the
 * check again when the request fails with code 500.
 */
package com.ralrolia.android.econfig.probe;

import android.os.SystemClock;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.ConfigCenter;
import com.ralrolia.android.econfig.GlobalConfig;
import com.ralrolia.android.econfig.model.IndexDO;
import com.ralrolia.android.econfig.sync.IndexUpdateHandler;
import com.ralrolia.android.econfig.sync.request.BaseRequest;
import com.ralrolia.android.econfig.sync.request.IRequestListener;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.thread.SubHandler;
import com.ralrolia.android.probe.IProbeListener;
import com.ralrolia.android.probe.ProbeInfo;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class EConfigProbeListener extends IProbeListener {

    private final String TAG = "EConfigProbeListener";
    /**
     * Elapsed-realtime millis when the pending check was posted, or 0 once it has run;
     * randomSeconds subtracts the time since then from the window.
     */
    private final AtomicLong lastCheckTime = new AtomicLong(0);

    @Override
    public boolean autoRequestCdn() {
        return true;
    }

    @Override
    public String listenerName() {
        return "EasyConfig";
    }

    @Override
    public String probeType() {
        // An empty probe type is returned while probing is disabled.
        return GlobalConfig.enableProbe ? "econfig" : "";
    }

    @Override
    public long getProbeIndexVersion() {
        IndexDO index = ConfigCenter.getInstance().getCurrentIndex();
        // Without a valid current index the reported probe index version is 0.
        if (index == null || !index.checkValid()) {
            return 0;
        }
        return index.appProbeIndexVersion;
    }

    @Override
    public void notifyUpdate(ProbeInfo probeInfo) {
        if (!GlobalConfig.enableProbe) {
            return;
        }

        checkIndexUpdate(probeInfo);
    }

    private void checkIndexUpdate(final ProbeInfo probeInfo){
        // A negative value means the probe info is invalid or its CDN content is blank, so nothing
        // is scheduled.
        int delaySeconds = randomSeconds(probeInfo);
        if (delaySeconds < 0){
            return;
        }
        SpmLogCator.info(TAG, "checkIndexUpdate delaySeconds:" + delaySeconds);
        SubHandler.get(TAG).clear();
        SubHandler.get(TAG).post(new Runnable() {
            @Override
            public void run() {
                SpmLogCator.info(TAG,"checkIndexUpdate run:" + SystemClock.elapsedRealtime());
                IndexUpdateHandler.checkIndexUpdateNew(true, "probeUpdate", probeInfo, new ProbeRequestListener(probeInfo));
                lastCheckTime.set(0);
            }
        }, delaySeconds);
        // Recorded after posting; the runnable sets it back to 0 when it runs, so a nonzero value
        // marks a check still waiting.
        lastCheckTime.set(SystemClock.elapsedRealtime());
        SpmLogCator.info(TAG, "checkIndexUpdate lastCheckTime:" + lastCheckTime.get());
    }

    private int randomSeconds(ProbeInfo probeInfo){
        if (probeInfo != null && probeInfo.isValid()) {
            String cdnContent = probeInfo.getCdnContent();
            if (StringUtils.isBlank(cdnContent)) {
                return -1;
            }

            JSONObject json = JSON.parseObject(cdnContent);
            int duringSeconds = json.getIntValue("duringSeconds");
            SpmLogCator.info(TAG, "randomSeconds lastCheckTime:" + lastCheckTime.get());
            // While a check is still waiting, the window shrinks by the whole seconds since it was
            // posted, e.g. duringSeconds 60 with a post 20500 ms ago leaves 40.
            if (lastCheckTime.get() > 0){
                duringSeconds -= (SystemClock.elapsedRealtime() - lastCheckTime.get())/1000;
            }

            // A used-up window returns 1 instead of calling nextInt, which throws on a zero or
            // negative bound.
            if (duringSeconds <= 0){
                return 1;
            }
            // nextInt(40) gives 0 to 39, so seconds falls in 1 to 40; a draw of 16 gives seconds
            // 17 and a returned delay of 17000.
            int seconds = 1 + new Random().nextInt(duringSeconds);
            return seconds * 1000;
        }
        return -1;
    }

    public class ProbeRequestListener implements IRequestListener<IndexDO> {

        private final ProbeInfo probeInfo;

        public ProbeRequestListener(ProbeInfo probeInfo){
            this.probeInfo = probeInfo;
        }

        @Override
        public void onFail(BaseRequest<IndexDO> request, int code, String errorMsg) {
            // retry the check when the index request fails with code 500
            if (code == 500){
                // The retry goes through the same scheduling path, so it gets a fresh random delay
                // from the same probe info.
                checkIndexUpdate(probeInfo);
            }
        }

        @Override
        public void onSuccess(BaseRequest<IndexDO> request) {

        }
    }
}
