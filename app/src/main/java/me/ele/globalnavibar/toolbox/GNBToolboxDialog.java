/*
 * Shows a bottom-sheet dialog with a five-column grid of shortcut actions and a horizontal strip
 * of history stores. The grid lists a fixed set of default actions, renamed, re-targeted or hidden
 * by config, followed by custom buttons from the caller. The constructor builds the views and the
 * grid adapter; callers then set the channel code, extra params, custom buttons, message count and
 * click listener, and call show, which records an exposure and attaches the history adapter.
 * Dismissal records how long the dialog was visible. Each method first asks AndroidInstantRuntime
 * whether a replacement is registered for its ID and, if so, forwards the call there instead of
 * running the body.
 */
package me.ele.globalnavibar.toolbox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ut.mini.exposure.AutoExpoFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.DensityUtils;
import me.ele.globalnavibar.toolbox.action.GNBToolboxActionView;
import me.ele.globalnavibar.toolbox.config.GNBToolboxConfig;
import me.ele.globalnavibar.toolbox.storehistory.HistoryStoreAdapter;
import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.globalnavibar.util.JsonUtil2;

/**
 * Registers itself as its own dismiss listener, so dismissal always reaches onDismiss for duration
 * tracking; setOnDismissListener throws for any other listener.
 */
