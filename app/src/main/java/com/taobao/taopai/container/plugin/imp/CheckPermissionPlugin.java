/*
 * A plugin whose payload is a mode string. "record_mode_video" runs the video permission check
 * with the recorder's permission view delegate and marks audio capture as granted. Any other mode
 * runs the picture permission check and marks it as not granted.
 */
package com.taobao.taopai.container.plugin.imp;

import android.app.Activity;

import com.taobao.taopai.business.util.PermissionUtil;

/**
 * 检测拍摄权限
 */
public class CheckPermissionPlugin extends AbstractRecordPlugin {

    @Override
    public void excute(Object data, PluginCallback callback) {
        String mode = (String) data;
        checkPermissions(mode);

    }

    private void checkPermissions(String mode) {
        // mode must be non-null; any value other than "record_mode_video" is treated as picture
        // mode.
        if (mode.equals("record_mode_video")) {
            PermissionUtil.checkTaoPaiVideoPermissionsWithELEView((Activity) mContext.get(),
                    mRecorderModel.getPermissionViewDelegate());
            // The flag is set right after the check call, without reading a result from it.
            mRecorderModel.getAudioCapture().setPermissionGranted(true);
        } else {
            PermissionUtil.checkTaoPaiPicPermissions((Activity) mContext.get());
            mRecorderModel.getAudioCapture().setPermissionGranted(false);
        }
    }

    @Override
    public String getName() {
        return PLUGIN_CHECKPERMISION;
    }
}
