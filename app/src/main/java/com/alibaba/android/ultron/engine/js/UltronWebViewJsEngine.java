/*
 * Runs JavaScript methods inside a hidden WebView and passes back their results. initJSEngine
 * creates the WebView once, loads the script page and registers a bridge object under the name
 * ultronEngine. The engine counts as ready only when the page finishes loading. Until then
 * callJSMethod retries; once ready it builds a call string, evaluates it on the handler's thread
 * and decodes the result for the caller. Script code reports events back through the bridge to
 * callbacks registered by event name.
 */
package com.alibaba.android.ultron.engine.js;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * js引擎，基于WebView
 */

public class UltronWebViewJsEngine implements IUltronJsEngine {

    Context mContext;
    WebView webView;
    Handler mHandler;
    /**
     * Moves from INITIAL to INITING in init and from INITING to FINISHED in onPageFinished;
     * callJSMethod only evaluates scripts in FINISHED.
     */
    private InitState mInitState = InitState.STATE_INITIAL;
    enum InitState{
        STATE_INITIAL,STATE_INITING,STATE_FINISHED
    }
    /**
     * Event name to callback, filled by addJSEventCallback and read by the bridge's onJsEvent;
     * putting the same name again replaces the earlier callback.
     */
    Map<String,JSEventCallback> mJsEventMap = new HashMap<>();

    public UltronWebViewJsEngine(Context context){
        if(context == null){
            throw new IllegalArgumentException("UltronJsEngine context is null");
        }
        this.mContext = context;
        // Binds the handler to the calling thread's looper, so the constructor must be called on a
        // thread that has one; all script calls are later run on that thread.
        mHandler = new Handler(Looper.myLooper());
    }
    @Override
    public void initJSEngine(String jsFilePath) {
        init(jsFilePath);
    }

    @Override
    public void addJSEventCallback(String event, JSEventCallback callback) {
        if(!TextUtils.isEmpty(event)){
            // Null or empty names are ignored; a null callback can be stored and is only logged
            // when its event fires.
            mJsEventMap.put(event,callback);
        }
    }

    private void init(String jsFilePath) {
        // Only the first call creates the WebView; later calls are ignored, whatever path they
        // pass.
        if(mInitState == InitState.STATE_INITIAL){
            mInitState = InitState.STATE_INITING;
            webView = new WebView(mContext);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //js文件
            Log.e("js","jsFilePath is: "+jsFilePath);
            webView.loadUrl(jsFilePath);
            // Exposes the bridge to page script as the global ultronEngine object, so script can
            // call ultronEngine.onJsEvent(key, msg) and ultronEngine.log(msg).
            webView.addJavascriptInterface(new UltronEngineJsInterface(), "ultronEngine");
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Marks the engine ready; calls waiting in callJSMethod see this on their next
                    // retry.
                    mInitState = InitState.STATE_FINISHED;
                }
            });
        }

    }
    /**
     * Counts retries while waiting for the page; one counter serves every pending call and each
     * retry adds one.
     */
    int loopTime= 0;

    @Override
    public void callJSMethod(final String method, final List<String> callParams, final JSCallBack jsCallBack) {
        if(method == null){
            throw new IllegalArgumentException("method can not be null");
        }
        // Before the page is ready the call is re-posted every 100 ms; once loopTime passes 10 the
        // call is dropped and jsCallBack is not invoked, so a single waiting call gets about one
        // second.
        if(mInitState != InitState.STATE_FINISHED){
            //等待100ms，重试，最多等待1秒
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loopTime++;
                    Log.i("js","loopTime: "+loopTime);
                    if(loopTime <=10){
                        callJSMethod(method,callParams,jsCallBack);
                    }
                }
            },100);
            return;
        }
        // Scripts are always evaluated on the handler's thread: directly when already on it,
        // otherwise posted there.
        if(mHandler.getLooper() == Looper.myLooper()){
            callJsMethodInteral(method,callParams,jsCallBack);
        }else{
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callJsMethodInteral(method,callParams,jsCallBack);
                }
            });
        }
    }

    private void callJsMethodInteral(String method, List<String> callParams, final JSCallBack<String> jsCallBack) {
        // On API levels below KITKAT nothing is evaluated and the callback is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //拼接js方法
            StringBuilder builder = new StringBuilder();
            // Builds a call such as method('a','b'), passing each argument as a single-quoted
            // string literal.
            builder.append(method).append("(");
            if (callParams != null && callParams.size() > 0) {
                for (String callParam : callParams) {
                    if(callParam == null){
                        // A null argument becomes the string 'null', not the JavaScript null
                        // value.
                        builder.append("'null'").append(",");

                    }else{
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("data", callParam);
                        // Wrapping the value in a one-key JSON object lets fastjson escape it;
                        // cutting the 9-character prefix {"data":" and the 2-character suffix "}
                        // leaves only the escaped text, e.g. a"b becomes {"data":"a\"b"}, then
                        // a\"b.
                        String dataJsonStr = dataJson.toJSONString();
                        // escape single quotes so the value stays inside the '...' literal
                        String result = dataJsonStr.substring(9,dataJsonStr.length()-2).replace("'", "\\'");
                        builder.append("'").append(result).append("'").append(",");
                    }

                }
                // Removes the trailing comma after the last argument.
                builder.deleteCharAt(builder.lastIndexOf(","));
            }
            String jsScript = String.format("javascript:%s",builder.append(")").toString());
            Log.e("js","run jsScript: "+jsScript);
            //调用js,json结果会被转义
            webView.evaluateJavascript(jsScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // The WebView hands back the result as JSON text, so a string result arrives
                    // quoted and escaped; wrapping it as the value of data and reading it back
                    // decodes it, e.g. "ok" in quotes gives ok.
                    String result = JSONObject.parseObject("{\"data\":" + value + "}").getString("data");
                    Log.e("js", "value:" + result);
                    if (jsCallBack != null) {
                        jsCallBack.onReceiveValue(result);
                    }
                }
            });
        }
    }

    /**
     * Its methods are called from page script on a WebView thread rather than the handler's, so
     * event callbacks run on that thread too.
     */
    public class UltronEngineJsInterface {

        @JavascriptInterface
        public void onJsEvent(String key, String msg){
            Log.e("js", "onJsEvent,key: " + key + ",msg: " + msg);
            // Unknown keys and keys mapped to a null callback are only logged.
            if(mJsEventMap.containsKey(key)){
                JSEventCallback jsEvent = mJsEventMap.get(key);
                if(jsEvent == null){
                    Log.e("js", "onJsEvent,key: " + key + " ,jsEvent is null");
                }else {
                    jsEvent.onJSEvent(msg);
                }
            }else{
                Log.e("js", "onJsEvent,key: " + key + " is not exits");
            }
        }

        @JavascriptInterface
        public void log(String msg) {
            Log.e("js", "log in js: " + msg);
        }
    }

}
