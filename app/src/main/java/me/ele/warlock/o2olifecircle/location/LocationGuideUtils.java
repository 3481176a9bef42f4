/*
 * Offers a permission-guide dialog entry point that returns false without using its reason,
 * activity or callback.
 */
package me.ele.warlock.o2olifecircle.location;

import android.app.Activity;

import me.ele.warlock.o2olifecircle.o2ocommon.PermissionGuideCallback;

public class LocationGuideUtils {
    public static boolean showDialogGuide(int autoLocationFailReason, Activity context, PermissionGuideCallback callback) {
        return false;
    }
}
