/*
 * Static registries used to classify pages: white, black and simple page names are exact-match
 * sets, while simple URLs are fragments matched by substring. The add methods fill the collections
 * and the in methods query them. No method here removes or clears entries, so once a name is added
 * it stays listed for the life of the process.
 */
package com.taobao.monitor.terminator.configure;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 各种配置管理
 */
public class PageConfigure {

    private static transient /* synthetic */ IpChange $ipChange;
    // 白名单
    private static Set<String> whitePages = new HashSet<>();
    // 黑名单
    private static Set<String> blackPages = new HashSet<>();
    // 简化页面集合
    private static Set<String> simplePages = new HashSet<>();
    // 简化url集合
    private static List<String> simpleUrls = new ArrayList<>();

    private PageConfigure() {

    }

    /**
     * Adding the same name twice leaves one entry, since the set ignores duplicates.
     */
    public static void addWhitePage(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "102643")) {
            $ipChange.ipc$dispatch("102643", new Object[]{pageName});
            return;
        }
        whitePages.add(pageName);
    }

    public static boolean inWhitePage(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "102674")) {
            return ((Boolean) $ipChange.ipc$dispatch("102674", new Object[]{pageName})).booleanValue();
        }
        return whitePages.contains(pageName);
    }


    public static void addBlackPage(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "102609")) {
            $ipChange.ipc$dispatch("102609", new Object[]{pageName});
            return;
        }
        blackPages.add(pageName);
    }

    public static boolean inBlackPage(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "102646")) {
            return ((Boolean) $ipChange.ipc$dispatch("102646", new Object[]{pageName})).booleanValue();
        }
        return blackPages.contains(pageName);
    }

    public static void addSimplePage(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "102626")) {
            $ipChange.ipc$dispatch("102626", new Object[]{pageName});
            return;
        }
        simplePages.add(pageName);
    }

    public static boolean inSimplePage(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "102651")) {
            return ((Boolean) $ipChange.ipc$dispatch("102651", new Object[]{pageName})).booleanValue();
        }
        return simplePages.contains(pageName);
    }

    /**
     * Stored in a list, so duplicate fragments are kept; they do not change the result of
     * inSimpleUrl.
     */
    public static void addSimpleUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "102635")) {
            $ipChange.ipc$dispatch("102635", new Object[]{url});
            return;
        }
        simpleUrls.add(url);
    }

    public static boolean inSimpleUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "102657")) {
            return ((Boolean) $ipChange.ipc$dispatch("102657", new Object[]{url})).booleanValue();
        }
        // A null url is reported as not matching before the loop, where calling url.contains would
        // throw.
        if (url == null) {
            return false;
        }
        // Matches when any configured fragment occurs anywhere in the url: fragment "/detail"
        // matches "a/detail/b?id=1". An empty fragment matches every non-null url.
        for (String configureUrl : simpleUrls) {
            if (url.contains(configureUrl)) {
                return true;
            }
        }
        return false;
    }

}
