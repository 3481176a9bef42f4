/*
 * Stand-in for the ad SDK's exit-install listener (com.bytedance.sdk.openadsdk): told when the
 * user leaves the app-install prompt shown on exit.
 */
package com.bytedance.sdk.openadsdk;

public interface ExitInstallListener {

    void onExitInstall();
}
