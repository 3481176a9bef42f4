/*
 * Carries a fixed text string alongside the name handed to the magex host base class.
 */
package me.ele.shopdetailv2.menu;

import me.ele.component.magex.DefaultMagexHost;

public class MenuTextItem extends DefaultMagexHost {

    private String text;

    public MenuTextItem(String name, String text) {
        super(name);
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
