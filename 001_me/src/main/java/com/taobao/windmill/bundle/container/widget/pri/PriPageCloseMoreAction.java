/*
 * Builds the overflow menu for custom pages by putting a home entry ahead of the parent's default
 * entries.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;

import java.util.Map;

/**
 * 自定义页面更多菜单
 */

public class PriPageCloseMoreAction extends PriCloseMoreAction {
    public PriPageCloseMoreAction(INavBarFrame frame, IWMLContext WMLContext) {
        super(frame, WMLContext);
    }

    @Override
    public void addItems(Map<String, Object> params) {
        // The home entry is queued before the parent adds its items, which places it first in the
        // shared builder.
        builder.addItems("回到首页", 2130839453, null, null, MiniAppMenu.MENU_TYPE.HOME);
        super.addItems(params);
    }
}
