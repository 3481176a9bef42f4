/*
 * Gives the main page a menu made only of the parent's default entries, with nothing added or
 * removed.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;

import java.util.Map;

/**
 * 主页面更多菜单
 */

public class PriHomeCloseMoreAction extends PriCloseMoreAction {
    public PriHomeCloseMoreAction(INavBarFrame frame, IWMLContext WMLContext) {
        super(frame, WMLContext);
    }

    /**
     * Delegates entirely, so the main page gets exactly what the parent builder produces.
     */
    @Override
    public void addItems(Map<String, Object> params) {
        super.addItems(params);
    }


}
