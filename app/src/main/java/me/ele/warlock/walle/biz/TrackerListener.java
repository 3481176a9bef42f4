/*
 * Feeds the app's tracking events and page lifecycle into Walle, but every callback returns at
 * once until Walle is initialized. Track calls are forwarded as stats. One dispatched event type
 * is forwarded only for spm codes listed in remote config. Page callbacks go to PageStayManager
 * and also emit pageLifecycle create and destroy events. These callbacks are linked by the last
 * resumed and last paused spm B values and by a created flag kept per spm B. The static helpers
 * resolve a page name and spm B from a page object or an spm string.
 */
package me.ele.warlock.walle.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ut.mini.UTTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.rule.PageStayManager;
import me.ele.android.lwalle.model.SpmCode;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.PageInfo2;
import me.ele.warlock.walle.util.Switcher;

public class TrackerListener extends LTrackerListener {

    /**
     * Set to true once a create event has been sent for an spm B, and reset to false on destroy.
     * So create is sent on the first resume after start or after the last destroy.
     */
    private final ConcurrentHashMap<String, Boolean> pageCreated = new ConcurrentHashMap<>();

    /**
     * Both start empty, so the first create event carries an empty fromSpmB.
     */
    private String currentSpmB = "";
    private String previousSpmB = "";

    @Override
    public void onTrack(String apiName, String key, Map<String, String> args) {
        if (!Walle.isInitialized()) {
            return;
        }
        if (CollectionUtils2.isMapEmpty(args)) {
            return;
        }
        // EVENTID and spm are written into the caller's map, then each consumer gets its own copy.
        args.put("EVENTID", apiName);
        args.put("spm", key);
        Walle.postCommonStats(new HashMap<>(args));
        Walle.postStats(new HashMap<>(args));
    }

    @Override
    public void onEventDispatch(String args, String eventName, String pageName, String arg1, String arg2, Map<String,String> trackerArgs) {
        if (!Walle.isInitialized()) {
            return;
        }
        if (CollectionUtils2.isMapEmpty(trackerArgs)) {
            return;
        }
        if (!"2201".equals(eventName)) {
            return;
        }
        Map<String, String> params = new HashMap<>(trackerArgs);
        // EVENTID is filled with the event name only when the args lack one, and only on the copy,
        // so trackerArgs stays unchanged.
        if (TextUtils.isEmpty(params.get("EVENTID"))) {
            params.put("EVENTID", eventName);
        }
        String spm = params.get("spm");
        String spmb = getSpmB(spm);
        if (TextUtils.isEmpty(spmb)) {
            return;
        }
        // The merged config maps an spm B to a list of spm codes. The event is posted once, on the
        // first entry that SpmCode.equals matches, and not at all when that spm B has no list.
        JSONObject config = Switcher.get().mergeEventReplenish();
        if (CollectionUtils2.isMapEmpty(config)) {
            return;
        }
        JSONArray array = config.getJSONArray(spmb);
        if (CollectionUtils2.isCollectionEmpty(array)) {
            return;
        }
        for (String item : array.toJavaList(String.class)) {
            if (SpmCode.equals(item, spm)) {
                Walle.postCommonStats(params);
                break;
            }
        }
    }

    @Override
    public void onPageCreate(Object page) {
        if (!Walle.isInitialized()) {
            return;
        }
        String pageName = getPageName(page);
        String pageSpmB = getSpmB(page);
        PageStayManager.getInstance().onPageCreate(pageName, pageSpmB);
    }

    @Override
    public void onPageResume(Object page) {
        if (!Walle.isInitialized()) {
            return;
        }
        String pageName = getPageName(page);
        String pageSpmB = getSpmB(page);
        this.currentSpmB = pageSpmB;
        PageStayManager.getInstance().onPageResume(pageName, pageSpmB);
        if (!TextUtils.isEmpty(pageSpmB)) {
            // A missing or false flag means no create event since the last destroy. previousSpmB,
            // set by the last pause, is reported as the page this one came from.
            Boolean created = pageCreated.get(pageSpmB);
            if (created == null || !created) {
                pageCreated.put(pageSpmB, true);
                Map<String, String> args = new HashMap<>();
                args.put("pageSpmB", pageSpmB);
                args.put("fromSpmB", previousSpmB);
                Walle.sendUtEvent("pageLifecycle", "create", pageName, args);
            }
        }
    }

    @Override
    public void onPagePause(Object page) {
        if (!Walle.isInitialized()) {
            return;
        }
        String pageName = getPageName(page);
        String pageSpmB = getSpmB(page);
        previousSpmB = pageSpmB;
        PageStayManager.getInstance().onPagePause(pageName, pageSpmB);
    }

    @Override
    public void onPageDestroy(Object page) {
        if (!Walle.isInitialized()) {
            return;
        }
        String pageName = getPageName(page);
        String pageSpmB = getSpmB(page);
        PageStayManager.getInstance().onPageDestroy(pageName, pageSpmB);
        if (!TextUtils.isEmpty(pageSpmB)) {
            // Resetting the flag lets the next resume of this spm B emit create again. toSpmB is
            // the spm B of the most recently resumed page.
            pageCreated.put(pageSpmB, false);
            Map<String, String> args = new HashMap<>();
            args.put("pageSpmB", pageSpmB);
            args.put("toSpmB", currentSpmB);
            Walle.sendUtEvent("pageLifecycle", "destroy", pageName, args);
        }
    }

    /**
     * A PageInfo2 page's own non-empty name takes priority; otherwise TrackerHelper resolves the
     * name.
     */
    public static String getPageName(Object page) {
        if (page instanceof PageInfo2) {
            String pageName = ((PageInfo2) page).getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                return pageName;
            }
        }
        return TrackerHelper.instance.getPageName(page);
    }

    public static String getSpmB(Object page) {
        if (page instanceof PageInfo2) {
            String spmB = ((PageInfo2) page).getSpmb();
            if (!TextUtils.isEmpty(spmB)) {
                return spmB;
            }
        }
        String spm = TrackerHelper.instance.getPageSpm(page);
        return getSpmB(spm);
    }

    /**
     * Example: "a.b/c.d" splits into a, b/c and d, and the second part b/c is cut at '/' to give
     * b. "a" and "a." both give null, since split drops trailing empty parts. "a..c" gives an
     * empty string.
     */
    public static String getSpmB(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return null;
        }
        // second spm segment, cut before the first '/'
        String[] tmp = spm.split("\\.");
        if (tmp.length > 1) {
            String spmb = tmp[1];
            if (!TextUtils.isEmpty(spmb) && spmb.contains("/")) {
                String[] tmp2 = spmb.split("/");
                spmb = tmp2.length > 0 ? tmp2[0] : spmb;
            }
            return spmb;
        } else {
            return null;
        }
    }

    @Override
    public String listenerName() {
        return "ELMWalle";
    }

    @Override
    public void onUTPageAppear(UTTracker tracker, WeakReference<Object> reference, String pageName, boolean force) {
    }

    @Override
    public void onUTPageDisappear(UTTracker tracker, WeakReference<Object> reference) {
    }
}
