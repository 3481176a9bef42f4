/*
 * Shows an LMagex-rendered page as a full-screen overlay on an Activity's content view. The
 * overlay is gated by scene code, page data, host type and an optional allow-list of page names. A
 * Builder collects the options, and show13 checks them before asking PopManager to schedule the
 * pop by priority. When PopManager calls back, showPopup builds the FrameLayout and LMagexView,
 * attaches them, marks the popup showing and initialises the page; dismiss2 undoes these steps and
 * releases the PopManager entry. Show and dismiss both pass through handleVisibilityEvent, which
 * updates PopManager, registers or unregisters the local dismiss receiver and notifies every
 * static listener.
 */
package me.ele.component.pops2.ui.lmagex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Node;
import me.ele.pops2.container.PopMarker;

/**
 * Lmagex架构的弹窗
 */
public final class LMagexPopup implements PopMarker {

    private static final String TAG = "LMagexPopup";
    /**
     * 广播Action
     */
    public static final String DISMISS_ACTION = "LMAGEXPOP_NOTIFICATION_DISMISS_POP";

    /**
     * 可见性事件
     */
    private static final String SHOW_EVENT = "show";
    private static final String DISMISS_EVENT = "dismiss";

    /**
     * Shared by all popups; copy-on-write lets a listener add or remove listeners during the
     * notification loop without a ConcurrentModificationException.
     */
    private static final List<PopupListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Static, so only one receiver is tracked at a time: each show replaces it, and each dismiss
     * unregisters whichever receiver is current and clears it.
     */
    private static LMagexPopReceiver popReceiver;
    private final boolean passThroughTouch;

    /**
     * Queue that receives show and dismiss callbacks once createBuilder adds it as a listener;
     * getInstance reads its first popup.
     */
    private static final LMagexPopupQueue sInstance = new LMagexPopupQueue();

    private final Activity activity;
    private final LifecycleOwner lifecycleOwner;
    private final String sceneCode;
    private final JSONObject pageData;
    private final List<String> pageNames;
    private final String onStopBehavior;
    /**
     * Handed to setLoginCheck on the node PopManager creates; this class uses it for nothing else.
     */
    private final int showDelay;
    private final boolean dismissOnTouchOutside;
    private String backgroundColor;

    private LMagexView pageView;
    private Bundle pageArgs;
    private boolean showing;

    /**
     * One observer per popup, added to the host lifecycle in showPopup and removed in dismiss2, so
     * stop or destroy of the host can dismiss this popup.
     */
    private final HostLifeCycle lifeCycleObserver = new HostLifeCycle(this);

    private FrameLayout popupLayout;
    private String popupId;

