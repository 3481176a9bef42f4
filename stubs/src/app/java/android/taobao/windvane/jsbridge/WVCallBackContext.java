// Stand-in for the web container's JS bridge (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

/**
 * Carries a plug-in's answer back: to the callbacks that the caller handed in, or else into the page,
 * by calling window.WindVane.onSuccess / onFailure (token, result) there.
 */
public class WVCallBackContext {
    private IWVWebView webview;
    private String token;
    private String objectName;
    private String methodName;
    private IJsApiSucceedCallBack succeedCallBack;
    private IJsApiFailedCallBack failedCallBack;

    public WVCallBackContext(IWVWebView webview) {
        this.webview = webview;
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName) {
        this.webview = webview;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName,
                             IJsApiSucceedCallBack succeedCallBack, IJsApiFailedCallBack failedCallBack) {
        this(webview, token, objectName, methodName);
        this.succeedCallBack = succeedCallBack;
        this.failedCallBack = failedCallBack;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public void setWebview(IWVWebView webview) {
        this.webview = webview;
    }

    public String getToken() {
        return token;
    }

    public void success() {
        success(WVResult.RET_SUCCESS);
    }

    public void success(WVResult result) {
        if (result != null) result.setSuccess();
        success(result == null ? WVResult.RET_SUCCESS.toJsonString() : result.toJsonString());
    }

    public void success(String result) {
        if (succeedCallBack != null) {
            succeedCallBack.succeed(result);
        } else {
            callPage("onSuccess", result);
        }
    }

    public void successAndKeepAlive(String result) {
        success(result);
    }

    public void error() {
        error(WVResult.RET_FAIL);
    }

    public void error(WVResult result) {
        error(result == null ? WVResult.RET_FAIL.toJsonString() : result.toJsonString());
    }

    public void error(String result) {
        if (failedCallBack != null) {
            failedCallBack.fail(result);
        } else {
            callPage("onFailure", result);
        }
    }

    public void fireEvent(String event, String data) {
        if (webview != null) webview.fireEvent(event, data);
    }

    public static void fireEvent(IWVWebView webview, String event, String data) {
        if (webview != null) webview.fireEvent(event, data);
    }

    private void callPage(String fn, String result) {
        if (webview == null) return;
        String json = result == null || result.isEmpty() ? "{}" : result;
        webview.evaluateJavascript("window.WindVane&&window.WindVane." + fn + "(" + JSONObject.quote(String.valueOf(token))
                + "," + JSONObject.quote(json) + ");");
    }
}
