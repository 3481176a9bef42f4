/*
 * Hosts a global navigation bar inside the page toolbar and connects it to a page context's data
 * loader. The bar manager is created in the constructor, but the bar itself is built and shown
 * only when showGNBToolbar is called. From then on, its back, search, title, ding and address
 * clicks become page messages. bindLMagexContext subscribes this view to "on-page-scroll" so that
 * onMessage can shift the bar and pass scroll offsets to the manager. A context must be bound
 * before the bar is clicked, because every click handler reads it.
 */
package me.ele.android.emagex.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.container.widget.toolbar.LMagexToolbar;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.log.LogUtil2;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;

public class EMagexToolbar extends LMagexToolbar implements MessageListener {

    /**
     * Null until checkInitGNBToolbar adds the bar. A non-null value makes later calls to that
     * method return early and lets onMessage move the bar.
     */
    private GNBToolbar gnbToolbar;
    private GNBToolbarManager gnbToolbarManager;

    /**
     * Context whose data loader receives the toolbar's click messages and delivers scroll
     * messages. bindLMagexContext replaces it as a whole.
     */
    private PageContext2 lMagexContext;

    public EMagexToolbar(Context context) {
        super(context);
        init();
    }

    /**
     * Registrations owned by this view are removed from the previous context's loader before the
     * new scroll subscription is added. Passing null fails in onBindLMagexContext.
     */
    public void bindLMagexContext(PageContext2 lMagexContext) {
        if (this.lMagexContext != null) {
            onUnBindLMagexContext(this.lMagexContext);
        }

        this.lMagexContext = lMagexContext;

        onBindLMagexContext(lMagexContext);
    }

    private void onUnBindLMagexContext(PageContext2 lMagexContext) {
        // Uses this view as the owner key, the same owner argument passed in onBindLMagexContext.
        lMagexContext.getDataLoader().removeOwner(this);
    }

    private void onBindLMagexContext(PageContext2 lMagexContext) {
        // This view is both owner and listener, so scroll events arrive in onMessage below.
        lMagexContext.getDataLoader().addSubscriber(this, "on-page-scroll", this);
    }

    private void init() {
        checkInitGNBToolbarManager();
    }

    /**
     * Creates the manager once; later calls keep the existing instance.
     */
    private void checkInitGNBToolbarManager() {
        if (gnbToolbarManager != null) {
            return;
        }
        gnbToolbarManager = new GNBToolbarManager(getContext());
    }

    /**
     * Builds the bar and wires its five click callbacks on the first call only; later calls return
     * at the null check. The log tag is set for the whole body, and the finally block resets
     * logging even on that early return.
     */
    private void checkInitGNBToolbar() {
        LogUtil2.setTag("checkInitGNBToolbar");
        try {
            if (gnbToolbar != null) {
                return;
            }
            // The inherited toolbar is hidden and the bar takes its place. This container is made
            // transparent, unpadded and visible so that only the bar shows.
            this.setBackgroundColor(Color.TRANSPARENT);
            gnbToolbar = gnbToolbarManager.getToolbar();
            this.addView(gnbToolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setPadding(0, 0, 0, 0);
            gnbToolbarManager.getToolbar().setVisibility(View.VISIBLE);
            this.getToolbar().setVisibility(View.GONE);
            this.setVisibility(View.VISIBLE);
            gnbToolbarManager.setOnBackClickListener(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    // A message handler may call setIntercept() to take over the back action
                    AtomicBoolean isIntercept = new AtomicBoolean(false);
                    BackInterceptor o1 = new BackInterceptor() {
                        @Override
                        public void setIntercept() {
                            isIntercept.set(true);
                        }
                    };
                    // The interceptor travels in the message payload under the "_handler_" key,
                    // where handlers of "on-gnb-back-click" can reach it.
                    Map map = new HashMap();
                    map.put("_handler_", o1);
                    lMagexContext.getDataLoader().dispatch(Message2.createPage("on-gnb-back-click", map));
                    // The flag is read right after dispatch returns, so only a setIntercept call
                    // made during dispatch keeps the context from being destroyed.
                    if (!isIntercept.get()) {
                        lMagexContext.onDestroy();
                    }
                }
            });
            gnbToolbarManager.setOnSearchClickListeners(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    // Search, title, ding and address clicks pass the bar's own data through
                    // unchanged as the payload.
                    lMagexContext.getDataLoader().dispatch(Message2.createPage("on-gnb-search-click", data));
                }
            });

            gnbToolbarManager.setOnTitleClickListener(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    lMagexContext.getDataLoader().dispatch(Message2.createPage("on-gnb-title-click", data));
                }
            });

            gnbToolbarManager.setOnDingClickListener(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    lMagexContext.getDataLoader().dispatch(Message2.createPage("on-gnb-ding-click", data));
                }
            });

            gnbToolbarManager.setOnAddressClickListener(new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject data) {
                    lMagexContext.getDataLoader().dispatch(Message2.createPage("on-gnb-address-click", data));
                }
            });
        } finally {
            LogUtil2.init();
        }
    }

    /**
     * After the first call this does nothing, since checkInitGNBToolbar returns once the bar
     * exists.
     */
    public void showGNBToolbar() {
        checkInitGNBToolbar();
    }

    public GNBToolbarManager getGnbToolbarManager() {
        return gnbToolbarManager;
    }

    /**
     * Only stores the flag; within this class it is read only by hasSearchBar().
     */
    public void setHasSearchBar(boolean hasSearchBar) {
        this.hasSearchBar = hasSearchBar;
    }

    public boolean hasSearchBar() {
        return hasSearchBar;
    }

    private boolean hasSearchBar;

    /**
     * True only when the bar has been added and this container is VISIBLE. Hiding the container
     * makes it false even though the bar still exists.
     */
    public boolean isInitGNBToolbar() {
        return gnbToolbar != null && this.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMessage(PageContext2 context, Message2 message) {

        switch (message.getType()) {
            case "on-page-scroll":
                // Scroll messages from a page that has an owner page are ignored, so only pages
                // without one move the bar.
                if (message.getPage().getOwnerPage() != null) {
                    return;
                }

                // The payload must be a Map whose "offsetY" value is an Integer; a missing value
                // fails when it is unboxed.
                int offsetY = (int) ((Map) message.getPayload()).get("offsetY");

                // For a zero or negative offset the bar's top margin becomes minus the converted
                // offset. For example, -20 sets topMargin to -dpToPx(-20). Layout params are
                // reapplied only when the margin actually changes.
                if (offsetY <= 0) {
                    if (gnbToolbar != null && message.getPage().getOwnerPage() == null) {
                        int px = MainThreads.dpToPx(offsetY);
                        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) gnbToolbar.getLayoutParams();
                        if (layoutParams.topMargin != -px) {
                            layoutParams.topMargin = -px;
                            gnbToolbar.setLayoutParams(layoutParams);
                        }
                    }
                    // Clamped so the manager is always given 0 for a non-positive offset; the pull
                    // is shown through the margin instead.
                    offsetY = 0;
                }
                MagexLogger.logWarn("EMSwipeRefreshLayout", "EMagexToolbar offsetY = " + offsetY);
                // The manager receives pixels, converted from the dp offset.
                gnbToolbarManager.onContentScrollChanged(MainThreads.dpToPx(offsetY));
                break;
            default:
                break;
        }
    }

    /**
     * Handed to back-click handlers inside the message payload; calling setIntercept keeps the
     * page context alive.
     */
    static interface BackInterceptor extends Serializable {
        void setIntercept();
    }

    public static void preloadClass(){

    }
}
