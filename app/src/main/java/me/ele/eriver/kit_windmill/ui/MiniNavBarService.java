/*
 * Adjusts the mini-app navigation bar on top of the default service. When a page is shown, the
 * superclass sets up the bar first. This class then swaps the stock more-action for
 * PubMoreActionEx and strips several menu entries and the attention action. The bar is hidden
 * directly for TransparentWMLActivity. Logo and name visibility requests go to the frame's
 * matching action, and the return value reports whether one was found.
 */
package me.ele.eriver.kit_windmill.ui;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.frame.NavigatorBarAnimType;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAttentionAction;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.bundle.container.widget.pub.PubMoreAction;
import com.taobao.windmill.service.WMLNavBarServiceImpl;

import me.ele.eriver.kit_windmill.popup.TransparentWMLActivity;

public class MiniNavBarService extends WMLNavBarServiceImpl {

    @Override
    public void onPageShown(INavBarFrame navBarFrame, IWMLContext wmlContext) {
        // Runs first so the default actions exist before they are looked up and replaced below.
        super.onPageShown(navBarFrame, wmlContext);
        // Replaces the stock more-action with the subclass, added on the right; if the frame has
        // none, nothing is added.
        PubMoreAction moreAction = navBarFrame.getAction(PubMoreAction.class);
        if (moreAction != null) {
            navBarFrame.removeAction(moreAction);
            navBarFrame.addRightAction(new PubMoreActionEx(wmlContext));
        }

        IMenuAction menuAction = navBarFrame.getAction(IMenuAction.class);
        if (menuAction != null) {
            // 隐藏投诉
            menuAction.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
            // 隐藏返回主页
            menuAction.removeItem(IMenuAction.MENU_TYPE.HOME);
            // 隐藏授权设置
            menuAction.removeItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
            // 隐藏添加关注
            navBarFrame.removeAction((Action) navBarFrame.getAction(IAttentionAction.class));
        }
    }

    @Override
    public boolean hideNavBar(INavBarFrame frame, NavigatorBarAnimType navigatorBarAnimType) {
        // Transparent pop-up activities hide the bar themselves with the requested animation and
        // report it handled, skipping the default logic.
        if (frame.getContext() instanceof TransparentWMLActivity) {
            frame.hideNavBar(navigatorBarAnimType);
            return true;
        }

        return super.hideNavBar(frame, navigatorBarAnimType);
    }

    @Override
    public boolean setAppLogoVisible(INavBarFrame frame, int visibility) {
        // Returns false when the frame has no logo action, so the caller knows the request went
        // unhandled.
        IAppLogoAction action = frame.getAction(IAppLogoAction.class);
        if (action != null) {
            action.setAppLogoVisible(visibility);
            return true;
        }

        return false;
    }

    @Override
    public boolean setAppNameVisible(INavBarFrame frame, int visibility) {
        IAppNameAction action = frame.getAction(IAppNameAction.class);
        if (action != null) {
            action.setAppNameVisible(visibility);
            return true;
        }

        return false;
    }
}
