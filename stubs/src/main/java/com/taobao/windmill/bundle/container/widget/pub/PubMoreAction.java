// Stand-in for the mini-app container's public "more" action (com.taobao.windmill.bundle.container.widget.pub.PubMoreAction): only the members that the program calls.
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;

/**
 * The bar's "more" button and the menu it opens. The container engine is not had here: the menu is
 * only the list of its item kinds, filled with the official items, and no view is drawn.
 */
public class PubMoreAction extends Action implements IMenuAction {

    protected final IWMLContext mWMLContext;

    /** The menu's items. */
    protected final MiniAppMenu.Builder builder = new MiniAppMenu.Builder();

    public PubMoreAction(IWMLContext wmlContext) {
        mWMLContext = wmlContext;
        officialMenu(builder);
    }

    /** Fills the items that every mini-app's menu has. */
    protected void officialMenu(MiniAppMenu.Builder builder) {
        builder.addItems(MENU_TYPE.HOME, MENU_TYPE.COMPLAINTS, MENU_TYPE.AUTHORIZE_SETTING);
    }

    @Override
    public void removeItem(MENU_TYPE type) {
        builder.removeItems(type);
    }

    /** No menu button is drawn without the engine. */
    @Override
    public View getView(Context context) {
        return null;
    }
}