public class GNBToolboxDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime reports support for the
     * method's ID, the body is skipped and the call goes through ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "GNBToolboxDialog";
    /**
     * Base for the elastic area's minimum height in initViews, converted from 406dp to pixels once
     * when the class loads.
     */
    private static final int dialogMaxHeight = DensityUtils.dp2px(406);
    /**
     * Assigned in the constructor before initViews runs, because ActionAdapter reads its
     * default-action config in a field initializer while initViews builds it.
     */
    @NonNull
    final GNBToolboxConfig historyStore;
    JSONArray customButtons;
    /**
     * Null if the layout has no rv_actions view; setCustomButtons and setMessageCount use it
     * without a null check.
     */
    ActionAdapter actionAdapter;
    /**
     * Set at construction and reset on the first show by trackDialogExpo; onDismiss subtracts it
     * from the current time, and every exposure and click record carries it.
     */
    long showTimeMillis;
    OnCustomButtonClickListener customButtonListener;
    RecyclerView historyRecyclerView;
    View historyLayout;
    AutoExpoFrameLayout expoContainer;
    /**
     * Sent as iconBizType in each tracking record; it must be set before show, because
     * trackDialogExpo and the history adapter read it there.
     */
    String channelCode;
    /**
     * Merged into the tracking params at show, bind and click time; iconBizType is added after the
     * merge, so an extra entry with that key is overwritten.
     */
    Map<String, String> extraParams;

    /**
     * Order matters: historyStore must exist before initViews creates the ActionAdapter, and
     * setOnDismissListener(this) is the only listener the override accepts.
     */
    public GNBToolboxDialog(@NonNull Context context) {
        super(context, R.style.GNBToolboxDialogStyle);
        this.historyStore = new GNBToolboxConfig();
        this.showTimeMillis = System.currentTimeMillis();
        GlobalNaviBarLog.logInfo("GNBToolboxDialog", "GNBToolboxDialog context=" + context);
        this.initViews();
        this.setOnDismissListener(this);
    }

    /**
     * Runs when the dialog is first shown, after initViews has already set the content view, so it
     * only adjusts the window.
     */
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "99050")) {
            $ipChange.ipc$dispatch("99050", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            Window window = this.getWindow();
            if (window != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // These two flag changes only run on API 21 or higher.
                    window.clearFlags(67108864);
                    window.addFlags(-2147483648);
                }

                // Sizes the window to the full screen so the bottom sheet can reach full height,
                // and dims what is behind it to 0.65.
                window.setLayout(-1, -1);
                window.setDimAmount(0.65F);
            }

        }
    }

    /**
     * Builds the content view, sizes the sheet, wires the cancel button and sets up the action
     * grid, the history strip and their exposure tags; each lookup is null-checked, so a layout
     * without a view just skips that step.
     */
    private void initViews() {
        if (AndroidInstantRuntime.support($ipChange, "99035")) {
            $ipChange.ipc$dispatch("99035", new Object[]{this});
        } else {
            // A window feature has to be requested before setContentView; the platform rejects the
            // request once content has been set.
            this.requestWindowFeature(1);
            this.setContentView(R.layout.dialog_gnb_toolbox);
            FrameLayout toolboxContainer = (FrameLayout) this.findViewById(R.id.gnb_toolboox_container);
            if (toolboxContainer != null) {
                // The toolbox layout is wrapped in an AutoExpoFrameLayout and kept in a field.
                expoContainer = new AutoExpoFrameLayout(this.getContext());
                expoContainer.addView(new GNBToolboxLayout(this.getContext()), new ViewGroup.LayoutParams(-1, -2));
                toolboxContainer.addView(expoContainer, new ViewGroup.LayoutParams(-1, -2));
            }

            View bottomSheet = this.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(0);
                // Using the full screen height as the peek height makes the sheet open at its full
                // content height rather than half-collapsed.
                int peekHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
                GlobalNaviBarLog.logInfo("GNBToolboxDialog", "init peekHeight=" + peekHeight);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(peekHeight);
                // With hiding turned off, the sheet cannot be dragged down to dismiss; the cancel
                // button closes the dialog.
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }

            // Minimum height of the elastic area: dialog height minus navigation bar and cancel button.
            int layoutElasticMinHeight = dialogMaxHeight;
            // Fallback used when the platform dimension cannot be read.
            int navBarHeight = DensityUtils.dp2px(30);

            try {
                Resources resources = this.getContext().getResources();
                // getIdentifier returns 0 if the dimension does not exist, and
                // getDimensionPixelSize(0) then throws; the catch below keeps the 30dp fallback in
                // that case.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                navBarHeight = resources.getDimensionPixelSize(resourceId);
            } catch (Throwable throwable) {
                GlobalNaviBarLog.logInfo("GNBToolboxDialog", "init getNavigationBarHeight error, e=" + throwable);
            }

            // Worked example at density 3: 406dp is 1218px, the 30dp fallback is 90px, and the
            // cancel button takes 94dp (282px), leaving a minimum height of 846px.
            layoutElasticMinHeight -= navBarHeight;
            View tvCancel = this.findViewById(R.id.tv_cancel);
            if (tvCancel != null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View v) {
                        if (AndroidInstantRuntime.support($ipChange, "99000")) {
                            $ipChange.ipc$dispatch("99000", new Object[]{this, v});
                        } else {
                            GlobalNaviBarLog.logInfo("GNBToolboxDialog", "init onClick tvCancel btn");
                            // Closes through the overridden dismiss, so any exception there is
                            // logged rather than thrown.
                            GNBToolboxDialog.this.dismiss();
                        }
                    }
                });
                // The cancel button's space is only subtracted when the layout has one.
                layoutElasticMinHeight -= DensityUtils.dp2px(94);
            }

            LinearLayout layoutElastic = (LinearLayout) this.findViewById(R.id.layout_elastic);
            if (layoutElastic != null) {
                GlobalNaviBarLog.logInfo("GNBToolboxDialog", "init layoutElastic.setMinimumHeight layoutElasticMinHeight=" + layoutElasticMinHeight);
                // A minimum height keeps the sheet's area from shrinking when there are only a few
                // actions or no history.
                layoutElastic.setMinimumHeight(layoutElasticMinHeight);
            }

            RecyclerView rvActions = (RecyclerView) this.findViewById(R.id.rv_actions);
            if (rvActions != null) {
                // Five columns, so the six built-in actions fill one row and wrap one onto a
                // second; custom buttons continue after them.
                rvActions.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
                this.actionAdapter = new ActionAdapter();
                rvActions.setAdapter(this.actionAdapter);
                Map<String, String> exposureArgs = new HashMap();
                // The timestamp is turned into a string here, at construction, so this grid-level
                // tag keeps the construction time even after show resets showTimeMillis.
                exposureArgs.put("showTimeMillis", String.valueOf(this.showTimeMillis));
                // Tags the whole action grid for exposure tracking; the four SPM getters return
                // fixed segments with an empty last segment.
                UTTrackerUtil.setExpoTagForDialog(rvActions, "", exposureArgs, new UTTrackerUtil.BaseSpmTrackable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpma() {
                        if (AndroidInstantRuntime.support($ipChange, "99127")) {
                            return (String) $ipChange.ipc$dispatch("99127", new Object[]{this});
                        } else {
                            return "a2ogi";
                        }
                    }
                    @Override
                    public String getSpmb() {
                        if (AndroidInstantRuntime.support($ipChange, "99134")) {
                            return (String) $ipChange.ipc$dispatch("99134", new Object[]{this});
                        } else {
                            return "bx903995";
                        }
                    }
                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support($ipChange, "99139")) {
                            return (String) $ipChange.ipc$dispatch("99139", new Object[]{this});
                        } else {
                            return "cx156227";
                        }
                    }
                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support($ipChange, "99145")) {
                            return (String) $ipChange.ipc$dispatch("99145", new Object[]{this});
                        } else {
                            return "";
                        }
                    }
                });
                GlobalNaviBarLog.logInfo("GNBToolboxDialog", "rvActions setExpoTagForDialog args=" + JsonUtil2.toJsonString(exposureArgs));
            }

            this.historyRecyclerView = (RecyclerView) this.findViewById(R.id.rv_history_stores);
            this.historyLayout = this.findViewById(R.id.layout_history_stores);
            // Built during construction, so channelCode and extraParams hold whatever they held
            // when initViews ran.
            Map<String, String> args = new HashMap();
            args.put("showTimeMillis", String.valueOf(this.showTimeMillis));
            args.put("iconBizType", this.channelCode);
            if (this.extraParams != null) {
                args.putAll(this.extraParams);
            }

            if (this.historyLayout != null) {
                // Tags the history section for exposure with its own c-segment, separate from the
                // action grid.
                UTTrackerUtil.setExpoTagForDialog(this.historyLayout, "", args, new UTTrackerUtil.BaseSpmTrackable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpma() {
                        if (AndroidInstantRuntime.support($ipChange, "99004")) {
                            return (String) $ipChange.ipc$dispatch("99004", new Object[]{this});
                        } else {
                            return "a2ogi";
                        }
                    }
                    @Override
                    public String getSpmb() {
                        if (AndroidInstantRuntime.support($ipChange, "99010")) {
                            return (String) $ipChange.ipc$dispatch("99010", new Object[]{this});
                        } else {
                            return "bx903995";
                        }
                    }
                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support($ipChange, "99013")) {
                            return (String) $ipChange.ipc$dispatch("99013", new Object[]{this});
                        } else {
                            return "cx156235";
                        }
                    }
                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support($ipChange, "99017")) {
                            return (String) $ipChange.ipc$dispatch("99017", new Object[]{this});
                        } else {
                            return "";
                        }
                    }
                });
                GlobalNaviBarLog.logInfo("GNBToolboxDialog", "layoutHistoryStores setExpoTagForDialog args=" + JsonUtil2.toJsonString(args));
            }

            if (this.historyRecyclerView != null) {
                // A horizontal, non-reversed list, so history stores scroll sideways in a single
                // row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), 0, false);
                this.historyRecyclerView.setLayoutManager(layoutManager);
            }

        }
    }

    /**
     * Tracking and the history adapter are set up only on the transition from hidden to showing; a
     * second show while visible goes straight to super.show. Any throwable, including one from
     * setup, is logged and swallowed, and super.show is then skipped.
     */
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "99086")) {
            $ipChange.ipc$dispatch("99086", new Object[]{this});
        } else {
            try {
                boolean isShowing = this.isShowing();
                GlobalNaviBarLog.infoAlt("GNBToolboxDialog", "show isShowing=" + isShowing + " channelCode=" + this.channelCode + " customButtons=" + (this.actionAdapter != null ? this.actionAdapter.customButtons : ""));
                if (!isShowing) {
                    this.trackDialogExpo();
                    if (!this.historyStore.isHistoryStoreDisabled()) {
                        GlobalNaviBarLog.logInfo("GNBToolboxDialog", "show new HistoryStoreAdapter, showTimeMillis=" + this.showTimeMillis);
                        // A new adapter is made on every first show and gets the current
                        // showTimeMillis, config and channel code.
                        HistoryStoreAdapter historyStoreAdapter = new HistoryStoreAdapter(this, this.showTimeMillis, this.historyStore, this.channelCode);
                        this.historyRecyclerView.setAdapter(historyStoreAdapter);
                        final Runnable stuffHistoryRunnable = () -> {
                            GNBToolboxDialog.this.checkHistoryVisible(historyStoreAdapter);
                        };
                        // The visibility check runs once now against the adapter's current count;
                        // the same runnable is then handed to the adapter's runOnMainThread.
                        stuffHistoryRunnable.run();
                        historyStoreAdapter.runOnMainThread(stuffHistoryRunnable::run);
                    }
                }

                super.show();
            } catch (Throwable throwable) {
                GlobalNaviBarLog.errorAlt("GNBToolboxDialog", "show exception, e=" + throwable);
                throwable.printStackTrace();
            }

        }
    }

    /**
     * Hides the history section when the adapter reports zero or fewer items and shows it
     * otherwise, so the user never sees an empty strip header.
     */
    private void checkHistoryVisible(HistoryStoreAdapter historyStoreAdapter) {
        if (!AndroidInstantRuntime.support($ipChange, "99043")) {
            int storeCount = historyStoreAdapter.getItemCount();
            GlobalNaviBarLog.logInfo("GNBToolboxDialog", "checkStoreHistoryVisible storeCount=" + storeCount);
            if (this.historyLayout != null) {
                this.historyLayout.setVisibility(storeCount <= 0 ? 8 : 0);
            }

        } else {
            $ipChange.ipc$dispatch("99043", new Object[]{this, historyStoreAdapter});
        }
    }

    /**
     * Records a popup-appear event with the extra params and channel code, and restarts the clock
     * that onDismiss measures from.
     */
    private void trackDialogExpo() {
        if (AndroidInstantRuntime.support($ipChange, "99025")) {
            $ipChange.ipc$dispatch("99025", new Object[]{this});
        } else {
            GlobalNaviBarLog.logInfo("GNBToolboxDialog", "dialogExpo channelCode=" + this.channelCode);
            // Resetting here makes the duration start at the first show, not at construction.
            this.showTimeMillis = System.currentTimeMillis();
            HashMap<String, String> trackMap = new HashMap();
            if (this.extraParams != null) {
                trackMap.putAll(this.extraParams);
            }

            trackMap.put("iconBizType", this.channelCode);
            UTTrackerUtil.popAppear(this, "a2ogi.bx903995", trackMap);
        }
    }

    /**
     * Wraps super.dismiss so an exception during dismissal is logged and swallowed; the action
     * click handlers and the cancel button all close through here.
     */
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "99029")) {
            $ipChange.ipc$dispatch("99029", new Object[]{this});
        } else {
            try {
                GlobalNaviBarLog.logInfo("GNBToolboxDialog", "dismiss");
                super.dismiss();
            } catch (Throwable throwable) {
                GlobalNaviBarLog.errorAlt("GNBToolboxDialog", "dismiss exception, e=" + throwable);
                throwable.printStackTrace();
            }

        }
    }

    /**
     * Optional; custom-button clicks still dismiss and track when no listener is set.
     */
    public void setCustomButtonListener(OnCustomButtonClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "99083")) {
            $ipChange.ipc$dispatch("99083", new Object[]{this, listener});
        } else {
            this.customButtonListener = listener;
        }
    }

    /**
     * Normalises the caller's array: JSONObject items are kept, other Map items are serialised and
     * parsed back into a JSONObject, and everything else, nulls included, is dropped. For example,
     * an array of a JSONObject, a string and a HashMap becomes two entries; a null array gives an
     * empty list.
     */
    public void setCustomButtons(JSONArray customButtons) {
        if (AndroidInstantRuntime.support($ipChange, "99065")) {
            $ipChange.ipc$dispatch("99065", new Object[]{this, customButtons});
        } else {
            JSONArray filterCustomButtons = new JSONArray();
            if (customButtons != null) {
                for (int i = 0; i < customButtons.size(); ++i) {
                    Object object = customButtons.get(i);
                    if (object instanceof JSONObject) {
                        filterCustomButtons.add((JSONObject) object);
                    } else if (object instanceof Map) {
                        // The JSON round trip turns an arbitrary Map into a JSONObject so the
                        // binder can read name, icon and redPointCount the same way for every
                        // button.
                        filterCustomButtons.add(JSONObject.parseObject(JSON.toJSONString(object)));
                    }
                }
            }

            GlobalNaviBarLog.logInfo("GNBToolboxDialog", "setCustomButtons filterCustomButtons=" + filterCustomButtons);
            // Replaces the adapter's whole list and redraws every cell; getItemCount still caps
            // how many of these are shown.
            this.actionAdapter.customButtons = filterCustomButtons;
            this.actionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the message-center default action shows this count, and only when the config has not
     * disabled it; a full redraw applies it.
     */
    public void setMessageCount(int count) {
        if (AndroidInstantRuntime.support($ipChange, "99070")) {
            $ipChange.ipc$dispatch("99070", new Object[]{this, count});
        } else {
            this.actionAdapter.messageCount = count;
            this.actionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stored only; it takes effect on the next show, bind or click that reads it.
     */
    public void setChannelCode(String channelCode) {
        if (AndroidInstantRuntime.support($ipChange, "99061")) {
            $ipChange.ipc$dispatch("99061", new Object[]{this, channelCode});
        } else {
            this.channelCode = channelCode;
        }
    }

    // The dialog listens to its own dismissal; any other listener is rejected.
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "99077")) {
            $ipChange.ipc$dispatch("99077", new Object[]{this, listener});
        } else {
            // The listener is passed to super before the check, and the constructor passes this,
            // so construction succeeds; any other listener leads to a RuntimeException.
            super.setOnDismissListener(listener);
            if (listener != this) {
                GlobalNaviBarLog.errorAlt("GNBToolboxDialog", "setOnDismissListener listener is not this, listener=" + listener + " this=" + this);
                throw new RuntimeException("GNBToolboxDialog setOnDismissListener is not supported.");
            }
        }
    }

    /**
     * Reports how long the dialog stayed open as a custom event. For example, if trackDialogExpo
     * set showTimeMillis to 10000 and dismissal comes at 13500, expoDuration is "3500".
     */
    public void onDismiss(DialogInterface dialog) {
        if (AndroidInstantRuntime.support($ipChange, "99054")) {
            $ipChange.ipc$dispatch("99054", new Object[]{this, dialog});
        } else {
            GlobalNaviBarLog.logInfo("GNBToolboxDialog", "dialog life onDismiss channelCode=" + this.channelCode);
            Map<String, String> event = new HashMap();
            event.put("expoDuration", String.valueOf(System.currentTimeMillis() - this.showTimeMillis));
            UTTrackerUtil.customAdvance("19997", "_gnb_toolbox_expo_duration", event);
            GlobalNaviBarLog.logInfo("GNBToolboxDialog", "onDismiss UTTrackerUtil.customAdvance eventId=19997 arg1=_gnb_toolbox_expo_duration params=" + JsonUtil2.toJsonString(event));
        }
    }

    /**
     * Stores the caller's map itself; later changes to that map show up in records built after
     * them.
     */
    public void setExtraParams(Map<String, String> extraParams) {
        if (AndroidInstantRuntime.support($ipChange, "99057")) {
            $ipChange.ipc$dispatch("99057", new Object[]{this, extraParams});
        } else {
            this.extraParams = extraParams;
        }
    }

    /**
     * Lays out default actions first, at positions 0 to defaultActions.size()-1, followed by
     * custom buttons, and attaches per-cell click and exposure tracking.
     */
    public class ActionAdapter extends RecyclerView.Adapter {
        private static transient IpChange $ipChange;
        /**
         * Unread-message count set by setMessageCount; starts at 0, so no badge appears until it
         * is set.
         */
        int messageCount = 0;
        /**
         * Filtered list from setCustomButtons; stays null until that call, and getItemCount counts
         * no custom cells while it is null.
         */
        JSONArray customButtons;
        /**
         * Built once when the adapter is created, so config changes after that do not reach the
         * grid.
         */
        @NonNull
        private final List<ToolboxAction> defaultActions = this.createDefaultActions();

        /**
         * Starts from six built-in actions and applies getDefaultActionConfig: for each
         * object-valued entry whose key matches an action's config key, hidden=true removes the
         * action, and otherwise non-empty name and schemeUrl values replace the defaults.
         * Non-object values, empty keys and keys that match no action are ignored.
         */
        @NonNull
        private List<ToolboxAction> createDefaultActions() {
            if (AndroidInstantRuntime.support($ipChange, "99182")) {
                return ((List) $ipChange.ipc$dispatch("99182", new Object[]{this}));
            } else {
                // A mutable ArrayList, because config can remove entries and change their names
                // and URLs.
                List<ToolboxAction> defaultActions = new ArrayList<ToolboxAction>() {
                    {
                        this.add(new ToolboxAction("home", "回到首页", R.drawable.ic_gnb_home, "eleme://home?to_top=true"));
                        this.add(new ToolboxAction("msg_center", "消息中心", R.drawable.ic_gnb_msg_center, "eleme://message_center_v2"));
                        this.add(new ToolboxAction("cart", "购物车", R.drawable.ic_gnb_cart, "eleme://carts?alsccarts=true"));
                        this.add(new ToolboxAction("personal_center", "个人中心", R.drawable.ic_gnb_personal_center, "eleme://my_tab"));
                        this.add(new ToolboxAction("feedback", "意见反馈", R.drawable.ic_gnb_feedback, "eleme://weex_page?weex_tpl=https%3A%2F%2Fpages.delivery.example%2Fapp%2Fmini-foundation%2Ffeedbackpage%2Findex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom&page_name=feedback"));
                        this.add(new ToolboxAction("customer_service", "我的客服", R.drawable.ic_gnb_customer_service, "eleme://web?url=https%3A%2F%2Fsupport.delivery.example%2Fservice-center-new%2F%3FchannelId%3D1380"));
                    }
                };
                // A null config leaves all six built-in actions unchanged.
                JSONObject history = GNBToolboxDialog.this.historyStore.getDefaultActionConfig();
                if (history != null) {
                    Set<Map.Entry<String, Object>> entrySet = history.entrySet();
                    if (entrySet != null) {
                        for (Map.Entry<String, Object> entry : entrySet) {
                            if (entry != null && entry.getValue() instanceof JSONObject) {
                                for (ToolboxAction defaultAction : defaultActions) {
                                    // Config keys are matched against configKey, never against the
                                    // display name, so renaming an action does not change how it
                                    // is configured.
                                    if (defaultAction != null && !TextUtils.isEmpty(entry.getKey()) && TextUtils.equals(entry.getKey(), defaultAction.getConfigKey())) {
                                        JSONObject actionConfig = (JSONObject) entry.getValue();
                                        // Only an explicit true hides an action; a missing key or
                                        // false keeps it. The break right after remove leaves the
                                        // inner loop before the iterator can notice the changed
                                        // list.
                                        if (JsonUtil2.hasKey(actionConfig, "hidden") && JsonUtil2.getBoolean(actionConfig, "hidden") == Boolean.TRUE) {
                                            defaultActions.remove(defaultAction);
                                            break;
                                        }

                                        String name;
                                        // An empty or missing name keeps the current label; the
                                        // same rule applies to schemeUrl below.
                                        if (JsonUtil2.hasKey(actionConfig, "name")) {
                                            name = JsonUtil2.getString(actionConfig, "name");
                                            if (!TextUtils.isEmpty(name)) {
                                                defaultAction.setName(name);
                                            }
                                        }

                                        if (JsonUtil2.hasKey(actionConfig, "schemeUrl")) {
                                            name = JsonUtil2.getString(actionConfig, "schemeUrl");
                                            if (!TextUtils.isEmpty(name)) {
                                                defaultAction.setSchemeUrl(name);
                                            }
                                        }
                                        // Each config entry changes at most one action, the first
                                        // with a matching key.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                GlobalNaviBarLog.logInfo("GNBToolboxDialog", "generateDefaultActions defaultActions=" + JsonUtil2.toJsonString(defaultActions));
                return defaultActions;
            }
        }

        /**
         * Every cell is a GNBToolboxActionView; viewType is not used to pick a different view.
         */
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return this.createActionViewHolder(parent, viewType);
        }

        @NonNull
        public ViewHolder createActionViewHolder(@NonNull ViewGroup parent, int viewType) {
            return AndroidInstantRuntime.support($ipChange, "99236") ? (ViewHolder) $ipChange.ipc$dispatch("99236", new Object[]{this, parent, viewType}) : new ViewHolder(new GNBToolboxActionView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            this.bindActionView((ViewHolder) holder, position);
        }

        /**
         * Fills one cell as either a default action or a custom button, based on position, gives
         * it a click handler, and tags it for exposure with the shared params and trackable. A
         * position that points past the custom list, or at a null entry, keeps the view's previous
         * content but still gets re-tagged.
         */
        public void bindActionView(@NonNull ViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "99222")) {
                $ipChange.ipc$dispatch("99222", new Object[]{this, holder, position});
            } else {
                GNBToolboxActionView toolboxActionView = (GNBToolboxActionView) holder.itemView;
                // Shared by this cell's exposure tag and click tracking, so both report the same
                // SPM.
                UTTrackerUtil.SpmTrackable trackable = new UTTrackerUtil.BaseSpmTrackable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpma() {
                        if (AndroidInstantRuntime.support($ipChange, "98906")) {
                            return (String) $ipChange.ipc$dispatch("98906", new Object[]{this});
                        } else {
                            return "a2ogi";
                        }
                    }
                    @Override
                    public String getSpmb() {
                        if (AndroidInstantRuntime.support($ipChange, "98909")) {
                            return (String) $ipChange.ipc$dispatch("98909", new Object[]{this});
                        } else {
                            return "bx903995";
                        }
                    }
                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support($ipChange, "98912")) {
                            return (String) $ipChange.ipc$dispatch("98912", new Object[]{this});
                        } else {
                            return "cx156227";
                        }
                    }
                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support($ipChange, "98914")) {
                            return (String) $ipChange.ipc$dispatch("98914", new Object[]{this});
                        }
                        // The last segment is the 1-based cell position: position 0 gives suffix
                        // _1, and the first custom button after six defaults gives _7.
                        return "dx204971_" + (position + 1);
                    }
                };
                // Built fresh for each bind and captured by the click handler, so a click reports
                // the params from the last bind, not the current dialog state.
                final Map<String, String> params = new HashMap();
                if (GNBToolboxDialog.this.extraParams != null) {
                    params.putAll(GNBToolboxDialog.this.extraParams);
                }

                params.put("iconBizType", GNBToolboxDialog.this.channelCode);
                params.put("showTimeMillis", String.valueOf(GNBToolboxDialog.this.showTimeMillis));
                // Positions below the default count show defaults; with six defaults, position 6
                // is custom index 0.
                if (position < this.defaultActions.size()) {
                    final ToolboxAction action = (ToolboxAction) this.defaultActions.get(position);
                    params.put("iconname", action.name);
                    toolboxActionView.setName(action.name);
                    toolboxActionView.setIcon(action.iconResId);
                    // The badge is tied to the message-center icon resource, not to the config
                    // key; every other default action shows a count of 0.
                    int count = action.iconResId == R.drawable.ic_gnb_msg_center && !GNBToolboxDialog.this.historyStore.isMsgCountDisabled() ? this.messageCount : 0;
                    toolboxActionView.setCount(count);
                    toolboxActionView.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        public void onClick(View v) {
                            if (AndroidInstantRuntime.support($ipChange, "99251")) {
                                $ipChange.ipc$dispatch("99251", new Object[]{this, v});
                            } else {
                                try {
                                    // Dismisses before dispatching, so the dialog closes before
                                    // the target page opens; the click is tracked after dispatch,
                                    // and a throwable at any step is logged and stops the steps
                                    // after it.
                                    GNBToolboxDialog.this.dismiss();
                                    SchemeDispatcher.dispatchUrl(GNBToolboxDialog.this.getContext(), action.schemeUrl);
                                    UTTrackerUtil.trackClick(v, "", params, trackable);
                                    GlobalNaviBarLog.infoAlt("GNBToolboxDialog", "toolboxActionView.onClick defaultAction=" + JsonUtil2.toJsonString(action) + " trackClick.args=" + JsonUtil2.toJsonString(params));
                                } catch (Throwable throwable) {
                                    GlobalNaviBarLog.errorAlt("GNBToolboxDialog", "toolboxActionView.onClick exception, defaultAction=" + JsonUtil2.toJsonString(action) + " e=" + throwable);
                                    throwable.printStackTrace();
                                }

                            }
                        }
                    });
                } else {
                    // Custom positions are relative to the current default count, so hiding
                    // defaults through config moves custom buttons to lower grid positions.
                    int customIndex = position - this.defaultActions.size();
                    if (this.customButtons != null && customIndex < this.customButtons.size()) {
                        final JSONObject customButton = JsonUtil2.getJSONObjectAt(this.customButtons, customIndex);
                        if (customButton != null) {
                            String customButtonName = JsonUtil2.getString(customButton, "name");
                            params.put("iconname", customButtonName);
                            String icon = JsonUtil2.getString(customButton, "icon");
                            String redPointCount = JsonUtil2.getString(customButton, "redPointCount");
                            toolboxActionView.setName(customButtonName);
                            toolboxActionView.setIcon(icon);
                            // Only an all-digit count is shown: "12" gives 12, while "-1", "3a" or
                            // an empty value give 0.
                            toolboxActionView.setCount(!TextUtils.isEmpty(redPointCount) && TextUtils.isDigitsOnly(redPointCount) ? Integer.parseInt(redPointCount) : 0);
                            toolboxActionView.setOnClickListener(new View.OnClickListener() {
                                private static transient IpChange $ipChange;

                                public void onClick(View v) {
                                    if (AndroidInstantRuntime.support($ipChange, "99106")) {
                                        $ipChange.ipc$dispatch("99106", new Object[]{this, v});
                                    } else {
                                        try {
                                            // The listener gets the same JSONObject stored in
                                            // customButtons, and is called only after dismissal
                                            // has started.
                                            GNBToolboxDialog.this.dismiss();
                                            if (GNBToolboxDialog.this.customButtonListener != null) {
                                                GNBToolboxDialog.this.customButtonListener.onCustomButtonClick(customButton);
                                            }

                                            UTTrackerUtil.trackClick(v, "", params, trackable);
                                            GlobalNaviBarLog.infoAlt("GNBToolboxDialog", "toolboxActionView.onClick customButton=" + customButton + " trackClick.args=" + JsonUtil2.toJsonString(params));
                                        } catch (Throwable throwable) {
                                            GlobalNaviBarLog.errorAlt("GNBToolboxDialog", "toolboxActionView.onClick exception, customButton=" + customButton + " e=" + throwable);
                                            throwable.printStackTrace();
                                        }

                                    }
                                }
                            });
                        }
                    }
                }

                // Every bound cell gets its exposure tag, including cells whose content was not
                // filled above.
                UTTrackerUtil.setExpoTagForDialog(toolboxActionView, "", params, trackable);
                GlobalNaviBarLog.logInfo("GNBToolboxDialog", "toolboxActionView setExpoTagForDialog args=" + JsonUtil2.toJsonString(params));
            }
        }

        // Default actions plus custom buttons, capped by the configured maximum.
        public int getItemCount() {
            // Example: with six defaults, four custom buttons and a maximum of 3, the grid has 6 +
            // 3 = 9 cells; with no custom buttons set, it has only the defaults.
            return AndroidInstantRuntime.support($ipChange, "99201") ? (Integer) $ipChange.ipc$dispatch("99201", new Object[]{this}) :
                    this.defaultActions.size() + (this.customButtons != null ? Math.min(this.customButtons.size(), GNBToolboxDialog.this.historyStore.getMaxCustomButtonCount()) : 0);
        }
    }

    /**
     * Called on a custom-button click after the dialog has begun dismissing, with that button's
     * normalised JSONObject.
     */
    public interface OnCustomButtonClickListener {
        void onCustomButtonClick(@NonNull JSONObject customButton);
    }

    /**
     * One built-in grid entry. configKey and the icon are fixed at construction, while name and
     * schemeUrl can be changed by the default-action config.
     */
    public static class ToolboxAction implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * The key used to match entries in the default-action config; it is never shown to the
         * user.
         */
        private final String configKey;
        private String name;
        /**
         * The message-center badge check in bindActionView compares this value with a specific
         * drawable.
         */
        @DrawableRes
        private final int iconResId;
        private String schemeUrl;

        public ToolboxAction(String configKey, String name, int iconResId, String schemeUrl) {
            this.configKey = configKey;
            this.name = name;
            this.iconResId = iconResId;
            this.schemeUrl = schemeUrl;
        }

        public String getConfigKey() {
            return AndroidInstantRuntime.support($ipChange, "98929") ? (String) $ipChange.ipc$dispatch("98929", new Object[]{this}) : this.configKey;
        }

        public String getName() {
            return AndroidInstantRuntime.support($ipChange, "98937") ? (String) $ipChange.ipc$dispatch("98937", new Object[]{this}) : this.name;
        }

        /**
         * Called only for a non-empty configured name, so an action keeps a label.
         */
        public void setName(String name) {
            if (AndroidInstantRuntime.support($ipChange, "98943")) {
                $ipChange.ipc$dispatch("98943", new Object[]{this, name});
            } else {
                this.name = name;
            }
        }

        public int getIconResId() {
            return AndroidInstantRuntime.support($ipChange, "98933") ? (Integer) $ipChange.ipc$dispatch("98933", new Object[]{this}) : this.iconResId;
        }

        public String getSchemeUrl() {
            return AndroidInstantRuntime.support($ipChange, "98939") ? (String) $ipChange.ipc$dispatch("98939", new Object[]{this}) : this.schemeUrl;
        }

        /**
         * Called only for a non-empty configured URL; the click handler dispatches whatever value
         * is stored here.
         */
        public void setSchemeUrl(String schemeUrl) {
            if (AndroidInstantRuntime.support($ipChange, "98945")) {
                $ipChange.ipc$dispatch("98945", new Object[]{this, schemeUrl});
            } else {
                this.schemeUrl = schemeUrl;
            }
        }
    }
}
