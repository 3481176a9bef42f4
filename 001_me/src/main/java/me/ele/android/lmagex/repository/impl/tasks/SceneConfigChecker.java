/*
 * Checks a page config's login and location requirements before the page loads, and throws to stop
 * the load when either one is unmet. As a Consumer it can sit in a stream, where an exception
 * thrown from accept becomes that stream's error. Each check runs only when the config carries the
 * matching strategy with its flag set.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.functions.Consumer;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.api.login.LoginService;
import me.ele.android.lmagex.navigation.Navigator;
import me.ele.android.lmagex.exception.LocationUnavailableException;
import me.ele.android.lmagex.error.LoginRequiredException;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class SceneConfigChecker implements Consumer<PageStateModel> {
    @Override
    public void accept(PageStateModel scene) throws Exception {
        checkSceneConfig(scene);
    }

    public void checkSceneConfig(PageStateModel scene) throws Exception {
        TraceUtil2.logInfo("SceneConfigCheck");
        MistLogger.logStreamInfo(scene.getPageId2(), scene.getTrackingName(), "start sceneConfig check");
        PageConfig pageConfig = scene.getListener();
        PageConfig.LoginStrategy loginStrategy = pageConfig.getLoginStrategy();
        if (loginStrategy != null) {
            if (loginStrategy.isNeedLogin()) {
                LoginService loginService = LMagexInitializer.getService(LoginService.class);
                // A config that requires login fails with LoginRequiredException whenever the
                // login service reports the session as logged out.
                if (!loginService.getSession().loggedIn) {
                    throw new LoginRequiredException("未登录");
                }
            }
        }
        PageConfig.LocationStrategy locationStrategy = pageConfig.getLocationStrategy();
        if (locationStrategy != null) {
            if (locationStrategy.needLocation) {
                Navigator navigator = LMagexInitializer.getService(Navigator.class);
                Navigator.Target2 target2 = navigator.resolveBackTarget(null);
                // Location counts as missing when either coordinate of the resolved target is 0 or
                // below; for example, x=121.4 with y=0 throws LocationUnavailableException.
                if (target2.getX() <= 0 || target2.getY() <= 0) {
                    throw new LocationUnavailableException("没有获取到经纬度");
                }
            }
        }
        // Reached only when both checks pass, so the trace log is flushed only on success.
        TraceUtil2.flushLog();
    }
}
