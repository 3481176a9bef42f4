/*
 * Exposes a GNBMoreMenu as a platform view, with the menu built in the constructor and returned by
 * getView. Script-called methods act directly on that menu and log failures instead of throwing.
 * Menu item clicks and toolbox button clicks are forwarded as "gnbmenuclick" and "gnbboxmenuclick"
 * events. Color changes may come from any thread and are posted to the main thread when needed.
 */
package me.ele.muise.adapter.gnbmore;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_uikit.util.MUSResourcesUtil;

import io.unicorn.plugin.platform.WeexPlatformView;

import me.ele.globalnavibar.toolbar.GNBMoreMenu;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbox.GNBToolboxManager;

/**
 * <MoreMenu> component: Wrap UI component into MoreMenu, supporting GNBToolbox/Track out-of-box.
 */
public class MoreMenuPlatformView extends WeexPlatformView implements GNBToolbar.ItemClickListener, GNBToolboxManager.ToolboxListener, MoreMenuListener {
    /**
     * Holds the same text as the log tag used throughout this class.
     */
    public static final String NAME = "gnb-more";
    /**
     * Assigned once in the constructor and never reassigned, so the methods below need no null
     * check.
     */
    private GNBMoreMenu menu;

    public MoreMenuPlatformView(Context context, int viewId) {
        super(context, viewId);
        menu = new GNBMoreMenu(getContext());
        menu.setOnMoreClickListener(this);
    }

    @Override
    public View getView() {
        return menu;
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject jsonObject) {
        fireEvent("gnbboxmenuclick", jsonObject);
    }

    @Override
    public void onItemClick(JSONObject item) {
        fireEvent("gnbmenuclick", item);
    }

    @WXComponentProp(name = "color")
    public void setColor(String colorStr) {
        MUSLog.d("gnb-more", "setColor:" + colorStr);
        // A purely numeric string is treated as a decimal color value and turned into hex. For
        // example, "16711680" becomes "#ff0000" before it is parsed.
        if (TextUtils.isDigitsOnly(colorStr)) {
            colorStr = "#" + Long.toHexString(Long.parseLong(colorStr));
        }
        final int color = MUSResourcesUtil.getColor(colorStr);
        // View changes must happen on the main thread, so calls from other threads are posted to
        // the menu's message queue. On the main thread the color is applied immediately.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            menu.post(new Runnable() {
                @Override public void run() {
                    applyColor(color);
                }
            });
        } else {
            applyColor(color);
        }
    }

    private void applyColor(int color) {
        menu.setColor(color);
    }

    @JSMethod
    public void customButtons(String buttonStr) {
        MUSLog.d("gnb-more", "setCustomButtons:" + buttonStr);
        // A null or empty string is ignored. Otherwise a JSON object with a "customButtons" array
        // is expected, and any failure is logged.
        if (!TextUtils.isEmpty(buttonStr)) {
            try {
                JSONObject jsonObject = JSON.parseObject(buttonStr);
                menu.initToolbox(jsonObject.getJSONArray("customButtons"), this);
            } catch (Throwable error) {
                MUSLog.e("gnb-more", "initToolbox error:" + Log.getStackTraceString(error));
            }
        }
    }

    @JSMethod
    public void customMsgCount(int msgCount) {
        MUSLog.d("gnb-more", "customMsgCount:" + msgCount);
        try {
            menu.customMsgCount(msgCount);
        } catch (Throwable error) {
            MUSLog.e("gnb-more", "customMsgCount error:" + Log.getStackTraceString(error));
        }
    }

    @JSMethod
    public void bindTrackData(@NonNull String trackData) {
        MUSLog.d("gnb-more", "bindTrackData:" + trackData);
        try {
            // Expects a JSON string with "bizCode", "bizParams" (an object), "spma" and "spmb",
            // which are passed to bindTrackData in that order.
            JSONObject jsonObject = JSONObject.parseObject(trackData);
            menu.bindTrackData(jsonObject.getString("bizCode"),
                    jsonObject.getJSONObject("bizParams"),
                    jsonObject.getString("spma"), jsonObject.getString("spmb"));
        } catch (Throwable error) {
            MUSLog.e("gnb-more", "customMsgCount error:" + Log.getStackTraceString(error));
        }
    }

    @JSMethod
    public void showToolbox() {
        MUSLog.d("gnb-more", "showToolbox");
        try {
            // Failures are logged so that a script call never throws back into the caller.
            menu.showToolbox();
        } catch (Throwable error) {
            MUSLog.e("gnb-more", "showToolbox error:" + Log.getStackTraceString(error));
        }
    }

}
