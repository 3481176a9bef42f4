/*
 * Process-wide holder, created lazily through the holder class, for the one FlashController and
 * the page, host and text source tied to it. The first bind or bindFragment call creates the
 * controller, and later calls get that same controller back.
 */
package me.ele.taobao.flash.sale;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.taobao.flash.sale.themis.webview.ThemisWebView.WebViewPage;

public class ControllerProxy {

    private final static String TAG = "EControllerProxy";
    private FlashController controller;

    /**
     * Held weakly, so this singleton does not keep the page or host alive. Callers must handle
     * null from the getters.
     */
    private WeakReference<WebViewPage> pageRef;
    private WeakReference<FlashHost> hostRef;

    /**
     * Held strongly and volatile, so a value set on one thread can be read on another. Passing
     * null clears it.
     */
    private volatile SourceProvider source;

    private static class InstanceHolder {
        private static final ControllerProxy INSTANCE = new ControllerProxy();
    }

    public static ControllerProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ControllerProxy() {
    }

    public FlashController bind(Activity activity, String businessMode) {
        return bindFragment(activity, null, businessMode);
    }

    public FlashController bindFragment(Activity activity, Fragment fragment, String businessMode) {
        // Once a controller exists, the activity, fragment and mode passed here are ignored.
        if (null != controller) {
            return controller;
        }
        controller = new FlashController(activity, fragment, businessMode);
        hostRef = new WeakReference<>(controller.getHost());
        return controller;
    }

    @Nullable
    public FlashController getController() {
        return controller;
    }

    public void setPage(WebViewPage page) {
        this.pageRef = new WeakReference<>(page);
    }

    public FlashHost getHost() {
        if (hostRef == null) {
            return null;
        }
        return hostRef.get();
    }

    public WebViewPage getPage() {
        return this.pageRef != null ? pageRef.get() : null;
    }

    public void setSource(@Nullable SourceProvider source) {
        this.source = source;
    }

    @Nullable
    public SourceProvider getSource() {
        return source;
    }

    public interface SourceProvider {
        @Nullable
        String getText();
    }
}
