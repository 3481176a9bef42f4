/*
 * Decides whether a page URL should trigger a one-time notice that the service comes from a third
 * party. A remote Orange switch gates the check. The URL is reduced to its root domain with a
 * suffix regex, and that domain is looked up in a remotely configurable list. Hawk storage, keyed
 * by domain, ensures the notice is shown only once per domain.
 */
package me.ele.component.webcontainer.util;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.log.LogUtil2;

public class ThirdpartyServiceManager {
    public static final String NOTICE_TEXT = "本服务由第三方提供，相关服务和责任将由该第三方独立承担，如有问题请咨询该公司客服";
    /**
     * Default semicolon-separated list; entries must equal the extracted root domain exactly, so
     * subdomains must not be listed.
     */
    private static final String THIRD_PARTY_DOMAINS = "msxf.com;u51.com;wandaph.com;gomemyf.com;ppdai.com;bestpay.com.cn;" +
            "bankcomm.com;cib.com.cn;cebbank.com;hsbc.com.cn;wps.cn;chipshare.net;weixinjia.net;zuzuche.com;321mh.com;hellobike.com;xiaojukeji.com;diditaxi.com.cn;10010.com";
    private static final String DOMAIN_PATTERN = "^((https?:)?//([^/?#]+\\.)*((msxf|u51|wandaph|gomemyf|ppdai|bankcomm|cebbank|zuzuche|321mh|hellobike|xiaojukeji|amap|10010)\\.com" +
            "|(((bestpay|cib|hsbc|diditaxi)\\.com)|wps)\\.cn|(chipshare|weixinjia)\\.net)([?#/].*)?)$";

    public static boolean shouldShowThirdPartyToast(String url) {
        try {
            // The switch defaults to "1", so the check runs when the config is absent; any other
            // value disables it.
            if (!TextUtils.equals(OrangeConfig.getInstance().getConfig("WindVane", "enableThirdServiceToast", "1"), "1")) {
                return false;
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String rootUrl = extractRootDomain(url);
            if (rootUrl == null || TextUtils.isEmpty(rootUrl)) {
                return false;
            }
            // The remote list replaces the default entirely when present.
            String[] split = OrangeConfig.getInstance().getConfig("WindVane", "thirdServiceList", THIRD_PARTY_DOMAINS).split(";");
            List<String> domains = new ArrayList<>(split.length);
            domains.addAll(Arrays.asList(split));
            if (domains.contains(rootUrl)) {
                // A stored "1" means the notice was already shown for this domain. The first match
                // stores "1" and returns true, so a second visit returns false.
                if (Hawk.get(rootUrl) != null && TextUtils.equals(String.valueOf((Object) Hawk.get(rootUrl)), "1")) {
                    return false;
                } else {
                    Hawk.put(rootUrl, "1");
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, including from the config or storage calls, yields false.
            LogUtil2.logError2("WindVane", "ThirdpartySeriverManager", e.getMessage(), e);
            return false;
        }
        return false;
    }

    private static String extractRootDomain(String url) {
        try {
            URL resourceURL = new URL(url);
            String host = resourceURL.getHost().toLowerCase();
            String pattern = "[^\\.]+(\\.com\\.cn|\\.net\\.cn|\\.org\\.cn|\\.gov\\.cn|\\.com|\\.net" + "|\\.cn|\\.org|\\.cc|\\.me|\\.tel" + "|\\.mobi|\\.asia|\\.biz|\\.info" + "|\\.name|\\.tv|\\.hk|\\.公司|\\.中国|\\.网络)";
            Pattern p = Pattern.compile(pattern);
            Matcher matcher = p.matcher(host);
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Null for malformed URLs or hosts with no listed suffix, which makes the caller return
        // false.
        return null;
    }

}
