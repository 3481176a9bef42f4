/*
 * Supplies ShopDataService to the injection graph by forwarding each get() to
 * UnOpenBottomViewModule.provideBiz. The module passed at construction is the only state, and no
 * result is kept between calls.
 */
package me.ele.shopping.ui.search.hongbao;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class BizFactory implements Factory<ShopDataService> {
    private final UnOpenBottomViewModule module;

    @Override
    public ShopDataService get() {
        return createBiz();
    }

    public BizFactory(UnOpenBottomViewModule unOpenBottomViewModule) {
        // Checked only when assertions are enabled.
        assert unOpenBottomViewModule != null;
        this.module = unOpenBottomViewModule;
    }

    public ShopDataService createBiz() {
        return module.provideBiz();
    }

    public static Factory<ShopDataService> create(UnOpenBottomViewModule unOpenBottomViewModule) {
        return new BizFactory(unOpenBottomViewModule);
    }
}
