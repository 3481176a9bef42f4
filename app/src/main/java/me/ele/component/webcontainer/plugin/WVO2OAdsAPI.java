/*
 * Forwards every bridge call unchanged to one O2OAdsBridge owned by this plugin instance and
 * returns its answer as the handled flag.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import me.ele.o2oads.O2OAdsBridge;

public class WVO2OAdsAPI extends WVApiPlugin {

    private O2OAdsBridge bridge = new O2OAdsBridge();

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        return bridge.execute(action, params, callback);
    }

}