    //监听弹窗可见状态
    public static void addListener(PopupListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are ignored, so a listener registered twice is still notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    //取消监听弹窗可见状态
    public static void removeListener(PopupListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Side effects run first (PopManager bookkeeping and receiver registration), and only then are
     * listeners notified, so listeners see PopManager already updated. An unknown event string
     * falls through both switches and does nothing.
     */
    private static void handleVisibilityEvent(LMagexPopup popup, String event) {
        switch (event) {
            case SHOW_EVENT:
                PopManager.getInstance().onPopShow(popup);

                AppLogger.logInfo("Pops2", TAG, true, "enableBroadcastPopDismiss = "
                    + Pops2Config.getInstance().isEnableBroadcastPopDismiss());
                if (Pops2Config.getInstance().isEnableBroadcastPopDismiss()) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(DISMISS_ACTION);
                    popReceiver = new LMagexPopReceiver(popup);
                    // Registration errors are logged and swallowed, so a failing receiver does not
                    // stop the popup from showing.
                    try {
                        AppLogger.logInfo("Pops2", TAG, true, "register broadcast: " + DISMISS_ACTION);
                        LocalBroadcastManager.getInstance(popup.getActivity()).registerReceiver(popReceiver, filter);
                    } catch (Throwable t) {
                        AppLogger.logError("Pops2", TAG, true, "register broadcast: " + DISMISS_ACTION + ", error=" + t);
                    }
                }
                break;
            case DISMISS_EVENT:
                PopManager.getInstance().onPopDismiss(popup);

                try {
                    AppLogger.logInfo("Pops2", TAG, true, "unregister broadcast: " + DISMISS_ACTION);
                    if (popReceiver != null) {
                        LocalBroadcastManager.getInstance(popup.getActivity()).unregisterReceiver(popReceiver);
                    }
                    // Cleared even when it was already null, so the next show starts without a
                    // stale receiver.
                    popReceiver = null;
                } catch (Throwable t) {
                    AppLogger.logError("Pops2", TAG, true, "unregister broadcast: " + DISMISS_ACTION + ", error=" + t);
                }

                break;
            default:
                break;
        }
        // Listeners are called in registration order; an exception thrown by one skips the
        // listeners after it.
        if (CollectionUtils2.isCollectionNotEmpty(listeners)) {
            for (PopupListener listener : listeners) {
                switch (event) {
                    case SHOW_EVENT:
                        listener.onPopupShow(popup);
                        break;
                    case DISMISS_EVENT:
                        listener.onPopupDismiss(popup);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns whichever popup the shared queue holds first; PopupLifecycle uses it to reach its
     * popup, because the LMagex page is given only a class name and no direct reference.
     */
    public static LMagexPopup getInstance() {
        return sInstance.getFirstPopup();
    }

    /**
     * 创建builder
     */
    public static Builder createBuilder(Context context) {
        // Called for every builder, but addListener ignores repeats, so the queue stays registered
        // once.
        addListener(sInstance);
        JSApi.register();
        LocalMsgApi.registerApis();
        return new Builder(context);
    }

    /**
     * Bridges the host Activity's lifecycle to the popup: resume only logs, stop dismisses when
     * the behavior is "1", and destroy always dismisses so the overlay and page go away with the
     * host.
     */
    public static final class HostLifeCycle implements LifecycleObserver {
        private final LMagexPopup popup;

        public HostLifeCycle(LMagexPopup popup) {
            this.popup = popup;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onHostResume() {
            AppLogger.logInfo("Pops2", TAG, "HostLifeCycle.onResume");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onHostStop() {
            AppLogger.logInfo("Pops2", TAG, "HostLifeCycle.onStop");
            String behavior = popup.getOnStopBehavior();
            // "0"：不处理；"1"：关闭弹窗
            switch (behavior) {
                case "0":
                    break;
                case "1":
                    popup.dismiss2();
                    break;
                default:
                    break;
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onHostDestroy() {
            AppLogger.logInfo("Pops2", TAG, "HostLifeCycle.onDestroy");
            popup.dismiss2();
        }
    }

    /**
     * context 弹窗所在的 Context
     * sceneCode 场景码
     * pageData LMagex page data
     * pageNames 允许展示弹窗的页面名字
     * onStopBehavior 宿主onStop时的行为，"0"-什么都不做；"1"-关闭弹窗
     */
    public LMagexPopup(Builder builder) {
        // findActivity unwraps ContextWrappers down to an Activity and otherwise falls back to
        // ActivityTracker's current Activity, so an application context still yields an Activity
        // to attach to.
        this.activity = findActivity(builder.context);
        // Null when the Activity is not a LifecycleOwner; show13 rejects that case before anything
        // uses it.
        this.lifecycleOwner = asLifecycleOwner(activity);
        this.passThroughTouch = builder.passThroughTouch;
        this.sceneCode = builder.sceneCode;
        this.pageData = builder.pageData;
        this.pageNames = builder.pageNames;
        this.onStopBehavior = builder.onStopBehavior;
        this.showDelay = builder.showDelay;
        this.dismissOnTouchOutside = builder.dismissOnTouchOutside;
        this.backgroundColor = builder.backgroundColor;
    }

    public Activity getActivity() {
        return activity;
    }

    private void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing2() {
        return showing;
    }

    /**
     * 显示弹窗
     */
    public void show13() {
        // Each failed precondition calls dismiss2, which returns at once unless the popup is
        // already showing, so a rejected popup leaves no state behind.
        if (TextUtils.isEmpty(sceneCode)) {
            AppLogger.logWarn("Pops2", TAG, true, "show(), sceneCode is null");
            dismiss2();
            return;
        }

        if (CollectionUtils2.isMapEmpty(pageData)) {
            AppLogger.logWarn("Pops2", TAG, true, "show(), lmagex data is null");
            dismiss2();
            return;
        }

        // Both checks are needed because showPopup adds the lifecycle observer to lifecycleOwner
        // and passes it to the page's init.
        if (!(activity instanceof FragmentActivity)
            || !(lifecycleOwner instanceof FragmentActivity)) {
            AppLogger.logWarn("Pops2", TAG, true, "show(), Activity or Lifecycle isn't FragmentActivity.");
            dismiss2();
            return;
        }

        // showing becomes true only inside showPopup, so this catches a second show after the page
        // is up, not one that is still waiting in PopManager.
        if (isShowing2()) {
            AppLogger.logWarn("Pops2", TAG, "show(), isShowing() is true");
            return;
        }

        // An empty allow-list lets any page show the popup. Otherwise the Activity's class name or
        // its UTTrackerUtil.getB value must be listed; for example, pageNames ["s_home"] accepts
        // any Activity whose getB value is "s_home", whatever its class name.
        if (CollectionUtils2.isCollectionNotEmpty(pageNames)) {
            String pageName = activity.getClass().getName();
            String bPageName = UTTrackerUtil.getB(activity);
            if (!pageNames.contains(pageName) && !pageNames.contains(bPageName)) {
                AppLogger.logWarnFormat("Pops2", TAG, true, "pageName [%s|%s] is not in the specified range [%s]",
                    new Object[]{pageName, bPageName, JSON.toJSONString(pageNames)});
                dismiss2();
                return;
            }
        }

        AppLogger.logWarn("Pops2", TAG, true, "show()");

        // Showing is deferred: PopManager picks the moment by priority and calls onShow, which
        // reports the shown id and then builds the view under that id.
        PopManager.getInstance().createPopWithPriority(activity, new Pops2Node.OnPopShowListener() {
            @Override
            public void onShow(Pops2Node pop, Context context) {
                String uniqueId = pop.getUniqueId();
                PopManager.getInstance().onPopShown(uniqueId, this);
                showPopup(uniqueId);
            }
        }, 0, "lmagex", "s_home").setLoginCheck(showDelay);
    }

    /**
     * popupId is kept for dismiss2, which hands it to PopManager.removePop.
     */
    private void showPopup(String popupId) {
        AppLogger.logWarn("Pops2", TAG, "show(String)");
        this.popupId = popupId;

        // SHOW is raised before the view exists, so listeners and the dismiss receiver are already
        // live while the page is being built.
        handleVisibilityEvent(this, SHOW_EVENT);

        EMagexBootstrap.initEleme(BaseApplication.get());

        // dismiss2 sets pageView to null, so showing the same instance again rebuilds the layout,
        // the page args and the click handler, and adds the observer again.
        if (pageView == null) {
            pageView = new LMagexView(activity);
            popupLayout = new FrameLayout(activity);
            popupLayout.setFitsSystemWindows(false);
            // A colour that fails to parse falls back to transparent; with no colour set, the
            // layout keeps its default background.
            if (!TextUtils.isEmpty(backgroundColor)) {
                popupLayout.setBackgroundColor(ColorUtils2.parseColorOrDefault(backgroundColor, Color.TRANSPARENT));
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            popupLayout.addView(pageView, params);

            pageArgs = new Bundle();
            pageArgs.putString("scene_name", sceneCode);
            pageArgs.putString("lmagex_config", "ELEME_POPS_PAGE"); //todo 这个参数的作用？
            pageArgs.putSerializable("page_data", pageData);
            pageArgs.putBoolean("page_need_startload", false);
            // Names PopupLifecycle, whose onCreatePageContext finds this popup through
            // getInstance.
            pageArgs.putString("pageLifeCycleClass", PopupLifecycle.class.getName());
            pageArgs.putBoolean("page_need_dev_tool", DebugConfig.debug);

            //是否开启异步加载
            if (Pops2Config.getInstance().isLmagexPopAsync()) {
                // The flag is only ever added, never set to false, so with async off the key is
                // simply absent.
                pageArgs.putBoolean("updatePageDataAsyncLoad", true);
            }

            lifecycleOwner.getLifecycle().addObserver(lifeCycleObserver);

            //设置是否穿透点击
            if (!passThroughTouch) {
                popupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logInfoFormat("Pops2", TAG, "click popupLayout, dismissOnTouchOutside: %s",
                            new Object[]{Boolean.valueOf(dismissOnTouchOutside)});
                        if (dismissOnTouchOutside) {
                            dismiss2();
                        }
                    }
                });
            }
        }

        // Attaching before init means the LMagexView is already in the window when the page starts
        // loading.
        bindToWindow();

        setShowing(true);

        pageView.init(pageArgs, lifecycleOwner);
    }

    private void bindToWindow() {
        AppLogger.logInfo("Pops2", TAG, "bindToWindow");
        // The cast below requires the content view to be a FrameLayout.
        View decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        //添加弹窗到Activity
        if (popupLayout.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout) decorView).addView(popupLayout, params);
            AppLogger.logInfo("Pops2", TAG, true, "success bindToWindow");
        }
    }

    private String getOnStopBehavior() {
        // A null or empty value becomes "0", so by default the popup stays up when the host stops.
        return TextUtils.isEmpty(onStopBehavior) ? "0" : onStopBehavior;
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss2() {
        // Only the first call after a show does any work, so the lifecycle observer, the broadcast
        // receiver, outside clicks and direct callers can all trigger it without conflict.
        if (!isShowing2()) {
            AppLogger.logWarn("Pops2", TAG, "dismiss(), isShowing() is false");
            return;
        }

        AppLogger.logInfo("Pops2", TAG, "dismiss()");

        // DISMISS runs before the observer is removed and the views are torn down, so listeners
        // still see the popup attached.
        handleVisibilityEvent(this, DISMISS_EVENT);

        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifeCycleObserver);
        }

        unbindFromWindow();

        if (popupLayout != null) {
            popupLayout.removeAllViews();
        }

        // Destroying the view and setting it to null makes showPopup rebuild everything on a later
        // show.
        if (pageView != null) {
            pageView.destroy();
            pageView = null;
        }

        setShowing(false);

        // popupId is set only through PopManager's callback, so a popup that show13 rejected never
        // removes a PopManager entry.
        if (!TextUtils.isEmpty(popupId)) {
            PopManager.getInstance().removePop(popupId);
        }
    }

    private void unbindFromWindow() {
        AppLogger.logInfo("Pops2", TAG, "unbindFromWindow");
        //从Activity移除弹窗
        if (popupLayout != null) {
            ViewParent parent = popupLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(popupLayout);
            }
        }
    }

    /**
     * The loop stops at the first Activity it finds; a context that is not a wrapper, or a chain
     * with no Activity, ends at the tracker fallback.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    private static LifecycleOwner asLifecycleOwner(Object activity) {
        return (activity instanceof LifecycleOwner) ? (LifecycleOwner) activity : null;
    }

    public static class Builder {
        private final Context context;
        private boolean passThroughTouch;
        private String sceneCode;
        private JSONObject pageData;
        /**
         * Starts empty. addPageName skips empty names and setPageNames replaces the contents, so a
         * list still empty at build time means no page restriction.
         */
        private List<String> pageNames = new ArrayList<>();
        private String onStopBehavior;
        private int showDelay;
        private boolean dismissOnTouchOutside;
        private String backgroundColor;


        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPassThroughTouch(boolean passThroughTouch) {
            this.passThroughTouch = passThroughTouch;
            return this;
        }

        public Builder setSceneCode(String sceneCode) {
            this.sceneCode = sceneCode;
            return this;
        }

        public Builder setPageData(JSONObject pageData) {
            this.pageData = pageData;
            return this;
        }

        public Builder addPageName(String pageName) {
            if (!TextUtils.isEmpty(pageName)) {
                pageNames.add(pageName);
            }
            return this;
        }

        /**
         * Copies the entries into the builder's own list, so later changes to the caller's list
         * have no effect here.
         */
        public Builder setPageNames(List<String> pageNames) {
            this.pageNames.clear();
            if (CollectionUtils2.isCollectionNotEmpty(pageNames)) {
                this.pageNames.addAll(pageNames);
            }
            return this;
        }

        public Builder setOnStopBehavior(String onStopBehavior) {
            this.onStopBehavior = onStopBehavior;
            return this;
        }

        public Builder setShowDelay(int showDelay) {
            this.showDelay = showDelay;
            return this;
        }

        public Builder setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public LMagexPopup build() {
            return new LMagexPopup(this);
        }

        /**
         * Builds and shows in one step and returns nothing, so that popup can then be reached only
         * through getInstance, its own dismiss triggers, or listener callbacks.
         */
        public void show14() {
            build().show13();
        }
    }

    /**
     * 广播接受类
     */
    public static class LMagexPopReceiver extends BroadcastReceiver {
        /**
         * The popup to dismiss when the broadcast arrives; it is set once in the constructor.
         */
        LMagexPopup popup;

        public LMagexPopReceiver(LMagexPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.logInfo("Pops2", TAG, true, "receive broadcast, intent=" + intent.toString());
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            switch (action) {
                case DISMISS_ACTION:
                    if (popup != null) {
                        AppLogger.logInfo("Pops2", TAG, true, "receive broadcast, action="
                            + DISMISS_ACTION + ", pop.dismiss()");
                        popup.dismiss2();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
