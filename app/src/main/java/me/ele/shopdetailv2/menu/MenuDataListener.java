package me.ele.shopdetailv2.menu;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.magex.model.PageModel2;

/**
 * Receives menu data and the DataCenter; Spd2ShopMenuFragment.bindData sets the data center before
 * the data.
 */
public interface MenuDataListener {
    void setDataCenter(DataCenter dataCenter);
    void setMenuData(PageModel2 data);
    /** Drops the held menu data, so the next setMenuData binds even the same instance. */
    void invalidate();
}
