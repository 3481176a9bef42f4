/*
 * Rejects a page before loading when its config demands a login or a location that the app cannot
 * currently provide, by throwing UnloginException or LocationException. Otherwise it only logs and
 * flushes the trace.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.functions.Consumer;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.page.PageController;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.error.LocationException;
import me.ele.android.lmagex.error.UnloginException;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class SceneConfigCheckTask implements Consumer<PageStateModel> {

    @Override
    public void accept(PageStateModel scene) throws Exception {
        checkSceneConfig(scene);
    }

    public void checkSceneConfig(PageStateModel scene) throws Exception {
        TraceUtil2.log("SceneConfigCheck");

        MagexLogger.logStream(scene.getPageName(), scene.getPageType(), "start sceneConfig check");

        PageConfig config = scene.getPageListener();

        PageConfig.LoginStrategy loginCheck = config.getLoginStrategy();
        if (loginCheck != null && loginCheck.isNeedLogin()) {
            // Login state is read from the StateProvider service, and its enabled flag counts as
            // logged in.
            boolean loggedIn = LMagexInitializer.getService(StateProvider.class).getState().enabled;
            if (!loggedIn) {
                throw new UnloginException("未登录");
            }
        }

        PageConfig.LocationStrategy locationCheck = config.getLocationStrategy();
        if (locationCheck != null && locationCheck.needLocation) {
            PageController.PageInfo info = LMagexInitializer.getService(PageController.class).buildPageInfo(null);

            // Fails when either dimension of the page info built with a null argument is zero or
            // negative. For example, width 120 with height 0 throws.
            if (info.getWidth() <= 0 || info.getHeight() <= 0.)
                throw new LocationException("没有获取到经纬度");
        }

        // Reached only when both checks pass, so the trace is flushed only on success.
        TraceUtil2.flush();
    }

}
