package com.taobao.wopccore.common;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IStrategiestService;
import com.taobao.wopccore.utils.LogUtils;

import java.util.List;

/**
 *
 * 检查Url是否为JAE(H5)页面
 *
 */
public class JaeUrlChecker {

    /**
     * 检查url是否命中JAE页面规则. A rule is "host" or "host/pathPrefix", matched as in
     * MappUrlChecker. With no strategy service or no rules, no url is a JAE url.
     */
    public static boolean isJaeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        IStrategiestService iStrategiestService = WopcServiceManager.getService(IStrategiestService.class);
        List<String> rules = iStrategiestService == null ? null : iStrategiestService.getH5UrlRules();
        if (rules == null || rules.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost()) && uri.getScheme() == null) {
            uri = Uri.parse("//" + url);
        }
        for (String rule : rules) {
            if (!TextUtils.isEmpty(rule) && hitHostRule(uri, rule)) {
                LogUtils.d("[JaeUrlChecker]", "jaeUrl:" + url + " >>> hit rule:" + rule);
                return true;
            }
        }
        return false;
    }

    /**
     * 检查url的host(及path)是否命中规则
     */
    private static boolean hitHostRule(Uri uri, String rule) {
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        int slash = rule.indexOf('/');
        String ruleHost = (slash < 0 ? rule : rule.substring(0, slash)).toLowerCase();
        String rulePath = slash < 0 ? "" : rule.substring(slash);
        host = host.toLowerCase();
        if (!host.equals(ruleHost) && !host.endsWith("." + ruleHost)) {
            return false;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return path.startsWith(rulePath);
    }
}
