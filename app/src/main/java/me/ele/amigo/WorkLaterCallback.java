/*
 * Callback told whether releasing a patch APK succeeded.
 */
package me.ele.amigo;

public interface WorkLaterCallback {

    void onPatchApkReleased(boolean isSuccess);
}
