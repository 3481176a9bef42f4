/*
 * Declares what a web page host must offer the bridge: setters for its title, tabs, cache mode,
 * user agent, headers, params, extras and navigation bar, plus URL loading, JavaScript evaluation,
 * back navigation, reload and teardown. Nothing here fixes an order of calls, and the shown code
 * calls none of these methods.
 */
package me.ele.component.webcontainer.bridge;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.ExitDialogConfig;
import me.ele.component.web.TabInfo;
import me.ele.component.web.UrlConsumer;

public interface BridgeHost {

    void setTitle(String title);

    void setPlugins(List<TabInfo> plugins);

    void setCacheMode(int cacheMode);

    void setUserAgent(String userAgent);

    void setWebSettings(ExitDialogConfig settings);

    void setVisible(boolean visible);

    void setHeaders(Map<String, Object> headers);

    void setParams(Map<String, Object> params);

    void setExtras(Map<String, Object> extras);

    void setEnabled(boolean enabled);

    void setProgress(int progress);

    void setTimeout(int seconds);

    void setScrollable(boolean scrollable);

    void setNavBarHidden(boolean hidden);

    void setNavBarType(int type);

    /**
     * Going back closes the page, whatever its history.
     */
    void forceCloseOnGoBack(String data);

    /**
     * The callback is marked non-null, so callers must always pass one.
     */
    void loadUrl(Uri uri, @NonNull ActivityResultCallback callback);

    void evaluateJs(String js, UrlConsumer consumer);

    boolean canGoBack();

    void goBack();

    void reload();

    void destroy();

    Map<String, Object> getParams();

    String getUrl();
}
