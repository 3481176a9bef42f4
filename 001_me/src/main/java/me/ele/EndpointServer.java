/*
 * Switches the app's backend environment. apply takes one Endpoint and pushes a matching setting
 * into each subsystem manager: config, upgrade, push, web paths, H5, REST host, pay and OAuth. It
 * then records the endpoint name in BaseBuildConfig.ENV and in Hawk storage. The debug and PPE
 * flags choose between testing and production for most managers, while H5, pay and OAuth get
 * per-endpoint values. initElemeConfig builds the ElemeConfig initializer on first use; after that
 * it reaches into ElemeConfig's private fields by reflection to change the endpoint in place.
 */
package me.ele;

import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;

import me.ele.base.BaseApplication;
import me.ele.base.BaseBuildConfig;
import me.ele.base.http.PrismProvider;
import me.ele.base.http.WebPath;
import me.ele.base.utils.AppUtil;
import me.ele.component.web.AppWebView;
import me.ele.component.web.ShareWhiteList;
import me.ele.config.Config;
import me.ele.config.ElemeConfig;
import me.ele.config.EndPoint;
import me.ele.config.Initializer;
import me.ele.configmanager.ConfigEnv;
import me.ele.configmanager.ConfigManager;
import me.ele.foundation.Device;
import me.ele.foundation.EnvManager;
import me.ele.h5manager.H5Manager;
import me.ele.omniknight.annotation.Implementation;
import me.ele.pay.PayEnv;
import me.ele.pay.PayManager;
import me.ele.push.PushEnv;
import me.ele.push.PushManager;
import me.ele.service.account.OAuthService;
import me.ele.service.account.model.OAuthEnv;
import me.ele.service.app.EndpointService;
import me.ele.service.app.model.Endpoint;
import me.ele.upgrademanager.UpgradeEnv;
import me.ele.upgrademanager.UpgradeManager;

