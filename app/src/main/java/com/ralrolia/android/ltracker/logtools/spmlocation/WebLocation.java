/*
 * Finds webviews in an activity's view tree, asks each visible one to run the page-spm script held
 * by HeatMapManager, and turns the JSON replies into LocationInfo blocks scaled by the given
 * ratio. The constructor collects webviews and takes a log id, and needCallWeb tells the caller
 * whether any exist. getLocation then runs on the UI thread, counts visible webviews and creates a
 * LocationValueCallback expecting that many replies. Each reply is parsed by
 * getLocationInfoListForH5 and appended, and the WebLocationCallback fires when the last expected
 * reply arrives, or at once with null when nothing can run.
 */
package com.ralrolia.android.ltracker.logtools.spmlocation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapManager;
import com.ralrolia.android.ltracker.logtools.utils.ToolsUtils;
import com.ralrolia.android.ltracker.plugin.LogIdentity;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebLocation {
    private static transient IpChange $ipChange;
    /**
     * Replaced on each getLocation run; onReceiveValue forwards to whichever counter is current.
     */
    private LocationValueCallback valueCallback;
    /**
     * Filled only in the constructor, so webviews added to the window later are not included.
     */
    Set<View> webViewList = new HashSet<>();
    private Activity activity;
    private float radio;

    /**
     * Log id passed as the script's second argument, and used by SpmLocation to remove this object
     * from HeatMapManager.
     */
    private String id;

    public WebLocation(Activity activity, float radio) {
        this.activity = activity;
        this.radio = radio;
        // traverseViewTree adds into the set created above and returns that same set.
        webViewList = traverseViewTree(activity.getWindow().getDecorView(), webViewList);
        id = LogIdentity.getLogId();
    }

    public boolean needCallWeb() {
        if (AndroidInstantRuntime.support($ipChange, "94056")) {
            return (Boolean)$ipChange.ipc$dispatch("94056", new Object[]{this});
        }
        return this.webViewList != null && !this.webViewList.isEmpty();
    }

    /**
    * 在UI线程中对每个可见的webview执行js，收集web页面的位置信息
    * */
    public void getLocation(final WebLocationCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "94032")) {
            $ipChange.ipc$dispatch("94032", new Object[]{this, callback});
            return;
        }
         // With no callback nothing is told of the result, so no script runs.
         if(callback == null) {
             return;
         }

         activity.runOnUiThread(new Runnable() {
             private static transient IpChange $ipChange;

             @Override
             public void run() {
                 if (AndroidInstantRuntime.support($ipChange, "94136")) {
                     $ipChange.ipc$dispatch("94136", new Object[]{this});
                     return;
                 }
                 // Without a page-spm script the callback gets null at once instead of a list.
                 if(StringUtils.isBlank(HeatMapManager.instance().getPageSpmJs())) {
                     callback.onReceiveLocation(null);
                     return;
                 }
                 // Counts visible webviews first so the counter knows how many replies to wait
                 // for; both loops apply the same isShown test in one UI-thread pass, so the count
                 // matches the number of scripts started.
                 int count = 0;
                 for(Object view : webViewList) {
                     if(view instanceof View &&((View) view).isShown() ) {
                         count ++;
                     }
                 }
                 if(count <= 0) {
                     callback.onReceiveLocation(null);
                     return;
                 }
                 valueCallback = new LocationValueCallback(count, callback);
                 for(Object view : webViewList) {
                     View webview = (View)view;
                     if(webview != null && webview.isShown()) {
                         String js = HeatMapManager.instance().getPageSpmJs();
                         String callbackName = HeatMapManager.instance().getPageSpmJs();
                         int[] viewYandX = new int[2];
                         webview.getLocationOnScreen(viewYandX);
                         // Passes the webview's screen position as a JS object literal, such as
                         // {left:0,top:200}.
                         final String param = "{left:"
                                 +viewYandX[0] +",top:"+viewYandX[1]
                                 +"}";
                         // The result has the form javascript:S&&S({left:..,top:..},'id'), where S
                         // is the getPageSpmJs string, used both as the script and as the called
                         // name.
                         String executeJS = "javascript:"
                                 + js
                                 + "&&"
                                 + callbackName + "("
                                 + param
                                 + ",'"+id+"')";

                         ToolsUtils.evaluateJavascript(webview,executeJS, valueCallback);
                     }
                 }
             }
         });
    }

    /**
     * Lets code holding this object feed a reply into the current counter; before getLocation has
     * created one, the value is dropped.
     */
    public void onReceiveValue(String value) {
        if (AndroidInstantRuntime.support($ipChange, "94065")) {
            $ipChange.ipc$dispatch("94065", new Object[]{this, value});
            return;
        }
        if(this.valueCallback != null ) {
            this.valueCallback.onReceiveValue(value);
        }
    }

    /**
     * Depth-first walk that adds each view ToolsUtils reports as a webview or MUS webview into
     * webViews and still descends into its children; the recursive calls all share the one set.
     */
    private Set<View> traverseViewTree(View view, Set<View> webViews) {
        if (AndroidInstantRuntime.support($ipChange, "94072")) {
            return (Set)$ipChange.ipc$dispatch("94072", new Object[]{this, view, webViews});
        }
        if(view == null) {
            return webViews;
        }
        if(ToolsUtils.isWebview(view) || ToolsUtils.isMUSWebview(view)) {
            if(webViews == null) {
                webViews = new HashSet<>();
            }
            webViews.add(view);
        }

        if(view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for(int i =0;i < count; i ++ ) {
                traverseViewTree(((ViewGroup) view).getChildAt(i), webViews);
            }
        }
        return webViews;
    }

    /**
     * Expects a JSON object whose "points" array holds entries with spmId, width, height, left,
     * top and expandParam; blank text, a null parse result, or a missing or empty array gives an
     * empty list.
     */
    private List<HeatMapInfo.LocationInfo> getLocationInfoListForH5(float radio, String webResult) {
        if (AndroidInstantRuntime.support($ipChange, "94045")) {
            return (List)$ipChange.ipc$dispatch("94045", new Object[]{this, radio, webResult});
        }
        List<HeatMapInfo.LocationInfo> results = new ArrayList<>();
        if(!StringUtils.isNotBlank(webResult)) {
            return results;
        }
        JSONObject jsonObject = JSON.parseObject(webResult);
        if(jsonObject == null) {
            return results;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("points");
        if(jsonArray == null || jsonArray.isEmpty()) {
            return results;
        }

        for(int i = 0; i < jsonArray.size(); i ++) {
            final JSONObject blockObject = jsonArray.getJSONObject(i);
            if(blockObject == null) {
                continue;
            }
            String spm = blockObject.getString("spmId");
            // Values are taken as reported and only multiplied by radio, with no webview offset
            // added here; getFloatValue gives 0 for a missing key, and left 300 at ratio 0.5
            // becomes x=150.
            results.add(new HeatMapInfo.LocationInfo.Builder()
                .spm(spm)
                .width(Math.round(blockObject.getFloatValue("width") * radio))
                .height(Math.round(blockObject.getFloatValue("height") * radio))
                .x(Math.round(blockObject.getFloatValue("left") * radio))
                .y(Math.round(blockObject.getFloatValue("top") * radio))
                .args(ToolsUtils.filterArgs(blockObject.getObject("expandParam", Map.class)))
                .build());
         }
        return results;
    }

    public String getId() {
        if (AndroidInstantRuntime.support($ipChange, "94026")) {
            return (String)$ipChange.ipc$dispatch("94026", new Object[]{this});
        }
        return this.id;
    }

    /**
     * Counts replies against the number of scripts started and merges their blocks into one list,
     * using the outer radio for scaling.
     */
    public class LocationValueCallback implements ValueCallback<String> {

        private static transient IpChange $ipChange;
        private int callbackMax;
        private int webcalledCnt;
        List<HeatMapInfo.LocationInfo> locationInfoList;
        private WebLocationCallback callback;

        LocationValueCallback(int max, WebLocationCallback callback) {
            this.callbackMax = max;
            this.callback = callback;
        }

        @Override
        public void onReceiveValue(String value) {
            if (AndroidInstantRuntime.support($ipChange, "94111")) {
                $ipChange.ipc$dispatch("94111", new Object[]{this, value});
                return;
            }
            // Incremented before parsing, so a reply that yields no blocks still counts toward
            // completion.
            webcalledCnt ++;
            if(this.locationInfoList == null) {
                this.locationInfoList = new ArrayList<>();
            }
            locationInfoList.addAll(getLocationInfoListForH5(radio, value));

            // Fires only when the count equals the expected total exactly: with two webviews the
            // first reply gives 1 and waits, the second gives 2 and delivers the merged list, and
            // an extra reply after that does not fire again.
            if(webcalledCnt == callbackMax && this.callback != null) {
                callback.onReceiveLocation(locationInfoList);
            }
        }
    }

    /**
     * Receives null when no script could run, otherwise the list merged from all replies, which
     * may be empty.
     */
    public interface WebLocationCallback {
        void onReceiveLocation(List<HeatMapInfo.LocationInfo> p0);
    }

}
