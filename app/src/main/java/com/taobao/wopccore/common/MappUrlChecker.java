/*
 * Decides whether a URL belongs to a Mapp page or is a customized URL, and whether it has a
 * locally known app key. isMappUrl takes host rules from IStrategiestService, or the two built-in
 * hosts when there are none, and tests each rule through hitHostRule, which matches a host suffix
 * and a path prefix. isMappCustomedUrl runs the service's customized rules as regular expressions
 * through checkHitRule. isLocalAuthUrl only asks WopcCache for an app key.
 */
package com.taobao.wopccore.common;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.core.WopcCache;
import com.taobao.wopccore.service.IStrategiestService;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 *
 * 检查Url参数
 *
 */
public class MappUrlChecker {
    /**
     * Fallback host rules, used only when the service is absent or returns a null or empty list.
     */
    private static List<String> mDefaultRules = new ArrayList<>();
    static {
        mDefaultRules.add("mapp.alicdn.com");
        mDefaultRules.add("console.open.taobao.com");
    }

    /**
     * 检查url是否命中Mapp页面规则
     */
    public static boolean isMappUrl(String url) {
        IStrategiestService iStrategiestService = WopcServiceManager.getService(IStrategiestService.class);
        List<String> rules = null;
        if(iStrategiestService != null) {
            rules = iStrategiestService.getWeexUrlRules();
        }
        if(rules == null || rules.isEmpty()){
            rules = mDefaultRules;
            LogUtils.d("MappUrlChecker","get rules from remote error or no rules in remote");
        }

        // A bare address such as "mapp.alicdn.com/app/index" parses with no scheme and no host, so
        // it is parsed again as "//mapp.alicdn.com/app/index", which gives host mapp.alicdn.com
        // and path /app/index.
        Uri uri = Uri.parse(url);
        if(TextUtils.isEmpty(uri.getHost()) && uri.getScheme() == null) {
            uri = Uri.parse("//" + url);
        }
        // Empty rules are skipped, and the first rule that matches returns true.
        for(String rule:rules) {
            if(!TextUtils.isEmpty(rule) && hitHostRule(uri, rule)) {
                LogUtils.d("[MappUrlChecker]","mappUrl:" + url + " >>> hit rule:" + rule);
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
        if(TextUtils.isEmpty(host)) {
            return false;
        }
        // A rule splits at its first '/': "console.open.taobao.com/a" gives host
        // "console.open.taobao.com" and path prefix "/a". With no slash the prefix is "", so any
        // path matches.
        int slash = rule.indexOf('/');
        String ruleHost = (slash < 0 ? rule : rule.substring(0, slash)).toLowerCase();
        String rulePath = slash < 0 ? "" : rule.substring(slash);
        host = host.toLowerCase();
        // The host compare ignores case. A subdomain such as "x.mapp.alicdn.com" matches, but
        // "xmapp.alicdn.com" does not, because the suffix must start with a dot.
        if(!host.equals(ruleHost) && !host.endsWith("." + ruleHost)) {
            return false;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        // The path prefix compare is case-sensitive and plain, so rule path "/a" also matches
        // "/ab".
        return path.startsWith(rulePath);
    }

    /**
     * 检查url是否是Mapp定制url
     */
    public static boolean isMappCustomedUrl(String url) {
        IStrategiestService iStrategiestService = WopcServiceManager.getService(IStrategiestService.class);
        return !TextUtils.isEmpty(url) && iStrategiestService!=null && checkHitRule(iStrategiestService.getCustomizedUrlRules(),url);
    }

    public static boolean isLocalAuthUrl(String url) {
        // True when WopcCache maps the url, after UrlUtils.urlSplitQuery, to a non-empty app key.
        String appKey = WopcCache.getAppKeyByBundleUrl(UrlUtils.urlSplitQuery(url));
        if (!TextUtils.isEmpty(appKey)) {
            return true;
        }
        return false;
    }

    /**
     * 检查url是否命中rule规则（正则匹配)
     */
    private static boolean checkHitRule(List<String> rules,String url) {
        if(rules != null && !rules.isEmpty()){
            for(String rule:rules){
                // find() matches anywhere in the url, not the whole string. Each pattern is
                // compiled again on every call, and an invalid one throws PatternSyntaxException
                // to the caller.
                if(!TextUtils.isEmpty(rule) && Pattern.compile(rule).matcher(url).find()){
                    return true;
                }
            }
        }
        return false;
    }
}