@Implementation(EndpointService.class)
public class EndpointServer implements EndpointService {
    /**
     * When non-null, apply, formatZeroHost and formatWebHost hand their call to this object's
     * ipc$dispatch with a method descriptor string and their arguments, and return its result
     * instead of running their own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Both branches map the endpoint the same way: PRODUCTION when it is PPE or not debug, ALPHA
     * only for a debug, non-PPE endpoint. For example, a debug PPE endpoint still gets PRODUCTION.
     */
    private void initElemeConfig(Endpoint endPoint) {
        if (ElemeConfig.isInitialized()) {
            // Already initialized: switch the endpoint on the existing initializer via reflection
            try {
                // defaultInstance is static, hence get(null). A renamed field throws
                // NoSuchFieldException, which is only printed, so the endpoint stays unchanged.
                Field f = ElemeConfig.class.getDeclaredField("defaultInstance");
                f.setAccessible(true);
                Config defaultConfig = (Config) f.get(null);

                Field f1 = Config.class.getDeclaredField("initializer");
                f1.setAccessible(true);
                Initializer defaultInitializer = (Initializer) f1.get(defaultConfig);
                defaultInitializer.endPoint(endPoint.isPpe() || !endPoint.isDebug() ? EndPoint.PRODUCTION : EndPoint.ALPHA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // First call: builds a fresh initializer with the debug flag, device id, app key and
            // version name.
            ElemeConfig.init(Initializer.newInstance(ApplicationContext.get())
                    .debug(BaseBuildConfig.DEBUG)
                    .deviceId(Device.getAppUUID())
                    .appKey("YOUR_APP_KEY", AppUtil.getVersionName(ApplicationContext.get()))
                    .endPoint(endPoint.isPpe() || !endPoint.isDebug() ? EndPoint.PRODUCTION : EndPoint.ALPHA));
        }
    }

    public void apply(Endpoint endpoint) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("apply.(Lme/ele/service/app/model/Endpoint;)V", new Object[]{this, endpoint});
            return;
        }
        // Drops the first and last character of webEnv.replacement to form SLD; a replacement
        // shorter than two characters makes substring throw.
        ShareWhiteList.SLD = endpoint.webEnv.replacement.substring(1, endpoint.webEnv.replacement.length() - 1);
        // The debug flag alone picks TESTING here and for upgrade and push, so a debug PPE
        // endpoint gets testing config but a production EnvManager env.
        ConfigManager.setEnv(endpoint.isDebug() ? ConfigEnv.TESTING : ConfigEnv.PRODUCTION);
        initElemeConfig(endpoint);
        UpgradeManager.setEnv(endpoint.isDebug() ? UpgradeEnv.TESTING : UpgradeEnv.PRODUCTION);
        EnvManager.setEnv(endpoint.isDebug() && !endpoint.isPpe() ? EnvManager.Env.TESTING : EnvManager.Env.PRODUCTION);
        PushManager.setEnv(endpoint.isDebug() ? PushEnv.ALPHA : PushEnv.PRODUCTION);
        // Debug endpoints force plain HTTP. The default host is the template host with the build
        // type's web replacement swapped for this endpoint's.
        WebPath.forceHttp(endpoint.isDebug());
        WebPath.setDefaultHost(formatWebHost(endpoint, "m.shop.example"));
        // Only the listed constants set an H5 env, and ALTC shares AR's. Any other constant leaves
        // H5Manager's previous env untouched.
        switch (endpoint) {
            case ALPHA:
                H5Manager.setEnv(H5Manager.Env.ALPHA);
                break;
            case ALTA:
                H5Manager.setEnv(H5Manager.Env.ALTA);
                break;
            case ALTB:
                H5Manager.setEnv(H5Manager.Env.ALTB);
                break;
            case ALTC:
            case AR:
                H5Manager.setEnv(H5Manager.Env.AR);
                break;
            case VIP:
                H5Manager.setEnv(H5Manager.Env.VIP);
                break;
            case PRODUCTION:
                H5Manager.setEnv(H5Manager.Env.PRODUCTION);
                break;
            default:
                break;
        }
        PrismProvider.setHost(formatZeroHost(endpoint, "restapi.shop.example"));
        // The first pattern matches any URL ending in the endpoint's web replacement followed by
        // "me"; both patterns are appended again on every apply call.
        AppWebView.AUTHORIZED.add(String.format(".*%sme", new Object[]{endpoint.webEnv.replacement}));
        AppWebView.AUTHORIZED.add("(.*\\.)*shopnet\\.example");
        // The checks run in order, so the first matching flag wins; an endpoint matching none
        // falls to PRODUCTION.
        if (endpoint.isAlpha()) {
            PayManager.setEnv(PayEnv.ALPHA);
        } else if (endpoint.isAr()) {
            PayManager.setEnv(PayEnv.AR);
        } else if (endpoint.isAlta()) {
            PayManager.setEnv(PayEnv.ALTA);
        } else if (endpoint.isAltb()) {
            PayManager.setEnv(PayEnv.ALTB);
        } else if (endpoint.isAltc()) {
            PayManager.setEnv(PayEnv.ALTC);
        } else if (endpoint.isDaily()) {
            PayManager.setEnv(PayEnv.DAILY);
        } else if (endpoint.isPpe()) {
            PayManager.setEnv(PayEnv.PPE);
        } else {
            PayManager.setEnv(PayEnv.PRODUCTION);
        }
        OAuthService oAuthService = BaseApplication.getInstance(OAuthService.class);
        // OAuth distinguishes only alpha and PPE; every other endpoint, debug ones included, uses
        // PROD.
        if (endpoint.isAlpha()) {
            oAuthService.setEnv(OAuthEnv.ALPHA);
        } else if (endpoint.isPpe()) {
            oAuthService.setEnv(OAuthEnv.PPE);
        } else {
            oAuthService.setEnv(OAuthEnv.PROD);
        }
        // The name is stored both in memory and in Hawk storage.
        BaseBuildConfig.ENV = endpoint.name;
        Hawk.put("ENV", endpoint.name);
    }

    /**
     * For a non-null endpoint the host is replacement1 + replacement2 + "me", and defaultHost is
     * not consulted. replaceAll treats its first argument as a regular expression.
     */
    private String formatZeroHost(Endpoint endpoint, String defaultHost) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return endpoint != null ? endpoint.zeroEnv.replacement1 + endpoint.zeroEnv.replacement2 + "me" : defaultHost.replaceAll(Endpoint.getBuildTypeEndpoint().zeroEnv.replacement1, endpoint.zeroEnv.replacement1).replaceAll(Endpoint.getBuildTypeEndpoint().zeroEnv.replacement2, endpoint.zeroEnv.replacement2);
        }
        return (String) ipChange.ipc$dispatch("formatZeroHost.(Lme/ele/service/app/model/Endpoint;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, endpoint, defaultHost});
    }

    private String formatWebHost(Endpoint endpoint, String defaultHost) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // String.replace is literal and swaps every occurrence of the build type's replacement
            // in defaultHost.
            return defaultHost.replace(Endpoint.getBuildTypeEndpoint().webEnv.replacement, endpoint.webEnv.replacement);
        }
        return (String) ipChange.ipc$dispatch("formatWebHost.(Lme/ele/service/app/model/Endpoint;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, endpoint, defaultHost});
    }
}
