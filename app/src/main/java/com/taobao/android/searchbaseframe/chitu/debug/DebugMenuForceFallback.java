/*
 * Debug menu entry that shows and toggles the force-fallback template flag in the misc config.
 */
package com.taobao.android.searchbaseframe.chitu.debug;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;

public class DebugMenuForceFallback implements DebugMenuProvider {

    @Override
    public String getMenuString(Activity activity, IWidget iWidget, SCore core) {
        return "强制降级: " + core.config().misc().FORCE_FALLBACK_TEMPLATE;

    }

    @Override
    public void onClick(Activity activity, IWidget iWidget, SCore core) {
        // The flag is read before the write, so the toast describes the new state: when the flag
        // was true, the toast says fallback is turned off.
        boolean now = core.config().misc().FORCE_FALLBACK_TEMPLATE;
        core.config().misc().setForceFallbackTemplate(!now);
        Toast.makeText(activity, now ? "关闭强制降级" : "开启强制降级", Toast.LENGTH_SHORT).show();
    }
}
