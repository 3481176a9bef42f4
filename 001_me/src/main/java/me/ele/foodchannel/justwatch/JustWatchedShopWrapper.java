/*
 * Acts as a magex host that also provides category data, returning the CateContract given at
 * construction unchanged from getCateInfo.
 */
package me.ele.foodchannel.justwatch;

import me.ele.component.magex.DefaultMagexHost;
import me.ele.shopping.agent.ShopListAgent;
import me.ele.shopping.ui.shops.cate2.CateContract;

public class JustWatchedShopWrapper extends DefaultMagexHost implements ShopListAgent.CateProvider {

    private CateContract shopCate;

    public JustWatchedShopWrapper(CateContract contract) {
        this.shopCate = contract;
    }

    @Override
    public CateContract getCateInfo() {
        return shopCate;
    }
}
