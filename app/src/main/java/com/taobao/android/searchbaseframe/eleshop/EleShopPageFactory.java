/*
 * Supplies the creators for an EleShop page's presenter and view, in the same pattern as the list
 * factory. Static default creators ignore their Void argument and build a new object on each call,
 * and they are copied into public instance fields that callers may replace.
 */
package com.taobao.android.searchbaseframe.eleshop;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.eleshop.page.BaseEleShopPagePresenter;
import com.taobao.android.searchbaseframe.eleshop.page.BaseEleShopPageView;
import com.taobao.android.searchbaseframe.eleshop.page.IBaseEleShopPageView;
import com.taobao.android.searchbaseframe.eleshop.page.IBaseXslPagePresenter;

public class EleShopPageFactory {

    public static final Creator<Void, BaseEleShopPagePresenter> SRP_PAGE_PRESENTER_CREATOR = new Creator<Void, BaseEleShopPagePresenter>() {
        @NonNull
        @Override
        public BaseEleShopPagePresenter create(Void param) {
            return new BaseEleShopPagePresenter();
        }
    };

    public static final Creator<Void, BaseEleShopPageView> SRP_PAGE_VIEW_CREATOR = new Creator<Void, BaseEleShopPageView>() {
        @NonNull
        @Override
        public BaseEleShopPageView create(Void param) {
            return new BaseEleShopPageView();
        }
    };

    /**
     * Typed to IBaseXslPagePresenter, so a replacement presenter need not extend
     * BaseEleShopPagePresenter.
     */
    public Creator<Void, ? extends IBaseXslPagePresenter> pagePresenter = SRP_PAGE_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseEleShopPageView> pageView = SRP_PAGE_VIEW_CREATOR;

}
