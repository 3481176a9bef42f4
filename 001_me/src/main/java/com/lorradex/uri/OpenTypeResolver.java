/*
 * Maps ad material to an open-action label by checking rules in a fixed order, and the first rule
 * that matches wins. The order is kind 309, 10 and 16, then link mode 6, then deep link, landing
 * page and download URL. Null material gives an empty string, and material that matches no rule
 * gives "UNKNOWN".
 */
package com.lorradex.uri;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdMaterial;
import com.lorradex.live.LiveSaasChecker;

@VersionInfo({0, 1, 999, 39})
public class OpenTypeResolver {
    public static String resolveOpenType(AdMaterial adInfo) {
        if (adInfo == null) {
            return "";
        }

        int kind = ShopHeaderListener.getKind(adInfo);
        int linkType = ShopHeaderListener.getMode(adInfo);

        if (kind == 309) {
            if (LiveSaasChecker.getInstance().isLiveSaas(adInfo)) {
                return "open_live_saas";
            }
            return "open_scheme";
        }

        if (kind == 10) {
            return "open_scheme";
        }

        if (kind == 16) {
            return "open_miniapp";
        }

        // Mode 6 returns download when either download URL is set and open_scheme otherwise, so
        // the landing page is never checked. For example, mode 6 with no download URL and a
        // landing page set gives open_scheme.
        if (linkType == 6) {
            if ((adInfo.getDownload() != null && !TextUtils.isEmpty(adInfo.getDownload().getUrl()))
                    || !TextUtils.isEmpty(adInfo.getDownloadUrl())) {
                return "download";
            }
            return "open_scheme";
        }

        if (adInfo.getDeepLink() != null && !TextUtils.isEmpty(adInfo.getDeepLink().getUrl())) {
            return "open_scheme";
        }

        if (!TextUtils.isEmpty(adInfo.getLandingPage())) {
            return "open_landing_page";
        }

        if ((adInfo.getDownload() != null && !TextUtils.isEmpty(adInfo.getDownload().getUrl()))
                || !TextUtils.isEmpty(adInfo.getDownloadUrl())) {
            return "download";
        }

        return "UNKNOWN";
    }
}
