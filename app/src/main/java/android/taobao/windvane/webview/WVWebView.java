package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The web container's view on the system kernel: the platform WebView with the container's
 * interface (page events, script objects, user agent, data handed to an activated page).
 */
public class WVWebView extends WebView implements IWVWebView {
    private final Map<String, Object> jsObjects = new HashMap<>();
    private String dataOnActive;

    public WVWebView(Context context) {
        super(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    /** Dispatches a document event of that name to the page, its data in the event's param. */
    @Override
    public void fireEvent(String event, String data) {
        String param = data == null || data.isEmpty() ? "{}" : data;
        evaluateJavascript("(function(){var p;try{p=JSON.parse(" + JSONObject.quote(param) + ");}catch(e){p=" + JSONObject.quote(param)
                + ";}var ev=document.createEvent('HTMLEvents');ev.initEvent(" + JSONObject.quote(event)
                + ",false,true);ev.param=p;document.dispatchEvent(ev);})();");
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void addJsObject(String name, Object object) {
        jsObjects.put(name, object);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    @Override
    public boolean _post(Runnable action) {
        return post(action);
    }

    /** The system kernel shows no loading view of its own. */
    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }
}
