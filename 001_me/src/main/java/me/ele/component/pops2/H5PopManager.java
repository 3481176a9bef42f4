/*
 * Holds a lazily created shared instance that suppresses repeated H5 pop requests, plus static
 * helpers that open an H5 pop layer on an activity. filterUrl returns an empty string when a URL
 * may proceed and a reason string otherwise, remembering the hash and time of the last accepted
 * URL across calls. loadPop forwards to loadPopWithExtras with no extras, which builds a
 * WebPopLayer only when the given context is an Activity.
 */
package me.ele.component.pops2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.log.D;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.monitor.HomepagePopupMonitor;

public class H5PopManager {
    private static transient IpChange $ipChange;
    public static final String TAG = "H5Container";
    /**
     * Created on the first getInstance call; the second null check inside the lock keeps two
     * threads that both saw null from creating two instances.
     */
    private static H5PopManager instance;

    public static H5PopManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41159")) {
            return (H5PopManager) change.ipc$dispatch("41159", new Object[0]);
        }
        if (instance == null) {
            synchronized (H5PopManager.class) {
                if (instance == null) {
                    instance = new H5PopManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hash and time of the last URL filterUrl accepted; rejected calls leave both unchanged, so
     * the repeat window is measured from the last accepted request.
     */
    private int lastUrlHash = 0;
    private long lastRequestTime = 0;

    public String filterUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41168")) {
            return (String) change.ipc$dispatch("41168", new Object[]{this, url});
        }
        if (TextUtils.isEmpty(url)) {
            return "URL_EMPTY";
        }
        // Only the hash is compared, so different URLs with equal hashes also count as repeats.
        // With a 1000 ms gap: U accepted at t=5000, U again at t=5600 gives 600 <= 1000 and
        // SAME_URL_FILTER; U at t=6200 gives 1200 > 1000, is accepted and restarts the window.
        if (url.hashCode() == lastUrlHash && System.currentTimeMillis() - lastRequestTime <= Pops2Config.getInstance().getH5RepeatLinkFilterGapTime()) {
            return "SAME_URL_FILTER";
        }
        lastUrlHash = url.hashCode();
        lastRequestTime = System.currentTimeMillis();
        return "";
    }


    public static void loadPop(Context context, String url, String sourcePage, String cityId, String reportName, boolean ab, boolean flag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41173")) {
            change.ipc$dispatch("41173", new Object[]{context, url, sourcePage, cityId, reportName, ab, flag});
            return;
        }
        loadPopWithExtras(context, url, sourcePage, cityId, reportName, ab, flag, (JSONObject) null, (JSONObject) null, false);
    }

    public static void loadPopWithExtras(Context context, String url, String sourcePage, String cityId, String reportName, boolean ab, boolean flag, JSONObject extraMap, JSONObject extraParamsMap, boolean isLockScreenScenes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41184")) {
            change.ipc$dispatch("41184", new Object[]{context, url, sourcePage, cityId, reportName, ab, flag, extraMap, extraParamsMap, isLockScreenScenes});
            return;
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // A context that is not an Activity ends here with no pop; the failure reaches the
        // homepage popup monitor only when ab is true.
        if (activity == null) {
            D.log("Pops2", "H5Container", 6, "loadH5Pop, activity null," + url + ",reportName:" + reportName);
            if (ab) {
                HomepagePopupMonitor.logRenderEnd(false, false, reportName, "3010", "activity null", "", "url");
            }
        } else {
            // The layer receives all routing and extra data in its constructor and the URL
            // afterwards; no reference to it is kept here.
            WebPopLayer webPopLayer = new WebPopLayer(activity, sourcePage, cityId, reportName, flag, extraMap, extraParamsMap, isLockScreenScenes);
            webPopLayer.setUrl(url);
            D.log("Pops2", "H5Container", 4, "loadH5Pop, activity null");
        }
    }

}
