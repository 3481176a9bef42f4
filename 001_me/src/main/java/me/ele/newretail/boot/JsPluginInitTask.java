/*
 * Registers three JS bridge plugin classes with WVPluginManager, each under a string name, so that
 * pages can reach them by that name; RetailInitHelper runs this task before any other, and it
 * keeps no state.
 */
package me.ele.newretail.boot;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.jsbridge.imagepreview.WVUIImagepreview;
import me.ele.newretail.muise.jsplugin.RetailSmartClearJsPlugin;
import me.ele.newretail.muise.jsplugin.RetailSmartJsPlugin;

public class JsPluginInitTask implements InitTask {

    private static transient IpChange $ipChange;

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13280")) {
            ipChange.ipc$dispatch("13280", new Object[]{this});
            return;
        }
        // The string is the name the plugin class is registered under, so changing it changes the
        // name that callers must use.
        WVPluginManager.registerPlugin("WVUIImagepreview", WVUIImagepreview.class);
        WVPluginManager.registerPlugin("RetailSmartJsPlugin", RetailSmartJsPlugin.class);
        WVPluginManager.registerPlugin("RetailSmartClearJsPlugin", RetailSmartClearJsPlugin.class);
    }
}
