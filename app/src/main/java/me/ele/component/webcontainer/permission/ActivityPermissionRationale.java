/*
 * Wraps the app's PermissionRationale dialog behind the WindVane IWVPermissionRationale interface,
 * so callers of that interface can show and hide a permission rationale.
 */
package me.ele.component.webcontainer.permission;

import android.app.Activity;
import android.taobao.windvane.ele.permission.IWVPermissionRationale;

import me.ele.base.ui.PermissionRationale;

public class ActivityPermissionRationale implements IWVPermissionRationale {
    /**
     * Stays null when the constructor gets a null Activity, which makes both show and hide do
     * nothing.
     */
    PermissionRationale rationaleDialog;

    public ActivityPermissionRationale(Activity context) {
        if (context != null) {
            rationaleDialog = new PermissionRationale(context);
        }

    }

    @Override
    public void showPermissionRationale(String[] permissions) {
        if (rationaleDialog != null) {
            rationaleDialog.showDelayed(permissions, 350L);
        }
    }

    @Override
    public void hidePermissionRationale() {
        if (rationaleDialog != null) {
            rationaleDialog.hide();
        }
    }
}
