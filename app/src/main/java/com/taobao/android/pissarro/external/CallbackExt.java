package com.taobao.android.pissarro.external;

/**
 * Callback interface.
 */

public interface CallbackExt extends Callback {

    /**
     * Called when permissions need to be requested.
     */
    void onRequestPermissions(String[] permissions, int requestCode);

    /**
     * Called when the permission result is returned.
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
