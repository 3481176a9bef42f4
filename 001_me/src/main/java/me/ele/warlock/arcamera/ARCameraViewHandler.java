/*
 * Connects the JS bridge actions "takePhoto" and "choosePhotoLibrary" to the current ARCameraView
 * through its static instance. Both actions return true even when no view or preview exists and
 * nothing happens, and any other action returns false.
 */
package me.ele.warlock.arcamera;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class ARCameraViewHandler extends WVApiPlugin {
    
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {

        if ("takePhoto".equals(action)) {
            if (ARCameraView.getInstance() != null && ARCameraView.getInstance().getCameraViewDelegate() != null) {
                ARCameraView.getInstance().takePicture();
            }
            return true;
        } else if ("choosePhotoLibrary".equals(action)) {
            if (ARCameraView.getInstance() != null) {
                ARCameraView.getInstance().choosePhotoLibrary(mContext);
            }
            return true;
        } else {
            return false;
        }
    }
}
