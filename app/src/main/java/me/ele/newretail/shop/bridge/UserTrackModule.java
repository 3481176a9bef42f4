/*
 * Bridges Weex script calls to the UTAnalytics default tracker. Script calls commitut, or commit
 * with defaults, passing an action string. commitut turns the JSON params into a string map and
 * hands it to the helper for that action, which builds a hit or updates page state. The page
 * lifecycle and utparam methods forward straight to the tracker, keyed on the instance's UI
 * context. Most entry points first call instanceIllegal and return silently if it fails;
 * commitEvent, customAdvance and the two getters skip that check, and the getters reply through a
 * callback holding a JSON object.
 */
package me.ele.newretail.shop.bridge;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserTrackModule extends MUSModule {

    public static final String NAME = "userTrack";

    /**
     * commitut compares the action against these strings; an action matching none of them is
     * dropped without any hit. CUSTOM's wire value is "other", not "custom".
     */
    public static final String CLICK = "click"; //点击
    public static final String ENTER = "enter"; //页面进入
    public static final String EXPOSE = "expose"; //控件曝光
    public static final String CUSTOM = "other"; //自定义
    public static final String UPDATE_NEXT_PROP = "updateNextProp"; //更新下一跳参数
    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";

    public UserTrackModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void commit(String action, String page, String tag, JSONObject params) {
        // With utdid fixed at "-1", an expose sent through commit parses to -1, which is not
        // positive, so expose falls back to event id 2201. spmId, tpk and addParam are sent as
        // empty strings.
        commitut(action, "-1", page, tag, "", "", "", params);
    }

    @MUSMethod
    public void commitut(String action, String utdid, String page, String tag,
                         String spmId, String tpk, String addParam, JSONObject params) {
        if (instanceIllegal()) return;
        // The conversion happens once, before dispatch; null params become an empty map, not null.
        Map<String, String> map = toStringMap(params);
        if (CLICK.equals(action)) {
            click(page, tag, map);
        } else if (EXPOSE.equals(action)) {
            expose(page, utdid, spmId, tpk, addParam, map);
        } else if (ENTER.equals(action)) {
            enter(page, tag, map);
        } else if (CUSTOM.equals(action)) {
            custom(page, spmId, map);
        } else if (UPDATE_NEXT_PROP.equals(action)) {
            updateNextProp(map);
        } else if (CLICK_WITH_PAGENAME.equals(action)) {
            // The key is always CLICK, and params are converted again into a fresh map. A null
            // page or tag makes clickWithPageName return without tracking.
            clickWithPageName(page, CLICK, tag, toStringMap(params));
        }
    }

    public void clickWithPageName(String pageName, String key, String text, Map<String, String> params) {
        if (pageName == null || key == null || text == null || params == null) return;
        try {
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> el = it.next();
                // For example, params {a:"1", b:"2"} give "a=1,b=2," with a trailing comma. Pair
                // order follows the map's iteration order, which for a HashMap from toStringMap is
                // not the order of the script's keys.
                sb.append(el.getKey()).append("=").append(el.getValue()).append(",");
            }
            TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, text, sb.toString());
        } catch (Throwable e) {
            // Any Throwable from building or sending is printed and swallowed, so the script call
            // never fails.
            e.printStackTrace();
        }
    }

    @MUSMethod
    public void commitEvent(String pageName, int eventId, String arg1, String arg2, String arg3, JSONObject agrs) {
        // arg1 becomes the custom event name. No instance check runs here, unlike commitut.
        custom(pageName, arg1, toStringMap(agrs));
    }


    @MUSMethod
    public void customAdvance(String pageName, int eventId, String arg1, String arg2, String arg3, JSONObject args) {
        // All arguments go unchanged into a raw custom hit, including the caller's eventId. There
        // is no instance check.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3,
                toStringMap(args));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @MUSMethod
    public void pageAppear() {
        if (instanceIllegal()) return;
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getInstance().getUIContext());
    }

    @MUSMethod
    public void pageDisAppear() {
        if (instanceIllegal()) return;
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getInstance().getUIContext());
    }

    @MUSMethod
    public void updateNextPageUtparam(String utParam) {
        if (instanceIllegal()) return;
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
    }

    @MUSMethod
    public void updatePageUtparam(String utParam) {
        if (instanceIllegal()) return;
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(getInstance().getUIContext(), utParam);
    }

    @MUSMethod
    public void skipPage() {
        if (instanceIllegal()) return;
        UTAnalytics.getInstance().getDefaultTracker().skipPage(getInstance().getUIContext());
    }

    /**
     * True when there is no instance or its UI context is not an Activity. The tracker's page
     * methods are given that context.
     */
    protected boolean instanceIllegal() {
        return getInstance() == null || !(getInstance().getUIContext() instanceof Activity);
    }

    protected void click(String pageName, String elementName, Map<String, String> params) {
        // An empty element name sends nothing. An empty page name selects the constructor that
        // takes only the element name.
        if (TextUtils.isEmpty(elementName)) return;
        UTHitBuilders.UTControlHitBuilder builder;
        if (!TextUtils.isEmpty(pageName)) {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, elementName);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(elementName);
        }
        builder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    protected void enter(String pageName, String pageAddress, Map<String, String> params) {
        // The tag from commitut arrives as pageAddress. The page name and properties are updated
        // first. The URL is set only when pageAddress is non-empty, parsed with Uri.parse.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getInstance().getUIContext(), pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getInstance().getUIContext(), params);
        if (!TextUtils.isEmpty(pageAddress)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getInstance().getUIContext(), Uri.parse(pageAddress));
        }
    }

    protected void expose(String pageName, String eventId, String arg2, String arg3,
                          String arg4, Map<String, String> params) {
        // The fallback event id is 2201. For example, "2101" gives 2101, while "0", "-1", "abc" or
        // null all give 2201, since parseInt throws NumberFormatException on null and on
        // non-numbers.
        int eid = 2201;
        try {
            int parsedId = Integer.parseInt(eventId);
            if (parsedId > 0) {
                eid = parsedId;
            }
        } catch (NumberFormatException ignored) {

        }
        // From commitut, arg2, arg3 and arg4 carry spmId, tpk and addParam in that order.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eid, arg2, arg3, arg4, params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    protected void custom(String pageName, String eventName, Map<String, String> params) {
        // On the commitut path the event name is the spmId argument, and the page comes from the
        // page argument.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        builder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    protected void updateNextProp(Map<String, String> params) {
        // The properties apply to the next page the tracker records, not to the current one.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    @MUSMethod
    public void getPageSpmUrl(MUSCallback callback) {
        // Stays an empty string when the UI context is not an Activity, so the callback always
        // receives an "spmUrl" key.
        String pageSpmUrl = "";
        if (getInstance().getUIContext() instanceof Activity) {
            pageSpmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl((Activity) getInstance().getUIContext());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("spmUrl", pageSpmUrl);
        callback.invoke(jsonObject);
    }

    @MUSMethod
    public void getPageSpmPre(MUSCallback callback) {
        // As with spmUrl, the callback gets "spmPre" as an empty string when the context is not an
        // Activity.
        String pageSpmPre = "";
        if (getInstance().getUIContext() instanceof Activity) {
            pageSpmPre = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre((Activity) getInstance().getUIContext());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("spmPre", pageSpmPre);
        callback.invoke(jsonObject);
    }

    protected Map<String, String> toStringMap(@Nullable JSONObject args) {
        Map<String, String> ret = new HashMap<>();
        if (args == null) return ret;
        for (Map.Entry<String, Object> entry : args.entrySet()) {
            // String.valueOf turns a null value into "null" and nested JSON into its string form.
            // A duplicate key cannot occur, since the source is itself a map.
            ret.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return ret;
    }

}
