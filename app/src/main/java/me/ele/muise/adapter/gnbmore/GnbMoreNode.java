/*
 * Wraps a more-menu view as a UI node: it creates or adopts the menu when mounted, applies the
 * color attribute, and turns menu and toolbox clicks into node events. Script-facing methods need
 * a live menu, so when none exists they queue a MenuCreatedCallback in callbackList. The queue is
 * drained when onCreateMountContent builds the menu, or when onMount adopts content while menu is
 * null. onUnmount clears menu, so calls made between unmount and the next mount are queued again,
 * not applied to the old view.
 */
package me.ele.muise.adapter.gnbmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.util.MUSResourcesUtil;

import java.util.ArrayList;

import me.ele.globalnavibar.toolbar.GNBMoreMenu;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbox.GNBToolboxController;

public class GnbMoreNode extends UINode
        implements GNBToolbar.ItemClickListener,
                   GNBToolboxController.CustomButtonListener,
                   GnbConstants {

    /**
     * Set by onCreateMountContent or onMount and cleared by onUnmount; a null value means method
     * calls are deferred.
     */
    private GNBMoreMenu menu;

    // Actions queued until the menu view has been created.
    ArrayList<MenuCreatedCallback> callbackList = new ArrayList<>(3);

    public GnbMoreNode(int nodeId) {
        super(nodeId);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        // Registers this node as the menu's click listener so item clicks arrive in onItemClick
        // and become MENU_CLICK_EVENT.
        menu = new GNBMoreMenu(context);
        menu.setOnMoreClickListener(this);
        runPendingCallbacks(menu);
        return menu;
    }

    /**
     * Runs queued actions in order, then empties the list so none runs twice. For example,
     * customMsgCount(5) before mount queues one callback, which calls menu.customMsgCount(5) here.
     * A throw is logged and ends the loop before clear, so the list is left intact.
     */
    private void runPendingCallbacks(GNBMoreMenu menu) {
        try {
            if(null != callbackList) {
                for (MenuCreatedCallback callback : callbackList) {
                    callback.onMenuCreated(menu);
                }
                callbackList.clear();
            }
        } catch (Throwable tr) {
            MUSLog.e(TAG, "callbackMenuCreated error:" + Log.getStackTraceString(tr));
        }
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        if(content instanceof GNBMoreMenu){
            GNBMoreMenu menu = (GNBMoreMenu) content;
            // The attribute holds the int that setColor already parsed, so it is cast without
            // parsing again.
            final Object colorValue = getAttribute(COLOR_PROP);
            if (null != colorValue) {
                final int color = (int) colorValue;
                menu.setColor(color);
            }

            // Only adopts content when no menu is tracked, such as after onUnmount, and drains the
            // queue against it then.
            if(null == this.menu) {
                this.menu = menu;
                runPendingCallbacks(this.menu);
                // Leaves any existing click listener alone and otherwise makes the menu handle its
                // own clicks.
                if (!this.menu.hasOnClickListeners()) {
                    this.menu.setOnClickListener(this.menu);
                }
            }
        }
        super.onMount(instance, content);
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject params) {
        // Reached through the listener passed to initToolbox in applyCustomButtons.
        fireEvent(BOX_MENU_CLICK_EVENT, params);
    }

    @Override
    public void onItemClick(JSONObject data) {
        fireEvent(MENU_CLICK_EVENT, data);
    }

    @MUSNodeProp(name = COLOR_PROP)
    public void setColor(String color){
        MUSLog.d(TAG, "setColor:" + color);
        // Stores the parsed color int as an attribute that onMount reads.
        setAttribute(GnbConstants.COLOR_PROP, MUSResourcesUtil.getColor(color));
    }

    @MUSNodeProp(name = COLOR_PROP, refresh = true)
    public void refreshColor(int color){
        MUSLog.d(TAG, "refreshColor:" + color);
        try {
            menu.setColor(color);
        } catch (Throwable tr) {
            MUSLog.e(TAG, "refreshColor error:" + Log.getStackTraceString(tr));
        }
    }

    @MUSMethod
    public void customButtons(String customButtons) {
        MUSLog.d(TAG, "setCustomButtons:" + customButtons);
        final GNBMoreMenu menu = this.menu;
        if(null == menu) {
            callbackList.add(new MenuCreatedCallback() {
                @Override
                public void onMenuCreated(GNBMoreMenu menu) {
                    applyCustomButtons(customButtons, menu);
                }
            });
            return;
        }
        applyCustomButtons(customButtons, menu);
    }

    /**
     * Expects JSON such as {"customButtons":[...]}; the array goes to initToolbox with this node
     * as listener. An empty or null string does nothing, and parse errors are logged.
     */
    private void applyCustomButtons(String customButtons, GNBMoreMenu menu) {
        if (!TextUtils.isEmpty(customButtons)) {
            try {
                JSONObject obj = JSON.parseObject(customButtons);
                JSONArray data = obj.getJSONArray("customButtons");
                menu.initToolbox(data, this);
            } catch (Throwable tr) {
                MUSLog.e(TAG, "setCustomButtons error:" + Log.getStackTraceString(tr));
            }
        }
    }

    @MUSMethod
    public void customMsgCount(int msgCount) {
        MUSLog.d(TAG, "customMsgCount:" + msgCount);
        final GNBMoreMenu menu = this.menu;
        if(null == menu) {
            callbackList.add(new MenuCreatedCallback() {
                @Override
                public void onMenuCreated(GNBMoreMenu menu) {
                    applyCustomMsgCount(msgCount, menu);
                }
            });
            return;
        }
        applyCustomMsgCount(msgCount, menu);
    }

    private void applyCustomMsgCount(int msgCount, GNBMoreMenu menu) {
        try {
            menu.customMsgCount(msgCount);
        } catch (Throwable tr) {
            MUSLog.e(TAG, "customMsgCount error:" + Log.getStackTraceString(tr));
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        // Clearing the reference makes later method calls queue until the next mount.
        this.menu = null;
        super.onUnmount(instance, content);
    }

    @MUSMethod
    public void bindTrackData(@Nullable JSONObject trackData) {
        MUSLog.d(TAG, "bindTrackData:" + trackData);
        final GNBMoreMenu menu = this.menu;
        if(null == menu) {
            callbackList.add(new MenuCreatedCallback() {
                @Override
                public void onMenuCreated(GNBMoreMenu menu) {
                    applyTrackData(trackData, menu);
                }
            });
            return;
        }
        applyTrackData(trackData, menu);
    }

    @MUSMethod
    public void showToolbox() {
        MUSLog.d(TAG, "showToolbox");
        final GNBMoreMenu menu = this.menu;
        if(null == menu) {
            callbackList.add(new MenuCreatedCallback() {
                @Override
                public void onMenuCreated(GNBMoreMenu menu) {
                    menu.showToolbox();
                }
            });
            return;
        }
        menu.showToolbox();
    }

    /**
     * Reads bizCode, bizParams, spma and spmb from trackData. Any error thrown while reading or
     * binding them is logged, not propagated.
     */
    private void applyTrackData(@NonNull JSONObject trackData, GNBMoreMenu menu) {
        try {
            menu.bindTrackData(trackData.getString("bizCode"),
                    trackData.getJSONObject("bizParams"),
                    trackData.getString("spma"),
                    trackData.getString("spmb"));
        } catch (Throwable tr) {
            MUSLog.e(TAG, "bindTrackData error:" + Log.getStackTraceString(tr));
        }
    }

    /**
     * One deferred action, run with the menu once it exists.
     */
    interface MenuCreatedCallback {
        void onMenuCreated(GNBMoreMenu menu);
    }
}
