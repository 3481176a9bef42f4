// Stand-in for the web container SDK's UC-kernel view (android.taobao.windvane.extra.uc.WVUCWebView): the SDK is not had here.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The container's web view: the program's kernel view, which draws with the platform WebView.
 * The UC kernel itself is not had here, so the SDK reports no UC support and every view uses the
 * system kernel.
 */
public class WVUCWebView extends WebView implements IWVWebView {
    /** Where the UC kernel would be downloaded from: none here. */
    public static String UC_CORE_URL = "";

    private static boolean useSystemWebView;
    private static boolean useSystemWebViewOnce;

    /** The context the view was made with; setOuterContext replaces it. */
    protected Context context;
    /** This view, as the container code names it. */
    protected WVUCWebView mWebView = this;

    private final Map<String, Object> jsObjects = new HashMap<>();
    private final List<String> earlyScripts = new ArrayList<>();
    private String dataOnActive;
    private long expireTime;

    /** Receives whether the page drew nothing: "\"1\"" when it is empty. */
    public interface whiteScreenCallback {
        void isPageEmpty(String result);
    }

    public WVUCWebView(Context context) {
        super(context);
        this.context = context;
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Whether the UC kernel is loaded: it never is here. */
    public static boolean getUCSDKSupport() {
        return false;
    }

    public static void setUseSystemWebView(boolean use) {
        useSystemWebView = use;
    }

    /** Asks for the system kernel for the next view made. */
    public static void setUseSystemWebViewOnce(boolean use) {
        useSystemWebViewOnce = use;
    }

    /** Whether requests moved from the container's network stack to the kernel's: never here. */
    public static boolean isChangeNetworkAliToUC() {
        return false;
    }

    public static boolean getDegradeAliNetwork() {
        return false;
    }

    /** Starts the UC kernel's media player: the system kernel plays media itself. */
    public static void initUCPlayer() {
    }

    /**
     * Gives a view made ahead of time (with a MutableContextWrapper) the context it now shows in.
     */
    public void setOuterContext(Context outer) {
        if (context instanceof MutableContextWrapper) {
            ((MutableContextWrapper) context).setBaseContext(outer);
        } else {
            context = outer;
        }
        if (getContext() instanceof MutableContextWrapper && getContext() != context) {
            ((MutableContextWrapper) getContext()).setBaseContext(outer);
        }
    }

    /** A bridge context for this view, for sending events to its page. */
    public WVCallBackContext getWVCallBackContext() {
        return new WVCallBackContext(this);
    }

    public String getCurrentUrl() {
        return getUrl();
    }

    /** When a preloaded view stops being fit for use, in milliseconds since the epoch. */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** Runs the script now and again at the start of each page that this view loads. */
    public void injectJsEarly(String script) {
        if (script == null || script.isEmpty()) {
            return;
        }
        earlyScripts.add(script);
        evaluateJavascript(script);
    }

    /** Puts the HTML into the head of the page now and at the start of each page. */
    public void injectNodeJsEarly(String node) {
        if (node == null || node.isEmpty()) {
            return;
        }
        injectJsEarly("(function(){var h=document.head||document.documentElement;if(h){h.insertAdjacentHTML('afterbegin',"
                + JSONObject.quote(node) + ");}})();");
    }

    /** Runs the scripts given to injectJsEarly: the view's page client calls it when a page starts. */
    void runEarlyScripts() {
        for (String script : earlyScripts) {
            evaluateJavascript(script);
        }
    }

    /** Tells the callback whether the page's body holds nothing. */
    public void isPageEmpty(final whiteScreenCallback callback) {
        evaluateJavascript("(function(){var b=document.body;return (!b||(b.innerText.trim()===''&&b.getElementsByTagName('img').length===0))?'1':'0';})()",
                value -> {
                    if (callback != null) {
                        callback.isPageEmpty(value);
                    }
                });
    }

    /** The kernel's touch and over-scroll hooks: subclasses override the core* methods. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return coreDispatchTouchEvent(event);
    }

    public boolean coreDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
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

    public void fireEvent(String event) {
        fireEvent(event, "{}");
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
