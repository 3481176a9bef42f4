/*
 * Top-level fastjson model: bar entries under bars and checkout settings under navigationCell.
 */
package me.ele.shopdetailv2.navigation;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ShopNavigation {

    @JSONField(name = "bars")
    public List<BarItem> bars;
    @JSONField(name = "navigationCell")
    public CheckoutInfo navigationCell;
}
