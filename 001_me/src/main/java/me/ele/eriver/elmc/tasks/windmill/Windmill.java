/*
 * Sets up the mini-app container for the running application when call is invoked with it. A
 * config map holding the app version, name, group and the extra-module JSON is built, eight API
 * mappings are registered with WMLEnv, and only then is AliWML initialised with that config. After
 * init, service interfaces are bound to implementation classes and JS bridge modules are
 * registered by name, the user-tracking module only when its switch is on. Each of the six extra
 * modules has its methods mapped and its bridge class registered under the same name.
 */
package me.ele.eriver.elmc.tasks.windmill;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.taobao.android.miniimage.ImageBridge;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.AliWML;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLHttpService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLMultiMtopService;
import com.taobao.windmill.service.IWMLNavBarService;
import com.taobao.windmill.service.IWMLRemoteConfigService;
import com.taobao.windmill.service.IWMLRouterService;
import com.taobao.windmill.service.IWMLShareService;

import java.util.HashMap;
import java.util.Map;

import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.elmc.bridge.MiniSearchCityBridge;
import me.ele.eriver.kit_windmill.bridge.MiniAccountInfoBridge;
import me.ele.eriver.kit_windmill.bridge.MiniAdsBridge;
import me.ele.eriver.kit_windmill.bridge.MiniAlipayBridge;
import me.ele.eriver.kit_windmill.bridge.MiniLocationBridge;
import me.ele.eriver.kit_windmill.bridge.MiniPizzaBridge;
import me.ele.eriver.kit_windmill.bridge.MiniUserBridge;
import me.ele.eriver.kit_windmill.bridge.MiniUserTrackBridge;
import me.ele.eriver.kit_windmill.bridge.MiniWindvaneBridge;
import me.ele.eriver.kit_windmill.popup.MiniPopupBridge;
import me.ele.eriver.kit_windmill.service.MiniImageServiceImpl;
import me.ele.eriver.kit_windmill.service.MiniLoadingService;
import me.ele.eriver.kit_windmill.service.MiniMultiMtopServiceImpl;
import me.ele.eriver.kit_windmill.service.MiniRemoteConfigServiceImpl;
import me.ele.eriver.kit_windmill.service.MiniRouterServiceImpl;
import me.ele.eriver.kit_windmill.service.MiniShareServiceImpl;
import me.ele.eriver.kit_windmill.service.WMLTBHttpServiceImpl;
import me.ele.eriver.kit_windmill.ui.MiniNavBarService;

public class Windmill implements Action1<Application> {

    /**
     * Sent to the container as the appName config value.
     */
    private static final String UA_APP_TAG = "ELMC";

    // Extra modules and their methods, passed to the container as "extraModules"
    private static final String EXTRA_BRIDGES =
            "{\"eleme_pizza\": [\"sendPizza\"],\"eleme_getAccountInfo\": [\"getAccountInfo\"], \"eleme_callWindVane\": [\"callWindVane\"]" +
                    ",\"eleme_pop\":[\"closePop\",\"prefetchPopAPI\"], \"eleme_ads\":[\"genO2OClickIdBy\",\"commitO2OExpoEvent\"]" +
                    ", \"eleme_kb\": [\"searchCity\"]}";

    @Override
    public void call(Application application) {
        Map<String, String> config = new HashMap<>();

        // The version comes from the package manager and falls back to 0.0.0; see getVersionName.
        config.put("appVersion", getVersionName(application));
        config.put("appName", UA_APP_TAG);
        config.put("appGroup", "AliApp");
        config.put("extraModules", EXTRA_BRIDGES);

        // The first argument joins a module and method from EXTRA_BRIDGES with a dot, and the last
        // two give a namespace and method name. The two ad methods use a different namespace from
        // the other six, which share one.
        WMLEnv.registerAPIMapping("eleme_pizza.sendPizza","eleme","sendPizza");
        WMLEnv.registerAPIMapping("eleme_pop.closePop","eleme","closePop");
        WMLEnv.registerAPIMapping("eleme_pop.prefetchPopAPI","eleme","prefetchPopAPI");
        WMLEnv.registerAPIMapping("eleme_ads.commitO2OExpoEvent","alimama","commitO2OExpoEvent");
        WMLEnv.registerAPIMapping("eleme_ads.genO2OClickIdBy","alimama","genO2OClickIdBy");
        WMLEnv.registerAPIMapping("eleme_getAccountInfo.getAccountInfo","eleme","getAccountInfo");
        WMLEnv.registerAPIMapping("eleme_kb.searchCity","eleme","searchCity");
        WMLEnv.registerAPIMapping("eleme_callWindVane.callWindVane","eleme","callWindVane");

        // Runs after the config map and API mappings are filled in, and before the service and
        // module registrations below.
        AliWML.getInstance().init(application, config);

        // 注册服务
        WMLServiceManager.register(IWMLImageService.class, MiniImageServiceImpl.class);
        WMLServiceManager.register(IWMLRouterService.class, MiniRouterServiceImpl.class);
        WMLServiceManager.register(IWMLShareService.class, MiniShareServiceImpl.class);
        WMLServiceManager.register(IWMLNavBarService.class, MiniNavBarService.class);
        WMLServiceManager.register(IWMLAppLoadService.class, MiniLoadingService.class);
        WMLServiceManager.register(IWMLRemoteConfigService.class, MiniRemoteConfigServiceImpl.class);
        WMLServiceManager.register(IWMLHttpService.class, WMLTBHttpServiceImpl.class);
        WMLServiceManager.register(IWMLMultiMtopService.class, MiniMultiMtopServiceImpl.class);

        // 注册module
        WMLModuleManager.registerModule("alipay", MiniAlipayBridge.class, true);
        // The third argument is true for alipay, user and userTrack, and false for every other
        // module here.
        WMLModuleManager.registerModule("user", MiniUserBridge.class, true);
        WMLModuleManager.registerModule("location", MiniLocationBridge.class, false);
        WMLModuleManager.registerModule("image", ImageBridge.class, false);
        WMLModuleManager.registerModule("eleme_pop", MiniPopupBridge.class, false);
        WMLModuleManager.registerModule("eleme_pizza", MiniPizzaBridge.class, false);
        WMLModuleManager.registerModule("eleme_ads", MiniAdsBridge.class, false);
        WMLModuleManager.registerModule("eleme_getAccountInfo", MiniAccountInfoBridge.class, false);
        WMLModuleManager.registerModule("eleme_kb", MiniSearchCityBridge.class, false);
        WMLModuleManager.registerModule("eleme_callWindVane", MiniWindvaneBridge.class, false);
        // The switch is read once, during this call, so if it is off here userTrack stays
        // unregistered unless call runs again.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_tiny")) {
            WMLModuleManager.registerModule("userTrack", MiniUserTrackBridge.class, true);
        }
    }

    /**
     * Looks up this application's own package with flags 0, asking for no extra details. If the
     * package is reported as not found, the stack trace is printed and 0.0.0 is returned.
     */
    private String getVersionName(Context context) {
        String versionName = "0.0.0";

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
