package com.taobao.windmill.service;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.frame.NavigatorBarAnimType;

/**
 * The container's default nav bar service: it leaves the bar's actions as the page set them, and
 * hides the bar when asked. It has no logo or name of its own to show or hide.
 */
public class WMLNavBarServiceImpl implements IWMLNavBarService {

    @Override
    public void onPageShown(INavBarFrame navBarFrame, IWMLContext wmlContext) {
    }

    @Override
    public boolean hideNavBar(INavBarFrame frame, NavigatorBarAnimType animType) {
        if (frame == null) {
            return false;
        }
        frame.hideNavBar(animType);
        return true;
    }

    @Override
    public boolean setAppLogoVisible(INavBarFrame frame, int visibility) {
        return false;
    }

    @Override
    public boolean setAppNameVisible(INavBarFrame frame, int visibility) {
        return false;
    }
}
