/*
 * Runs a named WindVane JS API from native mini-app code and turns the outcome into fastjson
 * success or failure callbacks. callWindVane picks a web view, then finds or creates the plugin
 * entry manager stored on it through a TriverWindvanePlugin. It splits the API name into object
 * and method and hands the call to WVJsBridge. If the bridge fails for getElemeUserInfo or
 * getUserID, the answer is built from the account service instead. WindVaneWebView stands in when
 * no real web view is given.
 */
package me.ele.eriver.elmc;

import android.content.Context;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.triver_render.embedview.AndroidWebViewDelegateView;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.api.basic.IWindvaneProxy;
import me.ele.service.account.AccountFacade;

public class WindvaneProxyImpl implements IWindvaneProxy {
    /**
     * Fetched from BaseApplication the first time a user-info fallback needs it, then reused by
     * later calls on this instance.
     */
    private AccountFacade userService;
    @Override
    public void callWindVane(final Context context, String url, JSONObject data, final Action1<JSONObject> success, final Action1<JSONObject> failed, View currentView) {
        try{
            IWVWebView webView;
            // A WindVane view is used as is, and a delegate view exposes its inner web view. With
            // neither, a headless WindVaneWebView is built for the given url so plugins still have
            // a host.
            if (currentView != null && currentView instanceof IWVWebView){
                webView = (IWVWebView)currentView;
            }else if(currentView != null && currentView instanceof AndroidWebViewDelegateView){
                webView = ((AndroidWebViewDelegateView)currentView).getWebView();
            } else {
                webView = new WindVaneWebView(context, url);
            }

            WVPluginEntryManager mEntryManager;
            // Reusing the manager already attached under this key keeps plugin instances tied to
            // one web view across calls. That lets WindvaneActivityResultPoint find them. A new
            // manager is registered only on first use.
            Object jsObject = webView.getJsObject("EleTriverWindVaneProxy");
            if (jsObject instanceof TriverWindvanePlugin){
                mEntryManager = ((TriverWindvanePlugin)jsObject).mEntryManager;
            }else {
                mEntryManager = new WVPluginEntryManager(context, webView);
                webView.addJsObject("EleTriverWindVaneProxy", new TriverWindvanePlugin(mEntryManager));
            }

            String apiName = null;
            if (data.containsKey("name")){
                apiName = data.getString("name");
            }
            // A missing or empty name fails with code -1 before any bridge call.
            if(TextUtils.isEmpty(apiName)){
                callFailed(-1, "api name is null", failed);
                return;
            }
            final WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
            // The name must have the form object.method and is split at the first dot: "Foo.bar"
            // gives object "Foo" and method "bar", while "a.b.c" gives object "a" and method
            // "b.c".
            if (apiName.indexOf(".") == -1){
                callFailed(-1, "api name is fail, api name is " + apiName, failed);
                return;
            }
            //windvenePlugin apiName
            wvCallMethodContext.webview = webView;
            wvCallMethodContext.objectName = apiName.substring(0, apiName.indexOf("."));
            wvCallMethodContext.methodName = apiName.substring(apiName.indexOf(".") + 1);
            // The params are passed as a raw string, which is null when the key is absent.
            wvCallMethodContext.params = data.getString("params");
            WVJsBridge.getInstance().exCallMethod(mEntryManager, wvCallMethodContext, new IJsApiFailedCallBack() {
                @Override
                public void fail(String s) {
                    // On bridge failure the two user-info methods are answered from AccountFacade.
                    // Any other method, or an account service that cannot be obtained, leaves map
                    // null, and the bridge's own failure is passed on.
                    HashMap map = null;
                    if (TextUtils.equals("getElemeUserInfo", wvCallMethodContext.methodName)) {
                        if (userService == null) {
                            userService = BaseApplication.getInstance(AccountFacade.class);
                        }
                        if (userService != null) {
                            map = new HashMap(3);
                            map.put("userId", userService.getUserId());
                            map.put("userName", userService.getNick());
                            map.put("userAvatar", userService.getUserAvatar());

                        }
                    } else if (TextUtils.equals("getUserID", wvCallMethodContext.methodName)) {
                        if (userService == null) {
                            userService = BaseApplication.getInstance(AccountFacade.class);
                        }
                        if (userService != null) {
                            map = new HashMap(1);
                            map.put("userId", userService.getUserId());
                        }
                    }
                    try {
                        if (map != null) {
                            // The local answer is wrapped as a successful WVResult whose data
                            // holds the values under responseData. It is then serialized and
                            // reparsed into fastjson for the success callback.
                            WVResult wvResult = new WVResult();
                            wvResult.setSuccess();
                            org.json.JSONObject r1 = new org.json.JSONObject();
                            org.json.JSONObject r2 = new org.json.JSONObject(map);
                            r1.put("responseData", r2);
                            wvResult.setData(r1);
                            callSuccess(com.alibaba.fastjson.JSONObject.parseObject(wvResult.toJsonString()), success);
                        } else {
                            // The failure text is parsed as JSON, and an error of 3 is added when
                            // it has none. Text that does not parse ends in the catch below with
                            // code 3.
                            JSONObject json = JSONObject.parseObject(s);
                            if (!json.containsKey("error")) {
                                json.put("error", 3);
                            }
                            callFailed(json, failed);
                        }
                    } catch (Exception e) {
                        callFailed(3, e.getMessage(), failed);
                    }
                }
            }, new IJsApiSucceedCallBack() {
                @Override
                public void succeed(String s) {
                    try{
                        // A success string that is not valid JSON is reported as failure code 3
                        // with the parse message.
                        callSuccess(JSONObject.parseObject(s), success);
                    } catch (Exception e){
                        callFailed(3, e.getMessage(), failed);
                    }
                }
            });
        } catch (Exception e){
            // Any exception while picking the view, wiring plugins or starting the call fails with
            // code 3. This includes a null data object.
            callFailed(3, e.getMessage(), failed);
        }
    }


