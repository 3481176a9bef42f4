package com.taobao.windmill.service;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.frame.NavigatorBarAnimType;

/** Sets up a page's nav bar for the container; the host registers its own to change the bar. */
public interface IWMLNavBarService {

    /** Called when a page and its bar are shown. */
    void onPageShown(INavBarFrame navBarFrame, IWMLContext wmlContext);

    /** Returns true when the bar was hidden. */
    boolean hideNavBar(INavBarFrame frame, NavigatorBarAnimType animType);

    /** Returns true when the bar had a logo to show or hide. */
    boolean setAppLogoVisible(INavBarFrame frame, int visibility);

    /** Returns true when the bar had a name to show or hide. */
    boolean setAppNameVisible(INavBarFrame frame, int visibility);
}
