/*
 * Page context that also carries a menu name beside the tag passed to its parent.
 */
package me.ele.shopdetailv2.menu;

import me.ele.component.magex.PageContext2;

public class MenuBlockConfig extends PageContext2 {
    private String menuName;

    public MenuBlockConfig(String tag, String menuName) {
        super(tag);
        this.menuName = menuName;
    }

    public String getMenuName() {
        return menuName;
    }
}
