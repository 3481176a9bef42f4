package me.ele.taobao.flash.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.UUID;

import me.ele.taobao.flash.sale.ability.FlashAbility;

/**
 * Controls the flash sale page bound to an activity (and optionally a fragment) for one
 * business mode.
 */
public class FlashController implements FlashAbility {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final String businessMode;
    private final FlashHost host;
    private String pageId;

    public FlashController(Activity activity, @Nullable Fragment fragment, String businessMode) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.businessMode = businessMode;
        this.host = new FlashHost(activity);
        this.pageId = newPageId();
    }

    private String newPageId() {
        return businessMode + "_" + UUID.randomUUID();
    }

    public FlashHost getHost() {
        return host;
    }

    public FlashAbility getAbility() {
        return this;
    }

    @Nullable
    public Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    public Fragment getFragment() {
        return fragmentRef.get();
    }

    public String getBusinessMode() {
        return businessMode;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * The URL the host page shows.
     */
    public String getFlashUrl() {
        return host.url;
    }

    /**
     * Starts a new page: a new page id and no URL.
     */
    public void reset() {
        host.url = null;
        pageId = newPageId();
    }

    // ---- the embedded page: one web view per controller, made by createView ----

    /**
     * Sends events into the page the way the web container does: as a document event that the
     * page's script listens for.
     */
    public static class PageTarget {
        private final IWVWebView view;

        PageTarget(IWVWebView view) {
            this.view = view;
        }

        public void fireEvent(String event, @Nullable JSONObject data) {
            view.fireEvent(event, data != null ? data.toJSONString() : "{}");
        }

        public void dispatchEvent(String event, @Nullable JSONObject data) {
            fireEvent(event, data);
        }

        public void dispatch(String event, @Nullable JSONObject data) {
            fireEvent(event, data);
        }

        public void reload() {
            view.refresh();
        }
    }

    /**
     * The view side of the page: its web view and its bridge, and the controller that owns them.
     */
    public static class Container {
        public PageTarget webView;
        public PageTarget bridge;
        private final FlashAbility ability;

        Container(FlashAbility ability) {
            this.ability = ability;
        }

        public FlashAbility getAbility() {
            return ability;
        }
    }

    /**
     * The page's business side: its page id channel and its JS bridge.
     */
    public static class PageController {
        public PageTarget pageBizId;
        public PageTarget jsBridge;
    }

    private WVUCWebView pageView;
    private Container container;
    private PageController pageController;
    private boolean tabSelected = true;
    private boolean activityResumed;
    private boolean refreshing;

    /**
     * Makes the page's web view and loads the host's URL into it. The host then reaches the page
     * through its container.
     */
    public View createView(Context context) {
        pageView = new WVUCWebView(context);
        PageTarget target = new PageTarget(pageView);
        container = new Container(this);
        container.webView = target;
        container.bridge = target;
        pageController = new PageController();
        pageController.pageBizId = target;
        pageController.jsBridge = target;
        host.container = container;
        if (!TextUtils.isEmpty(host.url)) {
            pageView.loadUrl(host.url);
        }
        return pageView;
    }

    /**
     * Null until createView has made the page.
     */
    @Nullable
    public Container getContainer() {
        return container;
    }

    @Nullable
    public PageController getController() {
        return pageController;
    }

    /**
     * Hands an external link that opened the app to the page host as its latest request.
     */
    public void handleIntent(Intent intent, @Nullable Bundle options) {
        String link = intent != null ? intent.getDataString() : null;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("url", link);
        if (options != null) {
            for (String key : options.keySet()) {
                params.put(key, options.get(key));
            }
        }
        host.preheat("intent", params);
    }

    /**
     * Reloads the page unless a reload is still waiting for notifyRefreshed.
     */
    public void pageRefresh() {
        if (refreshing || pageView == null) {
            return;
        }
        refreshing = true;
        pageView.reload();
    }

    public void notifyRefreshed() {
        refreshing = false;
    }

    /**
     * Told whether the page's content is over-scrolled by a touch.
     */
    public interface OverScrollCallback {
        void onOverScroll(boolean overScrolled);
    }

    /**
     * For a touch that also reaches the page: tells the listener whether the page is at its top,
     * so that a pull goes to the surrounding refresh layout instead.
     */
    public void dispatchTouchAsync(MotionEvent event, @Nullable OverScrollCallback listener) {
        if (pageView == null) {
            return;
        }
        if (listener != null) {
            listener.onOverScroll(!pageView.canScrollVertically(-1));
        }
    }

    public void onStart(FragmentActivity activity) {
        updateActive();
    }

    public void onResume(FragmentActivity activity) {
        activityResumed = true;
        updateActive();
    }

    public void onPause(FragmentActivity activity) {
        activityResumed = false;
        updateActive();
    }

    public void onStop(FragmentActivity activity) {
        activityResumed = false;
        updateActive();
    }

    public void onTabSelected(FragmentActivity activity) {
        tabSelected = true;
        updateActive();
    }

    public void onTabUnselected(FragmentActivity activity) {
        tabSelected = false;
        updateActive();
    }

    /**
     * Shows the page as on screen whatever the activity state.
     */
    public void resume() {
        tabSelected = true;
        if (pageView != null) {
            pageView.onResume();
        }
    }

    public void pause() {
        tabSelected = false;
        if (pageView != null) {
            pageView.onPause();
        }
    }

    public void destroy(FragmentActivity activity) {
        if (pageView != null) {
            pageView.destroy();
            pageView = null;
        }
        if (host.container == container) {
            host.container = null;
        }
        container = null;
        pageController = null;
    }

    /**
     * The page runs while its tab is selected and the activity is resumed.
     */
    private void updateActive() {
        if (pageView == null) {
            return;
        }
        if (tabSelected && activityResumed) {
            pageView.onResume();
        } else {
            pageView.onPause();
        }
    }
}
