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
}
