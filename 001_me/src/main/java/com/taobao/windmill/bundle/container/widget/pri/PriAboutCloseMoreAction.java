/*
 * Builds the overflow menu for an about-style mini-app page: a home entry, an
 * authorization-settings entry shown only when the app already holds a cached access token, then
 * whatever the parent adds. It also replaces the parent's official section with feedback and share
 * entries.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;
import com.taobao.wopccore.core.AccessTokenCache;

import java.util.Map;

public class PriAboutCloseMoreAction extends PriCloseMoreAction {
    public PriAboutCloseMoreAction(INavBarFrame frame, IWMLContext WMLContext) {
        super(frame, WMLContext);
    }

    @Override
    public void addItems(Map<String, Object> params) {
        builder.addItems("回到首页", 2130839453, null, null, MiniAppMenu.MENU_TYPE.HOME);
        // The authorization-settings entry appears only when app info is loaded and an access
        // token is cached for its app key. For example, an app that has never been authorized has
        // no cached token, so its menu shows no settings entry.
        if (mWMLContext.getAppInfo() != null && mWMLContext.getAppInfo().appInfo != null &&
            AccessTokenCache.get(((WMLActivity) mContext).getAppInfo().appInfo.appKey) != null) {
            builder.addItems("授权设置", 2130839450, null, null, MiniAppMenu.MENU_TYPE.AUTHORIZE_SETTING);
        }
        // The parent runs after this method's own entries are queued, so they come before the
        // parent's items in the same builder.
        super.addItems(params);
    }

    /**
     * Supplies the official-app section for the builder passed in: a feedback entry followed by a
     * share entry, in that order.
     */
    @Override
    protected void officialMenu(MiniAppMenu.Builder builder) {
        builder.addItems("我要反馈", 2130839451, null, null, MiniAppMenu.MENU_TYPE.COMPLAINTS);
        builder.addItems("分享", 2130839452, null, null, MiniAppMenu.MENU_TYPE.SHARE);
    }
}
