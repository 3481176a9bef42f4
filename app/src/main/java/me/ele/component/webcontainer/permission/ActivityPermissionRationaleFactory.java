/*
 * Implements the WindVane rationale factory by building a new ActivityPermissionRationale on every
 * call; a null Activity yields one that does nothing.
 */
package me.ele.component.webcontainer.permission;

import android.app.Activity;
import android.taobao.windvane.ele.permission.IWVPermissionRationale;
import android.taobao.windvane.ele.permission.IWVPermissionRationaleFactory;

public class ActivityPermissionRationaleFactory implements IWVPermissionRationaleFactory {
    @Override
    public IWVPermissionRationale getPermissionRationale(Activity context) {
        return new ActivityPermissionRationale(context);
    }
}
