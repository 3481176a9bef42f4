/*
 * Exposes the same more-menu as a platform view component named gnb-more. The menu is built in the
 * constructor and returned from getView, so unlike the node adapter every JS method acts on it
 * directly, with no queue. Toolbar item clicks and toolbox button clicks are fired back as events,
 * and the JS methods that touch the menu log and swallow their own errors.
 */
package me.ele.muise.adapter.gnbmore;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_uikit.util.MUSResourcesUtil;

import io.unicorn.plugin.platform.WeexPlatformView;

import me.ele.globalnavibar.toolbar.GNBMoreMenu;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbox.GNBToolboxController;

public class GnbMoreViewComponent extends WeexPlatformView
        implements GNBToolbar.ItemClickListener,
                   GNBToolboxController.CustomButtonListener,
                   GnbConstants {

    public static final String NAME = "gnb-more";

    private GNBMoreMenu menu;

    public GnbMoreViewComponent(Context context, int id) {
        super(context, id);
        // Creating the menu here means later calls never need to wait for the view.
        menu = new GNBMoreMenu(getContext());
        menu.setOnMoreClickListener(this);
    }

    @Override
    public View getView() {
        return menu;
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject params) {
        fireEvent(BOX_MENU_CLICK_EVENT, params);
    }

    @Override
    public void onItemClick(JSONObject data) {
        fireEvent(MENU_CLICK_EVENT, data);
    }

    @WXComponentProp(name = COLOR_PROP)
    public void setColor(String color){
        MUSLog.d(TAG, "setColor:" + color);
        // A purely numeric value is treated as a color number and turned into a hex string.
        if(TextUtils.isDigitsOnly(color)){
            // For example, "16777215" becomes "#ffffff" before the color is parsed.
            color = "#"+Long.toHexString(Long.parseLong(color));
        }
        final int colorValue = MUSResourcesUtil.getColor(color);
        // Off the main thread, the view update is posted to the menu's message queue; on the main
        // thread it runs at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            menu.post(new Runnable() {
                @Override
                public void run() {
                    applyColor(colorValue);
                }
            });
        } else {
            applyColor(colorValue);
        }
    }

    private void applyColor(int color){
        menu.setColor(color);
    }

    @JSMethod
    public void customButtons(String customButtons) {
        MUSLog.d(TAG, "setCustomButtons:" + customButtons);
        // Empty input is skipped, and passing this as listener routes toolbox button taps to
        // onCustomButtonClick.
        if (!TextUtils.isEmpty(customButtons)) {
            try {
                JSONObject obj = JSON.parseObject(customButtons);
                JSONArray data = obj.getJSONArray("customButtons");
                menu.initToolbox(data, this);
            } catch (Throwable tr) {
                MUSLog.e(TAG, "initToolbox error:" + Log.getStackTraceString(tr));
            }
        }
    }

    @JSMethod
    public void customMsgCount(int msgCount) {
        MUSLog.d(TAG, "customMsgCount:" + msgCount);
        try {
            menu.customMsgCount(msgCount);
        } catch (Throwable tr) {
            MUSLog.e(TAG, "customMsgCount error:" + Log.getStackTraceString(tr));
        }
    }

    @JSMethod
    public void bindTrackData(@NonNull String data) {
        MUSLog.d(TAG, "bindTrackData:" + data);
        try {
            JSONObject obj = JSONObject.parseObject(data);
            menu.bindTrackData(obj.getString("bizCode"), obj.getJSONObject("bizParams"), obj.getString("spma"), obj.getString("spmb"));
        } catch (Throwable tr) {
            MUSLog.e(TAG, "customMsgCount error:" + Log.getStackTraceString(tr));
        }
    }

    @JSMethod
    public void showToolbox() {
        MUSLog.d(TAG, "showToolbox");
        try {
            menu.showToolbox();
        } catch (Throwable tr) {
            MUSLog.e(TAG, "showToolbox error:" + Log.getStackTraceString(tr));
        }
    }

}
