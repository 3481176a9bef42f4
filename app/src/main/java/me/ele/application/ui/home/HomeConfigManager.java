/*
 * Fetches home skin configurations through the injected SkinConfigBiz, caches them in Hawk under
 * "home_icons_config", and turns a cached list into a HomeTabStyle sized from the screen.
 * homeService must be injected through HomeConfigComponent before requestSkinConfig runs. On
 * success the list is stored and the callback is told only if the reply came within the configured
 * timeout. On error the cache is removed. loadSkinConfig reads the cache back synchronously, so it
 * shows whatever the last request left.
 */
package me.ele.application.ui.home;

import android.app.Activity;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.application.biz.SkinConfigBiz;
import me.ele.application.biz.model.SkinConfig;
import me.ele.base.BaseApplication;
import me.ele.config.AppConfig;

@Singleton
public class HomeConfigManager {

    /**
     * Returns the object BaseApplication holds for this class; the cast assumes that object is a
     * HomeConfigManager.
     */
    public static HomeConfigManager getInstance() {
        return (HomeConfigManager) BaseApplication.getInstance(HomeConfigManager.class);
    }

    private String tag = HomeConfigManager.class.getSimpleName();
    /**
     * Default used when AppConfig has no value under TIMEOUT_KEY.
     */
    private static final int TIMEOUT_MS = 5000;
    private static final String TIMEOUT_KEY = "timeout_request_skin";

    @Inject
    protected SkinConfigBiz homeService;

    /**
     * A null list yields a null style, so callers must handle a missing skin; sizes are pixels:
     * background spans status bar plus 41dp, state background 24dp high, tabs 50 by 50dp.
     */
    private HomeTabStyle buildSkinConfig(Activity activity, List<SkinConfig> configs) {
        if (configs == null) {
            return null;
        }

        HomeTabStyle tabStyle = new HomeTabStyle(configs);
        int screenWidth = DisplayUtils.getScreenWidth();
        tabStyle.loadBackground(screenWidth, DisplayUtils.getStatusBarHeight(activity) + DisplayUtils.dpToPx(41.0F));
        tabStyle.loadStateBackground(screenWidth, DisplayUtils.dpToPx(24.0F));
        tabStyle.loadStateTabs(DisplayUtils.dpToPx(50.0F), DisplayUtils.dpToPx(50.0F));
        return tabStyle;
    }

    public void requestSkinConfig(final Activity activity, final SkinConfigCallback callback) {
        // Read on each request, so a changed config value takes effect on the next call.
        final long requestSkinTimeout = AppConfig.getLong(TIMEOUT_KEY, TIMEOUT_MS);
        Log.d(tag, "requestSkinTimeout: " + requestSkinTimeout);
        final long startTime = System.currentTimeMillis();
        homeService.fetchSkinConfigs(new ApiCallback<List<SkinConfig>>() {
            @Override
            protected void onSuccess(final List<SkinConfig> data) {
                super.onSuccess(data);
                Hawk.put("home_icons_config", data);
                buildSkinConfig(activity, data);
                long costTime = System.currentTimeMillis() - startTime;
                Log.d(tag, "requestHomeSkinConfigs onSuccess, costTime: " + costTime);
                // With a 5000 ms timeout and a reply after 6200 ms the cache is still updated, but
                // the callback is skipped and the new skin appears only on a later loadSkinConfig.
                if (costTime <= requestSkinTimeout && callback != null) {
                    callback.onSkinConfigLoaded();
                }
                // Cost is tracked whether or not the timeout was met.
                TrackUtils.trackEvent(activity, 103160, "cost_time", costTime);
            }

            @Override
            protected void onError(ApiError2 error) {
                super.onError(error);
                // Clearing on error makes the next loadSkinConfig return null instead of an older
                // skin.
                Hawk.remove("home_icons_config");
                Log.d(tag, "requestConfig error:" + error);
            }
        }.attach(activity));
    }

    public HomeTabStyle loadSkinConfig(Activity activity) {
        // An absent entry yields null, which buildSkinConfig turns into a null style.
        List<SkinConfig> configs = Hawk.get("home_icons_config");
        return buildSkinConfig(activity, configs);
    }


    /**
     * Signalled only for successes within the timeout, never on error.
     */
    public interface SkinConfigCallback {
        void onSkinConfigLoaded();
    }
}
