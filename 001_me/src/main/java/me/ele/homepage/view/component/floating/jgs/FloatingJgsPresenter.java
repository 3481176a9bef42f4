/*
 * Manages a Mist-rendered card inside a FrameLayout tagged "tag_jgs" that lives in a
 * FloatingContainerView, and shows or hides it in response to local broadcasts and ShoppingEvent
 * posts. load finds or creates the container and then registers both listeners. setData builds a
 * MistItem on a pool thread and renders its view on the UI handler into renderedView without
 * attaching it. showView attaches that view only when a ShoppingEvent reports showing. container,
 * renderedView and mistItem are shared across these paths. Login showing, a reject or dataRemove
 * broadcast, and destroy all drop the rendered view.
 */
package me.ele.homepage.view.component.floating.jgs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.http.UiHandlerHolder;
import me.ele.base.utils.DimenUtils;
import me.ele.component.mist.MistRendererFactory;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.homepage.view.component.floating.FloatingContainerView;
import me.ele.homepage.view.component.floating.FloatingLifecycle;
import me.ele.homepage.view.component.floating.FloatingLoadCallback;
import me.ele.service.shopping.event.ShoppingEvent;

/**
 * Acts as the login-show callback and the floating lifecycle hook for one card slot in the root
 * view.
 */
public class FloatingJgsPresenter implements FloatingContainerView.LoginShowCallback, FloatingLifecycle {
    /**
     * Null until load runs. setData returns early while it is null, but showView and hideView
     * dereference it directly, so load must come first.
     */
    private FrameLayout container = null;
    /**
     * Holds the rendered card before it is attached. showView does nothing while this is null.
     */
    private View renderedView = null;
    /**
     * Written on a pool thread and read on the UI thread. The dataUpdater broadcast path updates
     * this item in place.
     */
    private MistItem mistItem = null;
    /**
     * A non-null value marks the broadcast receiver as registered, and register checks it to skip
     * repeat registration.
     */
    private JGSMessenger messenger = null;
    private JgsEventSubscriber subscriber = null;

    @Override
    public void load(@NonNull FloatingContainerView rootView, FloatingLoadCallback callback) {
        JgsLog.log("FloatingJgsPresenter load =" + this);
        // If a tagged container already exists in the root, for example from an earlier load, it
        // is hidden and reused so a second one is never added.
        container = rootView.findViewWithTag("tag_jgs");
        // Set before the branch so that login changes reach this presenter whether the container
        // was reused or created.
        rootView.setLoginShowCallback(this);
        if (container != null) {
            JgsLog.log("FloatingJgsPresenter load and view not null, just gone it");
            container.setVisibility(View.GONE);
            register();
            return;
        }
        container = new FrameLayout(rootView.getContext());
        // These must stay LinearLayout params because showView casts container.getLayoutParams()
        // to this type to set its margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setTag("tag_jgs");
        rootView.addView(container, params);
        register();
    }

    private void register() {
        // Makes register idempotent for this presenter. When the messenger already exists, the
        // subscriber is not re-registered either.
        if (messenger != null) {
            JgsLog.log("FloatingJgsPresenter=" + this + ", mJGSMessenger=" + messenger + ", not null and return");
            return;
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(BaseApplication.get());
        messenger = new JGSMessenger();
        JgsLog.log("FloatingJgsPresenter=" + this + ", registerReceiver mJGSMessenger=" + messenger);
        // Any registration failure is swallowed. messenger stays non-null, so later register calls
        // still return early.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("NOTIFICATION_JGS_MODULE_ACTION");
            intentFilter.addAction("NOTIFICATION_JGS_MODULE_UPDATE");
            lbm.registerReceiver(messenger, intentFilter);
        } catch (Throwable e) {
        }
        // Releases any earlier subscriber before registering a new one, so EventBus2 holds at most
        // one from this presenter.
        if (subscriber != null) {
            EventBus2.getDefault().unregister(subscriber);
            subscriber = null;
        }
        subscriber = new JgsEventSubscriber();
        EventBus2.getDefault().register(subscriber);
        JgsLog.log("FloatingJgsPresenter=" + this + ", register mSubscriber=" + subscriber);
    }

