/*
 * Handles "wm_open_album" by opening the comment album through CommentAlbumLauncher once the
 * "lshoot" module and the modules it needs are present. invoke asks SplitPluginManager which
 * modules are still required. If none are, it launches at once; otherwise it starts installing
 * them and waits on a listener. The listener launches only when an update reports status 5 and
 * nothing is still required, then unregisters itself.
 */
package me.ele.wm.album;

import com.alibaba.android.split.core.splitinstall.SplitInstallManager;
import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.LogUtil;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.dynamic.track.FlexaTrackUtil;

/**
 * Opens the comment album, installing the "lshoot" feature module first when it is missing.
 */
public class DynamicAlbumAction implements Action3<Object> {
    private static final String TAG = "AlbumUploadActionProxy";

    @Override
    public String getName() {
        return "wm_open_album";
    }

    @Override
    public Object invoke(PageContext2 pageContext2, Object param, Map options, ActionCallback cb) {
        // An empty array means nothing is left to install.
        String[] moduleNames = SplitPluginManager.getInstance().getRequiredModules("lshoot");
        FlexaTrackUtil.trackIntercept("lshoot", null);
        if (moduleNames.length == 0) {
            LogUtil.logStep("dynamicfeature", "AlbumUploadActionProxy", true, "lshoot already install, invoke");
            new CommentAlbumLauncher().launch(pageContext2, param, options, cb);
        } else {
            FlexaTrackUtil.trackInterceptInstall("lshoot");
            LogUtil.logStep("dynamicfeature", "AlbumUploadActionProxy", true, "start install lshoot");
            SplitPluginManager.getInstance().installPlugins(pageContext2.getContext(), moduleNames, new SplitInstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(SplitInstallSessionState state) {
                    handleState(state);
                }

                public void handleState(SplitInstallSessionState state) {
                    // Updates for other modules are ignored; only these three names count toward
                    // the lshoot install.
                    if (state.moduleNames().contains("lshoot") ||
                            state.moduleNames().contains("taopai_lab") ||
                            state.moduleNames().contains("taopai_sdk")) {
                        // Checked again because one module can finish while others are still
                        // pending.
                        String[] moduleNames = SplitPluginManager.getInstance().getRequiredModules("lshoot");
                        // 5: installed
                        if (state.status() == 5 && (moduleNames.length == 0)) {
                            LogUtil.logResult("dynamicfeature", "AlbumUploadActionProxy", true, "lshoot install success");
                            new CommentAlbumLauncher().launch(pageContext2, param, options, cb);
                            // Unregistering after the launch keeps later updates from opening the
                            // album a second time.
                            SplitInstallManager manager = SplitInstallManagerFactory.create(pageContext2.getContext());
                            manager.unregisterListener(this);
                        }
                        // 6: failed
                        if (state.status() == 6) {
                            // A failure is only tracked, per module with its error code; the album
                            // is not opened and cb is not called here.
                            for (String name :state.moduleNames()) {
                                FlexaTrackUtil.trackInterceptInstallFailed(name, state.errorCode());
                            }
                        }
                    }
                }
            });
        }
        return null;
    }
}
