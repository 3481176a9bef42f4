package me.ele.altriax.launcher.bootstrap.ele;

import me.ele.altriax.launcher.bootstrap.ele.callback.ColdStartCallback;
import me.ele.altriax.launcher.common.state.AltriaXLaunchState;

/**
 * Told once when the app first comes to the foreground; reports to its callback whether the boot
 * may be finished, which it may once the launch is past the privacy protocol check.
 */
public class ETWebViewProvider implements ColdStartCallback {
    public PermissionCallback callback;

    @Override
    public void onColdStart() {
        if (callback != null) {
            callback.onResult(AltriaXLaunchState.getInstance().isLaunched());
        }
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }
}
