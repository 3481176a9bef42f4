/*
 * Adds the home-action contract to the custom page menu: callers get the built menu with its extra
 * view hidden.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;

public class PriPageCloseMoreWithHomeAction extends PriPageCloseMoreAction implements IHomeAction {

    public PriPageCloseMoreWithHomeAction(INavBarFrame frame, IWMLContext WMLContext) {
        super(frame, WMLContext);
    }

    /**
     * Returns null if addItems has not yet built the menu. Otherwise it hides the extra view on
     * every call before handing the menu back.
     */
    @Override
    public MiniAppMenu getMiniAppMenu() {
        if (appMenu != null) {
            appMenu.hideExtraView();
        }
        return appMenu;
    }
}
