package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * What the JS bridge needs of a web container: its page, its view and context, script calls in
 * both directions, and loading state. The default methods cover what only some containers have.
 */
public interface IWVWebView {

    Context getContext();

    View getView();

    String getUrl();

    void loadUrl(String url);

    boolean back();

    void refresh();

    void clearCache();

    void fireEvent(String event, String data);

    void evaluateJavascript(String script);

    void addJsObject(String name, Object object);

    Object getJsObject(String name);

    boolean _post(Runnable action);

    void showLoadingView();

    void hideLoadingView();

    void setUserAgentString(String userAgent);

    String getUserAgentString();

    void setDataOnActive(String data);

    String getDataOnActive();

    default Context _getContext() {
        return getContext();
    }

    /**
     * Runs the script; a container that cannot return its result hands the callback null.
     */
    default void evaluateJavascript(String script, ValueCallback<String> callback) {
        evaluateJavascript(script);
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    default int getPageLoadedCount() {
        return 0;
    }

    default boolean allowAllOpen() {
        return false;
    }

    default void setAllowAllOpen(boolean allow) {
    }

    default boolean canUseUrlConfig() {
        return true;
    }

    default void setUrlConfigSwitch(boolean enable) {
    }

    default boolean canUseGlobalUrlConfig() {
        return true;
    }

    default void setGlobalUrlConfigSwitch(boolean enable) {
    }
}
