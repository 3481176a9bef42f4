/*
 * Builds the overflow menu for the authorization page: only a home entry and a feedback entry. It
 * builds and stores the menu itself rather than deferring to the parent.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;

import java.util.Map;

/**
 * 授权页面更多菜单
 */

public class PriAuthCloseMoreAction extends PriCloseMoreAction {

    public PriAuthCloseMoreAction(INavBarFrame frame, IWMLContext WMLContext) {
        super(frame, WMLContext);
    }

    /**
     * Does not call the parent, so the listener registration and the build into appMenu happen
     * here. Without them the menu would never be created or report selections.
     */
    @Override
    public void addItems(Map<String, Object> params) {
        builder.addItems("回到首页", 2130839453, null, null, MiniAppMenu.MENU_TYPE.HOME);
        builder.addItems("我要反馈", 2130839451, null, null, MiniAppMenu.MENU_TYPE.COMPLAINTS);
        builder.setOnMenuSelectListener(this);
        appMenu = builder.build(mContext);
    }
}
