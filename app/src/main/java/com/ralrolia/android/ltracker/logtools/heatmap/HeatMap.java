/*
 * Public entry point for a heat-map capture session: start checks the JSON parameters, the Android
 * version and a feature switch, then hands the session to HeatMapManager and relays the outcome to
 * every registered HeatMapListener. A single eagerly built instance holds a copy-on-write set of
 * listeners, so listeners can be added or removed while a notification loop is running. Each
 * notify method walks a snapshot of the set, skips null entries and swallows any exception a
 * listener throws, so the remaining listeners are still called. Close notifications are not sent
 * from here but come from HeatMapManager.stop.
 */
package com.ralrolia.android.ltracker.logtools.heatmap;

import android.os.Build;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HeatMap {

    /**
     * When the runtime reports a replacement for a method's id, that method forwards its arguments
     * to this object and skips its own body; every method in this class follows that pattern.
     */
    private transient static IpChange $ipChange;
    private static final HeatMap heatmapHolder = new HeatMap();
    /**
     * CopyOnWriteArraySet ignores a second add of the same listener and gives iterators a
     * snapshot, so a listener that removes itself inside a callback does not disturb the loop.
     */
    private final Set<HeatMapListener> heatMapListeners = new CopyOnWriteArraySet<>();


    private HeatMap() {

    }

    public static HeatMap instance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94149")) {
            return (HeatMap) ipChange.ipc$dispatch("94149", new Object[0]);
        }
        return heatmapHolder;
    }

    public void addHeatMapListener(HeatMapListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94139")) {
            ipChange.ipc$dispatch("94139", new Object[]{this, listener});
        } else {
            heatMapListeners.add(listener);
        }
    }

    public void removeHeatMapListener(HeatMapListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94179")) {
            ipChange.ipc$dispatch("94179", new Object[]{this, listener});
        } else {
            heatMapListeners.remove(listener);
        }
    }

    /**
     * Any missing piece is reported at once through notifyHeatMapOnFail; only when every check
     * passes does the asynchronous connection check in HeatMapManager decide between success and
     * failure.
     */
    public void start(final JSONObject heatmapParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94189")) {
            ipChange.ipc$dispatch("94189", new Object[]{this, heatmapParams});
            return;
        }
        if (heatmapParams == null || heatmapParams.isEmpty()) {
            notifyHeatMapOnFail();
            return;
        }
        String qrcodeId = heatmapParams.getString("qrcodeId");
        String uploadUrl = heatmapParams.getString("uploadUrl");
        String webJsUrl = heatmapParams.getString("webJsUrl");
        String pageSpmJs = heatmapParams.getString("getPageSpmJs");
        // fastjson's getLongValue yields 0 for a missing key, which the next check turns into the
        // 500 default; a value of -1 likewise becomes 500.
        long screenshotInterval = heatmapParams.getLongValue("screenshotInterval");
        JSONArray expandList = heatmapParams.getJSONArray("expandList");
        if (screenshotInterval <= 0) {
            screenshotInterval = 500;
        }

        // Fails when the device is below API 21, when the named switch is off, or when any of the
        // four strings is null or blank; expandList is not required and may be null.
        if (Build.VERSION.SDK_INT < 21 || !UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_heatmap")
                || !(StringUtils.isNotBlank(qrcodeId) && StringUtils.isNotBlank(uploadUrl)
                && StringUtils.isNotBlank(webJsUrl) && StringUtils.isNotBlank(pageSpmJs))) {
            notifyHeatMapOnFail();
            return;
        }
        try {
            // The manager first stops any earlier session, which fires onClose to listeners before
            // this call's own success or failure arrives.
            HeatMapManager.instance().start(qrcodeId, uploadUrl, screenshotInterval, pageSpmJs, expandList
                    , webJsUrl, heatmapParams, new HeatMapManager.HeatMapInnerListener() {

                        private transient static IpChange $ipChange;


                        @Override
                        public void onSuccess() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "94130")) {
                                ipChange.ipc$dispatch("94130", new Object[]{this});

                            } else {
                                // Listeners receive the same parameter object that was passed to
                                // start.
                                notifyHeatMapOnSuccess(heatmapParams);
                            }
                        }

                        @Override
                        public void onFail() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "94125")) {
                                ipChange.ipc$dispatch("94125", new Object[]{this});
                                return;
                            }
                            notifyHeatMapOnFail();
                        }
                    });
        } catch (Throwable e) {
            // Any throwable raised while starting the manager, including one from reading
            // heatmapParams there, becomes a failure notification instead of propagating to the
            // caller.
            notifyHeatMapOnFail();
        }
    }

    /**
     * Delivers onSuccess with params to each listener; a listener that throws is skipped and the
     * loop moves on to the next.
     */
    public void notifyHeatMapOnSuccess(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "94174")) {

            Iterator<HeatMapListener> iterator = heatMapListeners.iterator();

            while (iterator.hasNext()) {
                try {
                    HeatMapListener heatMapListener = iterator.next();
                    if (heatMapListener != null) {
                        heatMapListener.onSuccess(params);
                    }
                    continue;
                } catch (Throwable e) {
                    continue;
                }
            }

        } else {
            ipChange.ipc$dispatch("94174", new Object[]{this, params});
            return;
        }
    }

    /**
     * Reached from the early checks in start, from its catch block and from the manager's onFail
     * callback; uses the same skip-and-continue loop as notifyHeatMapOnSuccess.
     */
    public void notifyHeatMapOnFail() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "94163")) {

            Iterator<HeatMapListener> iterator = heatMapListeners.iterator();

            while (iterator.hasNext()) {
                try {
                    HeatMapListener heatMapListener = iterator.next();
                    if (heatMapListener != null) {
                        heatMapListener.onFail();
                    }
                    continue;
                } catch (Throwable e) {
                    continue;
                }
            }

        } else {
            ipChange.ipc$dispatch("94163", new Object[]{this});
            return;
        }
    }

    /**
     * Reached from HeatMapManager.stop, which runs at the beginning of every manager session and
     * when uploads fail too often.
     */
    public void notifyHeatMapOnClose() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "94158")) {

            Iterator<HeatMapListener> iterator = heatMapListeners.iterator();

            while (iterator.hasNext()) {
                try {
                    HeatMapListener heatMapListener = iterator.next();
                    if (heatMapListener != null) {
                        heatMapListener.onClose();
                    }
                    continue;
                } catch (Throwable e) {
                    continue;
                }
            }

        } else {
            ipChange.ipc$dispatch("94158", new Object[]{this});
            return;
        }
    }


    /**
     * For outcomes decided after the checks in start, these callbacks run inside the HTTP response
     * callback of the connection check, on whatever thread delivers it.
     */
    public interface HeatMapListener {
        void onSuccess(JSONObject params);

        void onFail();

        void onClose();
    }
}
