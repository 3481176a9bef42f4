package com.taobao.android.xsearchplugin.weex.util;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.chitu.debug.DebugMenuProvider;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * Debug menu entry that turns the weex error alert off and on.
 */
public class DebugMenuDisableErrorAlert implements DebugMenuProvider {
    @Override
    public String getMenuString(Activity activity, IWidget widget, SCore core) {
        return "禁用错误弹窗: " + core.config().misc().DISABLE_WEEX_ALERT;
    }

    @Override
    public void onClick(Activity activity, IWidget widget, SCore core) {
        boolean now = core.config().misc().DISABLE_WEEX_ALERT;
        core.config().misc().setDisableWeexAlert(!now);
        Toast.makeText(activity, now ? "开启错误弹窗" : "禁用错误弹窗", Toast.LENGTH_SHORT).show();
    }
}
