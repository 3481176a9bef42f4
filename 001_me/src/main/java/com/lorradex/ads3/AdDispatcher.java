/*
 * Resolves an ad's numeric type (1 to 9) from its request, falling back to AdUtils, and uses that
 * type to gate payload building and to pick a handler. getAdPayload rejects a missing type or
 * position before it hands off to the subclass's buildPayload. The static helpers let callers
 * create a handler or test for preloading without an instance. Only type 5 gets a handler or
 * counts as the reward type.
 */
package com.lorradex.ads3;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.adconfig3.AdConfig2;
import com.lorradex.exposure.FetchConfig;
import com.lorradex.interstitial.InterstitialHandler;
import com.lorradex.uri.AdUtils;
import com.lorradex.request.AdRequest;
import com.ads.template.AdTemplates;

@VersionInfo(value = {0, 1, 1225, 39})
public abstract class AdDispatcher implements AdHandler {

    @Override
    public String getAdPayload(AdInfo adInfo) {
        // Both values are -1 for a null adInfo, so a null input returns null before buildPayload
        // is reached.
        int type = getAdType(adInfo);
        int pos = getPosition(adInfo);
        if (type <= 0 || type > 9 || pos == -1) {
            return null;
        }
        return buildPayload(adInfo, type, pos);
    }

    public abstract String buildPayload(AdInfo adInfo, int type, int pos);

    private int getPosition(AdInfo adInfo) {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.getPosition();
    }

    /**
     * 获取广告的类型
     *
     * @param adInfo 广告信息
     * @return 广告的类型
     */
    private static int getAdType(AdInfo adInfo) {
        if (adInfo == null) {
            return -1;
        }

        int type = -1;
        AdRequest adRequest = adInfo.getRequest();
        if (adRequest != null) {
            type = adRequest.getType();
        }

        if (type > 0 && type < 10) {
            return type;
        }

        // 请求中的类型无效时，改用 AdUtils 解析出的类型，仍无效则返回请求中的类型
        int resolvedType = AdUtils.resolveAdType(adInfo);
        if (resolvedType > 0 && resolvedType < 10) {
            return resolvedType;
        }

        // For example, if the request type is 0 and the resolved type is 12, both fail the range
        // check, so 0 is returned and getAdPayload rejects it.
        return type;
    }

    public static AdHandler createHandler(AdInfo adInfo, AdConfig2 adConfig) {
        if (adInfo == null) {
            return null;
        }

        int type = getAdType(adInfo);
        if (type == 5) {
            AdHandler handler;
            // An enabled FetchConfig selects InterstitialHandler. Any other config, including
            // null, falls through to AdTemplates.
            if (adConfig instanceof FetchConfig && ((FetchConfig) adConfig).isEnabled()) {
                handler = new InterstitialHandler();
            } else {
                handler = new AdTemplates();
            }
            return handler;
        }

        return null;
    }

    public static boolean isPreloadable(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        // True only when the material load type is 2 and the resolved ad type is 5.
        return AdMaterialLoader.getLoadType(adInfo) == 2 && isRewardType(adInfo);
    }


    public static boolean isRewardType(AdInfo adInfo) {
        return getAdType(adInfo) == 5;
    }
}
