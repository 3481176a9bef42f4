/*
 * Fires a data request through the WindVane JS bridge's Mtop plugin before the page's own script
 * asks for it, then hands the stored result to that script. checkPreRequest reads an "nx_preload"
 * config block and picks a sub-config by the URL's nx_preload_key parameter, or "default".
 * PendingRequest.send fills that template with the URL's query parameters and dispatches it
 * through a stub web view. The bridge callbacks record success or failure on the PendingRequest,
 * and whichever of the result or onJSCalled arrives second delivers it. match lets a caller check
 * whether a later script call asks for the same parameters, and isTimeout ages the request out
 * after 100 seconds.
 */
package com.taobao.android.searchbaseframe.business.srp.web.context;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.searchbaseframe.business.srp.web.WVEntryProvider;
import com.taobao.android.searchbaseframe.util.SearchUrlUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the request type tag and the Android context; mRequest keeps the one
 * PendingRequest made by the latest checkPreRequest that found a preload config.
 */
public abstract class HybridContext {

    /**
     * Names the config block in checkPreRequest's input and also the flag added to the outgoing
     * param, which match strips again before comparing.
     */
    private static final String NX_PRELOAD_KEY = "nx_preload";

    /**
     * Holds one prefetch: the params it sent, the query used to fill them, and its outcome once
     * the bridge answers.
     */
    public static class PendingRequest {

        private static final String MTOP_PLUGIN = "MtopWVPlugin";
        private static final String MTOP_METHOD = "send";


        public interface RequestCallback {
            void onSucc(Object data);

            void onFail(Object data);
        }

        /**
         * Returns null, and sends nothing, when url or config is null, the context does not
         * implement WVEntryProvider, the URL's query cannot be read, or the filled template lacks
         * a "param" object. The context must be a WVEntryProvider because its plugin entry manager
         * dispatches the call.
         */
        public static PendingRequest send(HybridContext hybridContext, Context context, String url, @NonNull JSONObject preRequestConfig) {
            if (null == url || null == preRequestConfig) {
                return null;
            }
            if (!(context instanceof WVEntryProvider)) {
                return null;
            }

            // For "...?q=shoe&page=2" the replacer is {"q":"shoe","page":"2"}; all values are
            // strings.
            final JSONObject replacer = getReplacer(url);
            if (null == replacer) {
                return null;
            }

            // The same text is kept as mReplacer so compare can later recognise the field that
            // carried it.
            final String replacerStr = replacer.toString();
            final JSONObject preRequestParams = parseParam(hybridContext, replacerStr, preRequestConfig);
            if (null == preRequestParams || preRequestParams.optJSONObject("param") == null) {
                return null;
            }

            final PendingRequest pendingRequest = new PendingRequest();
            // Stamped before dispatch; isTimeout measures from here, not from when the answer
            // arrives.
            pendingRequest.mCalledTime = System.currentTimeMillis();
            pendingRequest.mPreRequestParams = preRequestParams;
            pendingRequest.mInnerParam = preRequestParams.optJSONObject("param");
            pendingRequest.mReplacer = replacerStr;

            final WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
            wvCallMethodContext.objectName = MTOP_PLUGIN;
            wvCallMethodContext.methodName = MTOP_METHOD;
            // The bridge is given a stub web view that only supplies the context; no page is
            // attached.
            wvCallMethodContext.webview = new MyIWVWebView(context);
            wvCallMethodContext.params = preRequestParams.toString();


            final WVPluginEntryManager pluginEntryManager = ((WVEntryProvider) context).getEntry();
            // 调用plugin接口
            WVJsBridge.getInstance().exCallMethod(pluginEntryManager, wvCallMethodContext,
                    new IJsApiFailedCallBack() {
                        @Override
                        public void fail(String error) {
                            // On failure mData carries the bridge's error string rather than a
                            // response.
                            pendingRequest.mSucc = false;
                            pendingRequest.mData = error;
                            pendingRequest.mRequestDone = true;
                            pendingRequest.onRequestDone();
                        }
                    }, new IJsApiSucceedCallBack() {
                        @Override
                        public void succeed(String result) {
                            Object data = result;
                            try {
                                // Parsed with fastjson, so mData is a fastjson value, not an
                                // org.json one, when the result is JSON.
                                data = JSON.parse(result);
                            } catch (Exception e) {
                                // not JSON: keep the raw string
                            }
                            pendingRequest.mSucc = true;
                            pendingRequest.mData = data;
                            pendingRequest.mRequestDone = true;
                            pendingRequest.onRequestDone();
                        }
                    });
            return pendingRequest;
        }

