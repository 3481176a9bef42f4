/*
 * Filters repeated H5 popup URLs and opens an H5 popup in a WebPopLayer over the calling Activity,
 * using a lazily created shared instance. checkDuplicateUrl keeps the hash and time of the last
 * accepted URL as mutable state on that instance. showH5Pop is static and needs an Activity
 * context. A non-Activity context is only logged and, when requested, reported to the popup
 * monitor.
 */
package me.ele.component.pops2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.log.LogFacade;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.monitor.HomepagePopupMonitor;

/**
 * 中间页、H5 弹窗显示
 */
public class H5PopLoader {

    public static final String CONTAINER_NAME = "H5Container";

    private static H5PopLoader instance = null;

    private int lastUrlHash = 0;

    private long lastUrlTime = 0;

    public static H5PopLoader getInstance() {
        if (instance == null) {
            synchronized (H5PopLoader.class) {
                if (instance == null) {
                    instance = new H5PopLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty string when the URL may load and a reason code otherwise. Only accepted
     * URLs update the stored hash and time, so the gap runs from the last accepted load. With a
     * 1000 ms gap, loads of the same URL at 0, 800 and 1200 ms are accepted, filtered and
     * accepted. Matching compares hash codes, not the strings themselves.
     */
    public String checkDuplicateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "URL_EMPTY";
        }
        // the same url within the configured gap time is filtered out
        if (url.hashCode() == lastUrlHash && System.currentTimeMillis() - lastUrlTime <= Pops2Config.getInstance().getH5RepeatLinkFilterGapTime()) {
            return "SAME_URL_FILTER";
        }
        lastUrlHash = url.hashCode();
        lastUrlTime = System.currentTimeMillis();
        return "";
    }


    public static void showH5Pop(Context baseContext, final String url, final String bizType, final String pageFrom, final String reportName,
                                 boolean fromH5PopReport, boolean switchUrl) {
        showH5Pop(baseContext, url, bizType, pageFrom, reportName, fromH5PopReport, switchUrl, null, null, false);
    }

    public static void showH5Pop(Context baseContext, final String url,final String bizType, final String pageFrom, final String reportName,
                                 boolean fromH5PopReport, boolean switchUrl, final JSONObject miniAppData, final JSONObject props,boolean isContinue) {
        Activity fromContext = null;
        if (baseContext instanceof Activity) {
            fromContext = (Activity) baseContext;
        }
        if (fromContext == null) {
            LogFacade.log("Pops2", CONTAINER_NAME, 6, "loadH5Pop, activity null," + url + ",reportName:" + reportName);
            if (fromH5PopReport) {
                HomepagePopupMonitor.logRenderEnd(false, false, reportName, "3010", "activity null", "", "url");
            }
        } else {
            WebPopLayer webPopLayer = new WebPopLayer(fromContext,bizType, pageFrom, reportName, switchUrl, miniAppData, props,isContinue);
            webPopLayer.setUrl(url);

            LogFacade.log("Pops2", CONTAINER_NAME, 4, "loadH5Pop, activity null");
        }
    }

}
