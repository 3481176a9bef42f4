/*
 * Hands back the CateContract given at construction, unchanged, so a default Magex host can also
 * serve as the category provider that ShopListAgent expects.
 */
package me.ele.shopdetailv2.footer.similarShop;

import me.ele.component.magex.DefaultMagexHost;
import me.ele.shopping.agent.ShopListAgent;
import me.ele.shopping.ui.shops.cate2.CateContract;

public class ChannelProviderHolder extends DefaultMagexHost implements ShopListAgent.CateProvider {

    private CateContract shopListProvider;

    public ChannelProviderHolder(CateContract shopListProvider) {
        this.shopListProvider = shopListProvider;
    }

    @Override
    public CateContract getCateInfo() {
        return shopListProvider;
    }
}