    private void unregister() {
        JgsLog.log("FloatingJgsPresenter=" + this + ", unregisterReceiver mJGSMessenger=" + messenger);
        // Each listener is released only if set, then nulled, so a later load can register again.
        if (messenger != null) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(BaseApplication.get());
            lbm.unregisterReceiver(messenger);
            messenger = null;
        }
        if (subscriber != null) {
            EventBus2.getDefault().unregister(subscriber);
            subscriber = null;
        }
    }

    public void setData(MistTemplatePO mistTemplate, JSONObject jgsCardData) {
        // Hides the old card first so it does not stay on screen while the new one is built.
        if (container != null) {
            container.setVisibility(View.GONE);
        } else {
            return;
        }

        // Nothing is rendered while the login prompt shows. onLoginShowChanged has already cleared
        // the view.
        if (container.getParent() instanceof FloatingContainerView) {
            if (((FloatingContainerView) container.getParent()).getLoginShowing()) {
                JgsLog.log("FloatingJgsPresenter setData but login showing");
                return;
            }
        }

        // Only the first element of "items" is used. For example, {"items":[{"fields":{...}}]}
        // passes that fields object as the card data.
        if (jgsCardData != null
                && jgsCardData.getJSONArray("items") != null
                && jgsCardData.getJSONArray("items").size() > 0) {
            JSONObject jgsItem = jgsCardData.getJSONArray("items").getJSONObject(0);
            if (jgsItem != null && jgsItem.getJSONObject("fields") != null) {
                final JSONObject jgsFields = jgsItem.getJSONObject("fields");

                // 在后台线程创建MistItem，再回到主线程渲染view。
                ThreadPoolUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Template conversion and item creation run off the main thread.
                        mistItem = MistRendererFactory.getInstance()
                                .createMistItem(container.getContext(), MistRendererFactory.convert(mistTemplate.toMistTemplate()), jgsFields);
                        // Rendering is posted back to the main thread. The result is only stored,
                        // and the card waits for showView to display it.
                        UiHandlerHolder.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                // If creation returned null, renderedView keeps whatever it held
                                // before.
                                if (mistItem != null) {
                                    JgsLog.log("FloatingJgsPresenter UIHandler HANDLER post=" + mistItem);
                                    renderedView = mistItem.renderConvertView(container.getContext());
                                    JgsLog.log("FloatingJgsPresenter UIHandler HANDLER renderView=" + renderedView);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    public void resetView() {
        // Clears only the reference. A view already attached stays until hideView removes it.
        renderedView = null;
    }

    public void showView() {
        if (renderedView != null) {
            // Detaches any current child, including renderedView itself if it was shown earlier,
            // so addView does not get a view that already has a parent.
            container.removeAllViews();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            // The margin is pulled up by 8dp at the bottom and pushed down by 8dp at the top,
            // converted to pixels.
            params.bottomMargin = DimenUtils.dp2px(-8.0F);
            params.topMargin = DimenUtils.dp2px(8.0F);
            container.setLayoutParams(params);
            container.addView(renderedView);
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        // Unlike showView, this always clears and hides, even when nothing was rendered.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    @Override
    public void destroy(FloatingContainerView rootView) {
        JgsLog.log("FloatingJgsPresenter destroy=" + this);
        // The container is not removed from the root. A later load finds it by tag and reuses it.
        renderedView = null;
        unregister();
    }

    @Override
    public void setViewVisibility(FloatingContainerView rootView, int visible) {
        if (rootView != null) {
            View jgsView = rootView.findViewWithTag("tag_jgs");
            if (jgsView != null) {
                // GONE means no card is in use, so an outer visibility change cannot reveal it.
                // Only a container that is already VISIBLE or INVISIBLE follows the root's value.
                if (jgsView.getVisibility() == View.GONE) {
                    return;
                }
                jgsView.setVisibility(visible);
            }
        }
    }

    @Override
    public void onLoginShowChanged(boolean showing) {
        // Only the showing transition acts. When login closes, nothing is restored until new data
        // is rendered and shown again.
        if (showing) {
            hideView();
            resetView();
        }
    }

    /**
     * Handles the two local broadcast actions added in register. It reads a serializable "params"
     * map from the intent.
     */
    public class JGSMessenger extends BroadcastReceiver {
        private static final String TAG = "JGSMessenger";

        @Override
        public void onReceive(Context context, Intent intent) {
            JgsLog.log("JGSMessenger on receive, this=" + String.valueOf(container));
            if (intent == null) {
                JgsLog.log("JGSMessenger on receive, intent null");
                return;
            }
            try {
                // A wrong extra type throws ClassCastException here, which the outer catch
                // absorbs.
                Map<String, Object> params = (Map<String, Object>) intent.getSerializableExtra("params");
                if (params != null) {
                    // Two message shapes exist. A string "triggerEvent" is checked for the reject
                    // value, and any other map is checked for "flexible_jgs_float".
                    if (params.get("triggerEvent") instanceof String) {
                        if ("jgs_bottomBar_reject".equalsIgnoreCase((String) params.get("triggerEvent"))) {
                            // 拦截关闭
                            JgsLog.log("JGSMessenger on receive, triggerEvent=jgs_bottomBar_reject. presenter this=" + String.valueOf(container));
                            hideView();
                            resetView();
                        }
                    } else {
                        // The payload must be a fastjson JSONObject. Its
                        // singleTriggerData.singleTriggerAction selects between removing and
                        // updating the card.
                        if (params.containsKey("flexible_jgs_float")) {
                            JgsLog.log("JGSMessenger on receive, flexible_jgs_float. presenter this=" + String.valueOf(container));
                            JgsLog.log("JGSMessenger on receive, flexible_jgs_float. respond=" + params.get("flexible_jgs_float"));
                            JSONObject jsgFloat = (JSONObject) params.get("flexible_jgs_float");
                            if (jsgFloat != null) {
                                JgsLog.log("JGSMessenger on receive, flexible_jgs_float. jsgFloat=" + jsgFloat.toJSONString());
                            }

                            if (jsgFloat != null && jsgFloat.getJSONObject("singleTriggerData") != null) {
                                JgsLog.log("JGSMessenger on receive, flexible_jgs_float, hideJgsView. string=" + jsgFloat.toJSONString());
                                JSONObject singleTriggerData = jsgFloat.getJSONObject("singleTriggerData");
                                if (singleTriggerData.containsKey("singleTriggerAction")) {
                                    if ("dataRemove".equalsIgnoreCase(singleTriggerData.getString("singleTriggerAction"))) {
                                        // 关闭
                                        JgsLog.log("JGSMessenger on receive, singleTriggerAction=" + "dataRemove" + ". presenter this=" + String.valueOf(container));
                                        hideView();
                                        resetView();
                                    } else if ("dataUpdater".equalsIgnoreCase(singleTriggerData.getString("singleTriggerAction"))) {
                                        JgsLog.log("JGSMessenger on receive, singleTriggerAction=" + "dataUpdater" + ". presenter this=" + String.valueOf(container));
                                        // Updates apply only while the card is not visible. While
                                        // it is on screen, incoming data is ignored.
                                        if (container.getVisibility() != View.VISIBLE) {
                                            JgsLog.log("JGSMessenger on receive, singleTriggerAction=" + "dataUpdater" + ". mView not VISIBLE presenter this=" + String.valueOf(container));
                                            if (singleTriggerData.getJSONObject("singleResponseData") != null
                                                    && singleTriggerData.getJSONObject("singleResponseData").getJSONArray("blockItems") != null) {
                                                JSONArray blockItems = singleTriggerData.getJSONObject("singleResponseData").getJSONArray("blockItems");
                                                if (blockItems.size() > 0) {
                                                    JSONObject blockItem = blockItems.getJSONObject(0);
                                                    // Only the first block item's "data" object is used,
                                                    // mirroring setData's use of the first item.
                                                    if (blockItem != null && blockItem.getJSONObject("data") != null) {
                                                        JgsLog.log("JGSMessenger on receive, singleTriggerAction=" + "dataUpdater" + ". mView not VISIBLE , updateData=" + blockItem.getJSONObject("data").toJSONString());
                                                        mistItem.updateData(blockItem.getJSONObject("data"));
                                                        // 用时间戳触发卡片状态刷新
                                                        Map<String, Object> token = new HashMap<>();
                                                        token.put("updateJgsToken", String.valueOf(System.currentTimeMillis()));
                                                        // The timestamp string differs on each call, so the
                                                        // posted state always counts as a change and the
                                                        // card refreshes.
                                                        mistItem.postUpdateState(token);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure, including bad casts or missing fields, is printed and the broadcast
                // is dropped.
                e.printStackTrace();
            }
        }
    }


    /**
     * Registered with EventBus2 in register. Its onEvent method receives ShoppingEvent posts.
     */
    public class JgsEventSubscriber {
        public void onEvent(ShoppingEvent event) {
            if (event != null) {
                JgsLog.log("JgsEventSubscriber onEvent=" + event.isShowing());
            }
            // A null event or a not-showing event hides the card. Showing only succeeds if setData
            // has already rendered a view.
            if (event != null && event.isShowing()) {
                showView();
            } else {
                hideView();
            }
        }
    }

}
