/*
 * Registers two JavaScript bridge plugin classes with WVPluginManager when the retail startup task
 * runs, binding each class to the name page scripts use to call it, unless $ipChange reports
 * support for this method's dispatch id, in which case that handler runs instead.
 */
package me.ele.newretail.boot;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.jsbridge.imagepreview.WVUIImagepreview;
import me.ele.newretail.muise.jsplugin.RetailSmartJsPlugin;

public class JsPluginRegisterTask implements RetailTask {
    private static transient IpChange $ipChange;

    @Override // me.ele.newretail.boot.RetailTask
    public void execute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9458")) {
            ipChange.ipc$dispatch("9458", new Object[]{this});
            return;
        }
        WVPluginManager.registerPlugin("WVUIImagepreview", WVUIImagepreview.class);
        WVPluginManager.registerPlugin("RetailSmartJsPlugin", RetailSmartJsPlugin.class);
    }
}
