// Stand-in for the mini-app container's menu (com.taobao.windmill.bundle.container.widget.MiniAppMenu): only the members that the program calls.
package com.taobao.windmill.bundle.container.widget;

import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mini-app's menu; no engine draws it here. */
public class MiniAppMenu {

    /** The kinds of the menu's items that the builder holds. */
    public static class Builder {
        private final List<IMenuAction.MENU_TYPE> mItems = new ArrayList<>();

        /** Adds the kinds that are not held yet. */
        public Builder addItems(IMenuAction.MENU_TYPE... types) {
            for (IMenuAction.MENU_TYPE type : types) {
                if (type != null && !mItems.contains(type)) {
                    mItems.add(type);
                }
            }
            return this;
        }

        /** Takes the given kinds out. */
        public Builder removeItems(IMenuAction.MENU_TYPE... types) {
            mItems.removeAll(Arrays.asList(types));
            return this;
        }

        /** The kinds held, in the order they were added. */
        public List<IMenuAction.MENU_TYPE> getItems() {
            return new ArrayList<>(mItems);
        }
    }
}
