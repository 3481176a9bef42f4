/*
 * Extends DefaultMagexHost with two values that agents share: a CategoryListener that HotWordAgent
 * notifies, and a CHLTabLayoutHelper that TabScrollAgent fills with tabs and scroll state. Both
 * stay null until their setters are called.
 */
package me.ele.foodchannel.agent;

import me.ele.component.magex.DefaultMagexHost;
import me.ele.foodchannel.mvc.CategoryListener;
import me.ele.foodchannel.widgets.tablayoutv2.CHLTabLayoutHelper;

public class ChannelContext extends DefaultMagexHost {

    private CategoryListener model;
    private CHLTabLayoutHelper tabLayout;

    public CategoryListener getModel() {
        return model;
    }

    public void setModel(CategoryListener model) {
        this.model = model;
    }

    public CHLTabLayoutHelper getTabLayout() {
        return tabLayout;
    }

    public void setTabLayout(CHLTabLayoutHelper tabLayout) {
        this.tabLayout = tabLayout;
    }
}
