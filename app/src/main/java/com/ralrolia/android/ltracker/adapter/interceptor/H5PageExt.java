/*
 * Reports H5 page views for web views whose hosting context class is listed by the adapter, and
 * only while the inject PV list is non-empty. Three entry points share checkInject: injectJsEarly
 * hands the PV script to the web view before page load and tags the view; injectH5PagePV then
 * skips its first call on such a tagged view and evaluates the script on later calls, or on every
 * call for untagged views; injectH5PageByUrl sends page properties directly from a spm query
 * parameter. Tags under two fixed keys on the view hold this per-view state.
 */
package com.ralrolia.android.ltracker.adapter.interceptor;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.biz.UTAdpater;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerAdapterHelper;
import com.ralrolia.android.ltracker.adapter.LTrackerWindvaneHelper;
import com.ralrolia.android.ltracker.logtools.utils.ToolsUtils;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;

import java.util.List;

public class H5PageExt {

    public static void injectH5PagePV(final WVUCWebView webView){
        if(!checkInject(webView)) {
            return;
        }
        //已通过injectJsEarly()提前注入时，首次调用只做标记，之后的调用才注入JS执行PV
        if (isInjectedEarly(webView)) {
            // Example: after injectJsEarly, the first call here sets tag -11399 and returns; the
            // second and later calls fall through and evaluate the script.
            if(!checkAndSetIfPageReady(webView)){
                return;
            }
        }
        Logger.d("H5PageExt", "injectH5PagePV start");
        // The script runs on the UI thread only when the context is an Activity; otherwise only
        // the start and end lines are logged.
        if(webView._getContext() instanceof Activity) {
            ((Activity)webView._getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolsUtils.evaluateJavascript(webView, getInjectJS(), null);
                }
            });
        }
        Logger.d("H5PageExt", "injectH5PagePV end");
    }

    //提前注入JS执行上传PV事件
    public static void injectJsEarly(WVUCWebView webView,String url){
        if(!checkInject(webView)) {
            return;
        }
        //预加载的页面不注入
        if(isPreload(url)){
            return;
        }
        Logger.d("H5PageExt", "injectJsEarly start");
        // This is the same script injectH5PagePV evaluates; the tag set next is what makes
        // injectH5PagePV hold back its first call.
        webView.injectJsEarly(getInjectJS());
        //标记已提前注入JS
        setInjectEarlyReady(webView);
        Logger.d("H5PageExt", "injectJsEarly end");
    }

    //拦截H5页面加载前的Url中判断包含__ltracker_inject_page_spm__的使用此URL中的spm进行PV事件上传
    public static void injectH5PageByUrl(WVUCWebView webView, String urlStr){
        if(!checkInject(webView)) {
            return;
        }
        Logger.d("H5PageExt", "injectH5PageByUrl start");
        boolean canInject = false;
        if(StringUtils.isNotBlank(urlStr)){
            Uri uri = Uri.parse(urlStr);
            if( uri != null && !uri.isOpaque()) {
                String pageSpm = uri.getQueryParameter("__ltracker_inject_page_spm__");
                // Example: a value a.b splits into two parts and qualifies, while a or a.b.c do
                // not; needInject further requires the value, or *, in the PV list.
                if(StringUtils.isNotBlank(pageSpm) && pageSpm.split("\\.").length == 2){
                    canInject = true;
                }
                if(canInject && needInject(pageSpm)) {
                    // pageAppear is called first with an empty JSON object, then
                    // updatePageProperties with the spm; fullURL carries the encoded URL and
                    // _h5url the raw one.
                    UTAdpater.pageAppear(webView._getContext(), new JSONObject().toString());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("spm-cnt", pageSpm);
                    jsonObject.put("_ish5", "1");
                    jsonObject.put("_toUT", "2");
                    jsonObject.put("_bridgeName", "UT4Aplus");
                    jsonObject.put("bizType", "elemeapp");
                    jsonObject.put("fullURL", LTrackerUtils.urlEncode(urlStr));
                    jsonObject.put("_h5url", urlStr );
                    jsonObject.put("_webviewType", "AndroidWebview");
                    jsonObject.put("_ltracker_inject_eventtype", "injectUrl");
                    UTAdpater.updatePageProperties(webView._getContext(), jsonObject.toString());
                }

            }
        }
        Logger.d("H5PageExt", "injectH5PageByUrl end");
    }

    /**
     * Returns the configured script, or the built-in one when that is blank, followed by a call to
     * injectSendPv. Example: list [a.b, c.d] yields injectSendPv(["a.b","c.d"]);. A list holding *
     * gives injectSendPv(); with no argument, which the built-in script treats as matching any
     * page spm.
     */
    private static String getInjectJS(){
        final String getPvJsName = "injectSendPv(";
        // Built-in script: injectSendPv takes the spm from a spm-id meta tag, or else joins the
        // data-spm or data-aspm meta content with the body attribute, rejecting "0", polling every
        // 50 ms up to about 30 times or until DOMContentLoaded. A found spm is sent through
        // window.UT4Aplus as pageAppear then updatePageProperties, only if it is in the given
        // list.
        final String getPvSpmJsFed ="function injectGetPageSpm(){const e=document.querySelector('meta[name=\"data-spm\"]')||document.querySelector('meta[name=\"data-aspm\"]');let t=\"\";if(e&&(t=e.getAttribute(\"content\")||\"\"),!document.body)return\"\";const n=document.body.getAttribute(\"data-aspm\")||document.body.getAttribute(\"data-spm\");return t&&n&&\"0\"!==t&&\"0\"!==n?t+\".\"+n:\"\"}function injectBodyLoad(e){let t=injectGetPageSpm();if(console.log(\"injectNodeJsEarly impl pageSpm:\"+t),t)injectUpdatePageSpm(t,e);else if(\"complete\"!==document.readyState){let t,n=!1,a=0;const o=function(){let o=injectGetPageSpm();console.log(\"injectNodeJsEarly impl start pageSpm:\"+o),(o||a++>=30)&&(n=!0,clearInterval(t),o&&injectUpdatePageSpm(o,e))};t=setInterval(o,50),document.addEventListener(\"DOMContentLoaded\",function(){console.log(\"injectNodeJsEarly impl start isReady:\"+n),!1===n&&(clearInterval(t),o(),n=!0)})}}function injectUpdatePageSpm(e,t){window.UT4Aplus&&(!t||t.indexOf(e)>=0)&&(console.log(\"injectNodeJsEarly impl updatePageProperties start\"),window.UT4Aplus.CALL(JSON.stringify({className:\"UT4Aplus\",methodName:\"pageAppear\",params:{eventType:\"bodyready\"}})),window.UT4Aplus.CALL(JSON.stringify({className:\"UT4Aplus\",methodName:\"updatePageProperties\",params:{\"spm-cnt\":e,_ish5:\"1\",_toUT:2,_bridgeName:\"UT4Aplus\",_webviewType:\"AndroidWebview\",bizType:\"elemeapp\",fullURL:encodeURIComponent(location.href),_ltracker_inject_eventtype:\"injectHtml\",_h5url:location.href}})))}function injectSendPv(e){console.log(\"injectNodeJsEarly impl start\");let t=\"\";const n=document.querySelector('meta[name=\"spm-id\"]');n&&(t=n.getAttribute(\"content\")),t?injectUpdatePageSpm(t,e):injectBodyLoad(e)}";
        String injectJs = LTrackerWindvaneHelper.getInjectJs();
        if(StringUtils.isBlank(injectJs)){
            injectJs = getPvSpmJsFed;
        }
        StringBuilder sb= new StringBuilder(injectJs);
        sb.append(getPvJsName);
        StringBuilder sbArgs = new StringBuilder();
        List<String> pVList = LTrackerWindvaneHelper.getInjectPVList();
        if(!pVList.isEmpty() && !pVList.contains("*")) {
            for (int i = 0; i < pVList.size(); i++) {
                String spmb = pVList.get(i);
                if (i == 0) {
                    sbArgs.append("[");
                } else {
                    sbArgs.append(",");
                }
                sbArgs.append("\"").append(spmb).append("\"");
                if (i == pVList.size() - 1) {
                    sbArgs.append("]");
                }
            }
        }
        sb.append(sbArgs);
        sb.append(");");
        return sb.toString();
    }

    private static boolean needInject(String spmab){
        return LTrackerWindvaneHelper.getInjectPVList().contains("*") || LTrackerWindvaneHelper.getInjectPVList().contains(spmab);
    }

    //判断当前页面是否为配置的H5页面
    private static boolean isWebPage(WVUCWebView webView){
        if(webView == null){
            return  false;
        }

        if(webView._getContext()==null){
            return false;
        }
        String webClassName = webView._getContext().getClass().getName();
        LTrackerAdapterHelper.ILTrackerAdapter ltrackerAdapter = LTrackerAdapterHelper.getlTrackerAdapter();
        // Compares the exact class name of the web view's context, so a subclass of a listed
        // Activity does not match.
        if (ltrackerAdapter!= null&&ltrackerAdapter.getH5PageClasses()!=null&& ltrackerAdapter.getH5PageClasses().contains(webClassName)){
            return true;
        }else {
            return false;
        }
    }

    private static boolean checkInject(WVUCWebView webView){
        // An empty PV list turns off every injection path, whatever the page class.
        if(LTrackerWindvaneHelper.getInjectPVList().isEmpty()) {
            return false;
        }
        if(!isWebPage(webView)){
            return false;
        }
        return true;
    }

    /**
     * 预加载的H5页面跳过不拦截注入
     */
    private static boolean isPreload(String urlStr) {
        boolean isPreload = false;
        if (StringUtils.isNotBlank(urlStr)) {
            Uri uri = Uri.parse(urlStr);
            if (uri != null && !uri.isOpaque()) {
                String isPrealoadStr = uri.getQueryParameter("_wv_preload");
                if("true".equals(isPrealoadStr)){
                    isPreload = true;
                }
            }
        }
        return isPreload;
    }

    private static boolean checkAndSetIfPageReady(View view) {
        // The tag acts as a one-shot latch: the first call on a view stores 1 and returns false,
        // and each later call returns true.
        final int cWvPageReady = -11399;
        Object object = view.getTag(cWvPageReady);
        if(object == null) {
            view.setTag(cWvPageReady,1);
            return false;
        }
        return true;
    }

    private static void setInjectEarlyReady(View view) {
        // Uses the same key as isInjectedEarly; nothing in this class removes the tag, so a reused
        // view stays marked.
        final int cWvPageReady = -11499;
        Object object = view.getTag(cWvPageReady);
        if(object == null) {
            view.setTag(cWvPageReady,1);
        }
    }

    private static boolean isInjectedEarly(View view) {
        final int cWvPageReady = -11499;
        Object object = view.getTag(cWvPageReady);
        if(object != null) {
            return true;
        }
        return false;
    }

}