        private long mCalledTime = 0;
        private boolean mSucc = false;
        /**
         * Tells "no answer yet" apart from "answered"; onJSCalled relies on it to deliver late
         * results.
         */
        private boolean mRequestDone = false;
        private Object mData;
        private JSONObject mPreRequestParams;
        private JSONObject mInnerParam;
        /**
         * Set only by onJSCalled; null until the script asks for the data.
         */
        private RequestCallback mJSCallback;
        private String mReplacer;


        /**
         * If no callback is registered yet the result just waits in the fields for onJSCalled.
         */
        private void onRequestDone() {
            if (null == this.mJSCallback) {
                return;
            }
            if (mSucc) {
                mJSCallback.onSucc(mData);
            } else {
                mJSCallback.onFail(mData);
            }
        }

        /**
         * Registers the callback and, if the answer already came, delivers it at once; otherwise
         * onRequestDone delivers it when the bridge answers.
         */
        public void onJSCalled(RequestCallback requestCallback) {
            this.mJSCallback = requestCallback;
            if (!mRequestDone) {
                return;
            }
            if (mSucc) {
                this.mJSCallback.onSucc(mData);
            } else {
                this.mJSCallback.onFail(mData);
            }
        }

        /**
         * 解析请求
         */
        private static JSONObject parseParam(HybridContext hybridContext, @NonNull String url, @NonNull JSONObject preRequestConfig) {
            String preRequestParamJson = preRequestConfig.toString();
            try {
                // A quoted "${query}" becomes the raw replacer object, nesting it, while
                // "${queryString}" becomes it as a quoted string. With replacer {"q":"a"},
                // "data":"${queryString}" turns into "data":"{\"q\":\"a\"}". quoteReplacement
                // keeps $ and \ inside values from being read as group references.
                preRequestParamJson = preRequestParamJson.replaceAll("\"\\$\\{query\\}\"", Matcher.quoteReplacement(url));
                preRequestParamJson = preRequestParamJson.replaceAll("\"\\$\\{queryString\\}\"", Matcher.quoteReplacement(JSONObject.quote(url)));
                final JSONObject preRequestParams = new JSONObject(preRequestParamJson);
                // Throws if "param" is missing; the catch turns that into null, which send treats
                // as no request.
                final JSONObject param = preRequestParams.getJSONObject("param");
                // nxtype comes from the subclass; both keys end up in mInnerParam, and only
                // nx_preload is removed again by match.
                param.put("nxtype", hybridContext.getPreRequestType());
                param.put(NX_PRELOAD_KEY, "1");
                return preRequestParams;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        private static JSONObject getReplacer(String url) {
            try {
                // getQueryParameterNames throws for non-hierarchical URIs, which the catch turns
                // into null; for a repeated key getQueryParameter yields its first value.
                Uri uri = Uri.parse(url);
                Set<String> keys = uri.getQueryParameterNames();
                JSONObject ret = new JSONObject();
                for (String key : keys) {
                    ret.put(key, uri.getQueryParameter(key));
                }
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Returns false when the argument is not a JSON object or any key differs.
         */
        public boolean match(String param) {
            try {
                final JSONObject jsCallParam = new JSONObject(param);
                // Copied by reserializing so removing the flag does not alter the stored param.
                final JSONObject innerParam = new JSONObject(mInnerParam.toString());
                //移除标识
                innerParam.remove(NX_PRELOAD_KEY);
                return compare(jsCallParam, innerParam);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public boolean isTimeout() {
            // 100 * 1000 ms is 100 seconds.
            return System.currentTimeMillis() - mCalledTime >= 100 * 1000;
        }

        /**
         * Objects must have the same number of keys and each key of object1 must exist in object2;
         * a missing key makes get throw, and match reports that as false. Nested objects and
         * arrays are compared recursively.
         */
        private boolean compare(JSONObject object1, JSONObject object2) throws JSONException {

            if (object2.length() != object1.length()) {
                return false;
            }

            final Iterator<String> keys1 = object1.keys();
            while (keys1.hasNext()) {
                final String key = keys1.next();
                final Object value1 = object1.get(key);
                final Object value2 = object2.get(key);
                if (value1 instanceof JSONArray && value2 instanceof JSONArray) {
                    boolean ret = compare((JSONArray) value1, (JSONArray) value2);
                    if (!ret) {
                        return false;
                    }
                } else if (value1 instanceof JSONObject && value2 instanceof JSONObject) {
                    boolean ret = compare((JSONObject) value1, (JSONObject) value2);
                    if (!ret) {
                        return false;
                    }
                } else if (value1 instanceof String && value2 instanceof String && value2.equals(this.mReplacer)) {
                    try {
                        return compare(new JSONObject((String) value1), new JSONObject((String) value2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (!value1.equals(value2)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Arrays match only when equal in length and equal element by element in the same order,
         * using the same rules as objects.
         */
        private boolean compare(JSONArray array1, JSONArray array2) throws JSONException {
            if (array1.length() != array2.length()) {
                return false;
            }
            for (int i = 0; i < array1.length(); i++) {
                final Object value1 = array1.get(i);
                final Object value2 = array2.get(i);
                if (value1 instanceof JSONArray && value2 instanceof JSONArray) {
                    boolean ret = compare((JSONArray) value1, (JSONArray) value2);
                    if (!ret) {
                        return false;
                    }
                } else if (value1 instanceof JSONObject && value2 instanceof JSONObject) {
                    boolean ret = compare((JSONObject) value1, (JSONObject) value2);
                    if (!ret) {
                        return false;
                    }
                } else if (value1 instanceof String && value2 instanceof String && value2.equals(this.mReplacer)) {
                    try {
                        return compare(new JSONObject((String) value1), new JSONObject((String) value2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (!value1.equals(value2)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Written into the request's param as "nxtype", so a script call must carry the same value to
     * match.
     */
    protected abstract String getPreRequestType();

    private PendingRequest mRequest = null;

    public PendingRequest getRequest() {
        return mRequest;
    }

    /**
     * When preload is configured, mRequest is replaced even if send returns null, dropping any
     * earlier request.
     */
    public void checkPreRequest(String url, JSONObject config) {
        if (null == config) {
            return;
        }
        if (usingPreCall(config)) {
            preCall(url, getPreCallConfig(url, config));
        }
    }

    /**
     * A missing or non-object "nx_preload" block, or a missing sub-config, throws inside the try
     * and yields null, which makes send return null.
     */
    private JSONObject getPreCallConfig(String url, @NonNull JSONObject config) {
        try {
            final Map<String, String> params = SearchUrlUtil.getParamsFromUrl(url);
            String nxPreLoadKey = params.get("nx_preload_key");
            if (!TextUtils.isEmpty(nxPreLoadKey)) {
                return config.optJSONObject(NX_PRELOAD_KEY).getJSONObject(nxPreLoadKey);
            }
            return config.optJSONObject(NX_PRELOAD_KEY).getJSONObject("default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据配置文件判断使用类型
     */
    private boolean usingPreCall(JSONObject config) {
        if (null == config) {
            return false;
        }
        // optString gives "" when the key is absent, so only a present, non-empty value enables
        // preloading; an object value counts as non-empty.
        return !TextUtils.isEmpty(config.optString(NX_PRELOAD_KEY));
    }

    /**
     * 预请求
     */
    private void preCall(String url, JSONObject preRequestConfig) {
        mRequest = PendingRequest.send(this, getAndroidContext(), url, preRequestConfig);
    }

    /**
     * Empty lifecycle hooks for subclasses to override.
     */
    public void onStart() {

    }

    public void onStop() {

    }


    /**
     * Must return a WVEntryProvider, or send refuses to dispatch.
     */
    public abstract Context getAndroidContext();


    /**
     * Minimal IWVWebView that only reports a context; every other method does nothing and returns
     * null, "" or false.
     */
    public static class MyIWVWebView implements IWVWebView {


        public Context mContext;

        public MyIWVWebView(Context context) {
            this.mContext = context;
        }

        @Override
        @NonNull
        public Context getContext() {
            return mContext;
        }

        @Override
        public View getView() {
            return null;
        }

        @Override
        public String getUrl() {return "";}

        @Override
        public void loadUrl(String url) {

        }

        @Override
        public void fireEvent(String eventType, String data) {
        }

        @Override
        public void addJsObject(String name, Object object) {
        }

        @Override
        public boolean back() {
            return false;
        }

        @Override
        public void refresh() {
        }

        @Override
        public boolean _post(Runnable runnable) {
            return false;
        }

        @Override
        public void showLoadingView() {

        }

        @Override
        public void hideLoadingView() {

        }

        @Override
        public void setUserAgentString(String userAgent) {
        }

        @Override
        public String getUserAgentString() {
            return "";
        }

        @Override
        public void clearCache() {
        }

        @Override
        public void evaluateJavascript(String url) {
        }

        @Override
        public void setDataOnActive(String data) {
        }

        @Override
        public String getDataOnActive() {
            return null;
        }

        @Override
        public Object getJsObject(String name) {
            return null;
        }
    }
}