    private void callSuccess(JSONObject jsonObject, Action1<JSONObject> success){
        success.call(jsonObject);
    }
    private void callFailed(JSONObject jsonObject, Action1<JSONObject> failed){
        failed.call(jsonObject);

    }
    /**
     * Puts the same number under both code and error, plus the message: code 3 gives
     * {"code":3,"error":3,"message":msg}.
     */
    private void callFailed(int code, String msg, Action1<JSONObject> failed){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("error", code);
        jsonObject.put("message", msg);
        failed.call(jsonObject);
    }

    /**
     * Headless IWVWebView that only hosts plugins. JS objects live in its own entry manager, and
     * the display, navigation and script methods do nothing or return false or null.
     */
    public static class WindVaneWebView implements IWVWebView {
        private Context context;
        private String url;
        protected WVPluginEntryManager entryManager;
        /**
         * Starts null and changes only through setDataOnActive.
         */
        private String mDataOnActive = null;

        public WindVaneWebView(Context context, String url){
            this.context = context;
            this.url = url;
            entryManager = new WVPluginEntryManager(context, this);
        }
        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getDataOnActive() {
            return mDataOnActive;
        }

        @Override
        public void setDataOnActive(String s) {
            mDataOnActive = s;
        }

        @Override
        public void addJsObject(String s, Object o) {
            entryManager.addEntry(s, o);
        }

        @Override
        public Object getJsObject(String s) {
            return entryManager.getEntry(s);
        }

        @Override
        public Context _getContext() {
            return getContext();
        }

        @Override
        public Context getContext() {
            // Falls back to the Ariver environment's application context when the view was built
            // with a null context.
            if (context != null) {
                return context;
            } else {
                return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            }
        }

        @Override
        public String getUserAgentString() {
            return getUserAgent(getContext());
        }

        public void destroy() {
            entryManager.onDestroy();
        }
        /**
         * Builds "<model>(Android/<release>) <app group>(<package>/<Ariver version>) Ariver/2.0".
         * The Ariver version comes from the environment service and the app group from IEnvProxy.
         */
        private static String getUserAgent(Context context) {
            String ariverVersion = RVProxy.get(RVEnvironmentService.class).getProductVersion();
            String deviceModel = android.os.Build.MODEL;
            String release = android.os.Build.VERSION.RELEASE;

            String packageName = context.getPackageName();

            String elemeVersion = RVProxy.get(IEnvProxy.class).getAppGroup();

            return deviceModel + "(Android/" + release + ") " + elemeVersion + "(" + packageName + "/" + ariverVersion + ") Ariver/" + "2.0";
        }

        @Override
        public boolean _post(Runnable action) {
            return false;
        }

        @Override
        public boolean back() {
            return false;
        }

        @Override
        public void clearCache() {

        }

        @Override
        public void evaluateJavascript(String js) {

        }

        @Override
        public void evaluateJavascript(String js, ValueCallback<String> valueCallback) {

        }

        @Override
        public void fireEvent(String s, String s1) {

        }


        @Override
        public View getView() {
            return null;
        }

        @Override
        public void hideLoadingView() {

        }

        @Override
        public void loadUrl(String s) {

        }

        @Override
        public void refresh() {

        }

        @Override
        public void setUserAgentString(String s) {

        }

        @Override
        public void showLoadingView() {

        }
    }


    /**
     * Serves only to carry an entry manager on a web view under a known key. execute takes no
     * action and returns false, so this plugin answers no JS calls itself.
     */
    public static class TriverWindvanePlugin extends WVApiPlugin {
        public WVPluginEntryManager mEntryManager;
        public TriverWindvanePlugin(WVPluginEntryManager entryManager){
            mEntryManager = entryManager;
        }
        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            return false;
        }

        @Override
        public void onDestroy() {
            // Destroying the plugin also destroys the entry manager it carries, so plugins created
            // through callWindVane are released along with it.
            super.onDestroy();
            mEntryManager.onDestroy();
        }

    }
}
