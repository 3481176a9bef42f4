/*
 * Builds and drives a WXWebView inside a FrameLayout for both the node and the platform-view
 * wrappers. createView4 stores the web view in a field and wires page and message callbacks to
 * dispatchEvent as "receivedtitle", "pagestart", "pagefinish" and "message" events. The src and
 * href setters store a URL that loadUrl later loads, and destroyView tears the view down. Every
 * exported method acts on the web view from the latest createView4 call.
 */
package me.ele.muise.widget.webview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_plugin.component.webview.IWebView;
import com.taobao.android.weex_plugin.component.webview.WXWebView;

import java.util.Map;

import me.ele.muise.annotation.ExportedMethod;
import me.ele.muise.annotation.MethodAlias;
import me.ele.muise.annotation.RegisterClass;
import me.ele.muise.widget.base.BaseWidget;

@RegisterClass(value = FrameLayout.class)
public class WebViewAdapter extends BaseWidget {
    /**
     * Replaced on each createView4 call; reload and destroyView check it for null, but goBack,
     * goForward, postMessage and loadUrl do not.
     */
    private WXWebView webView;
    /**
     * Shared by src and href, so the last setter wins; it stays unloaded until loadUrl runs.
     */
    private String url;

    @Override
    public View createView(Context context, int nodeId) {
        return createView4(context, nodeId);
    }

    @Override
    public void bindView(View view) {
        destroyView((FrameLayout) view);
    }

    @Override
    public void unbindView(View view) {
        loadUrl((FrameLayout) view);
    }

    public FrameLayout createView4(Context context, int nodeId) {

        // Off the main thread the view is only built when hasPlatformView() allows it
        if (!hasPlatformView()) {
            // Compares the calling thread with the main looper's thread; off the main thread this
            // returns null and leaves webView unchanged.
            boolean shouldIntercept = Thread.currentThread() != context.getMainLooper().getThread();
            if (shouldIntercept) {
                return null;
            }
        }

        webView = new WXWebView(context, "");
        webView.setOnPageListener(new IWebView.OnPageListener() {
            @Override
            public void onReceivedTitle(String title) {
                JSONObject object = new JSONObject();
                object.put("title", title);
                dispatchEvent("receivedtitle", object);
            }

            @Override
            public void onPageStart(String s) {
                JSONObject object = new JSONObject();
                object.put("url", s);
                dispatchEvent("pagestart", object);
            }

            @Override
            public void onPageFinish(String s, boolean b, boolean b1) {
                JSONObject object = new JSONObject();
                object.put("url", s);
                object.put("canGoBack", b);
                object.put("canGoForward", b1);
                dispatchEvent("pagefinish", object);
            }
        });
        webView.setOnMessageListener(new IWebView.OnMessageListener() {
            @Override
            public void onMessage(Map<String, Object> map) {
                // Serialising the map to a string and parsing it back yields a fastjson JSONObject
                // for the event payload.
                dispatchEvent("message", JSONObject.parseObject(JSONObject.toJSONString(map)));
            }
        });

        FrameLayout view = (FrameLayout) webView.getView();
        // Only the last ProgressBar child is recorded, and it is removed only at index 1 or
        // higher: children [web, bar] give 1 and the bar goes, while a bar at index 0 stays.
        int progressIndex = -1;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof android.widget.ProgressBar) {
                progressIndex = i;
            }
        }
        if (progressIndex > 0) {
            view.removeViewAt(progressIndex);
            // Turns off the loading indicator after its ProgressBar is removed.
            webView.setShowLoading(false);
        }
        return view;
    }

    /**
     * Uses the stored web view; the layout argument is ignored.
     */
    public void loadUrl(FrameLayout view) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void destroyView(FrameLayout view) {
        // Both null checks let this run after createView4 returned null.
        if (view != null) {
            view.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @MethodAlias(name = "src")
    public void setUrl(String url) {
        this.url = url;
    }

    @MethodAlias(name = "href")
    public void setHref(String url) {
        this.url = url;
    }

    @ExportedMethod
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @ExportedMethod
    public void goBack() {
        // Only fetches the view; no back navigation is performed
        webView.getView();
    }

    @ExportedMethod
    public void goForward() {
        webView.goForward();
    }

    @ExportedMethod
    public void postMessage(Object message) {
        webView.postMessage(message);
    }
}
