/*
 * Recommendation agent that marks its shop section with the new-retail type. Refresh and exposure
 * settings stay the same as its parent's.
 */
package me.ele.shopping.agent.shoplist;

import me.ele.shopping.agent.ShopSection;

public class NewRetailAgent extends RecommendAgent {

    @Override
    protected void bindPresenter(ShopSection presenter) {
        super.bindPresenter(presenter);
        presenter.setShopType(ShoplistTypes.TypeConstants.TYPE_NEW_RETAIL);
        presenter.setEnabled(isRefreshable());
        presenter.setExposureEnabled(false);
    }
}
