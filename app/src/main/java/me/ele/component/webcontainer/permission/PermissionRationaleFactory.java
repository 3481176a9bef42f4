/*
 * Supplies WindVane with permission-rationale handlers by returning a new
 * PermissionRationaleAdapter for each activity passed in, so each handler is bound to that
 * activity; a null activity yields an adapter whose calls do nothing.
 */
package me.ele.component.webcontainer.permission;

import android.app.Activity;
import android.taobao.windvane.ele.permission.IWVPermissionRationale;
import android.taobao.windvane.ele.permission.IWVPermissionRationaleFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PermissionRationaleFactory implements IWVPermissionRationaleFactory {
    private static transient IpChange $ipChange;

    @Override
    public IWVPermissionRationale getPermissionRationale(Activity context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66639")) {
            return (IWVPermissionRationale) ipChange.ipc$dispatch("66639", new Object[]{this, context});
        }
        return new PermissionRationaleAdapter(context);
    }
}
