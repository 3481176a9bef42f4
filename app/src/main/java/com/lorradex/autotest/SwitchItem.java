/*
 * Pairs a title with an on/off flag that defaults to false. Each accessor offers the call to the
 * patch hook first. Title has a setter but no getter, so readers use the public field.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = { 0, 1, 347, 1313})
public class SwitchItem {

    // Hot-patch hook; calls are redirected to it when a patch is installed.
    private static transient IpChange $ipChange;

    public boolean  enabled;
    public String title ;

    /*
     * 是否已经启用
     */
    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193715")) {
            // The patched result is unboxed from Boolean, so a null result throws
            // NullPointerException.
            return (Boolean) change.ipc$dispatch("193715", new Object[]{this});
        }
        return enabled;
    }

    public  void setEnabled(boolean v){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193728")) {
            change.ipc$dispatch("193728", new Object[]{this, Boolean.valueOf(v)});
            return  ;
        }
        this.enabled = v;
    }

    public  void setTitle(String title){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193745")) {
            change.ipc$dispatch("193745", new Object[]{this, title});
            return  ;
        }
        this.title = title;
    }
}
