package com.alibaba.triver.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;

import java.util.List;

/** Page names of a mini app: a page's route is the hash of its url, e.g. "pages/index/index". */
public class PageUtils {

    /** The page's route, "" without a page or url. */
    public static String getPageUrl(Page page) {
        if (page == null || TextUtils.isEmpty(page.getPageURI())) {
            return "";
        }
        return UrlUtils.getHash(page.getPageURI());
    }

    /** Opens the url as a new page of the active page's app. */
    public static void pushPage(Page activePage, String url, Bundle options) {
        App app = activePage == null ? null : activePage.getApp();
        if (app != null && !TextUtils.isEmpty(url)) {
            app.pushPage(url, options, null);
        }
    }

    /** Whether the page url shows the first page that the app's config lists. */
    public static boolean isFirstPage(AppConfigModel appConfigModel, String pageUri) {
        if (appConfigModel == null || appConfigModel.getPages() == null || appConfigModel.getPages().isEmpty()) {
            return false;
        }
        return TextUtils.equals(pageNameFilter(appConfigModel.getPages().get(0)), pageNameFilter(UrlUtils.getHash(pageUri)));
    }

    /** Whether the page url shows the app's first tab. */
    public static boolean isFirstTab(TabBarModel tabBarModel, String pageUri) {
        List<TabBarItemModel> items = tabBarModel == null ? null : tabBarModel.getItems();
        if (items == null || items.isEmpty() || items.get(0) == null) {
            return false;
        }
        String tabUrl = items.get(0).getUrl();
        if (tabUrl != null && tabUrl.contains("#")) {
            tabUrl = UrlUtils.getHash(tabUrl);
        }
        return TextUtils.equals(pageNameFilter(tabUrl), pageNameFilter(UrlUtils.getHash(pageUri)));
    }

    /** The page name without a leading "/" and without its query: "/pages/a?x=1" gives "pages/a". */
    public static String pageNameFilter(String pageName) {
        if (pageName == null) {
            return null;
        }
        String name = pageName.trim();
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return name;
    }
}
