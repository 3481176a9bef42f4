/*
 * Extends the default more-action menu so that removal requests skip custom items and the
 * complaints entry is always dropped from the official menu.
 */
package me.ele.eriver.kit_windmill.ui;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.bundle.container.widget.pub.PubMoreAction;

public class PubMoreActionEx extends PubMoreAction {
    public PubMoreActionEx(IWMLContext wmlContext) {
        super(wmlContext);
    }

    @Override
    public void removeItem(IMenuAction.MENU_TYPE type) {
        // Null types and CUSTOM entries are ignored, so custom menu items survive removal calls
        // made through this class.
        if (type != null && type != IMenuAction.MENU_TYPE.CUSTOM) {
            builder.removeItems(type);
        }
    }

    @Override
    protected void officialMenu(MiniAppMenu.Builder builder) {
        super.officialMenu(builder);
        builder.removeItems(IMenuAction.MENU_TYPE.COMPLAINTS);
    }
}
