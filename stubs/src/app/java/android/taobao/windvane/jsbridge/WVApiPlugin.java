// Stand-in for the web container's JS bridge (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

/** A native plug-in that pages call by name through the bridge. */
public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected Object paramObj;
    protected String mPluginName;
    protected boolean isAlive = true;

    public void initialize(Context context, IWVWebView webView) {
        initialize(context, webView, null);
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj) {
        this.mContext = context;
        this.mWebView = webView;
        this.paramObj = paramObj;
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj, String pluginName) {
        initialize(context, webView, paramObj);
        this.mPluginName = pluginName;
    }

    public Context getContext() {
        return mContext;
    }

    /** Runs one action with its JSON parameters; false when the plug-in has no such action. */
    protected abstract boolean execute(String action, String params, WVCallBackContext callback);

    public boolean executeSafe(String action, String params, WVCallBackContext callback) {
        return isAlive && execute(action, params, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        isAlive = false;
    }
}
