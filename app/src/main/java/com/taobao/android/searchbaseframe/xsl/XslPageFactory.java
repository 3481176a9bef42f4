/*
 * Supplies the creators for the page-level presenter and view. The two static defaults hold no
 * state, ignore their Void argument and return a new object on every call. The instance fields
 * start out pointing at them and can be reassigned on any one factory.
 */
package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPagePresenter;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageView;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPagePresenter;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView;

public class XslPageFactory {
    public static final Creator<Void, BaseXslPagePresenter> SRP_PAGE_PRESENTER_CREATOR =
            new Creator<Void, BaseXslPagePresenter>() {
                @NonNull
                @Override
                public BaseXslPagePresenter create(Void param) {
                    return new BaseXslPagePresenter();
                }
            };

    public static final Creator<Void, BaseXslPageView> SRP_PAGE_VIEW_CREATOR =
            new Creator<Void, BaseXslPageView>() {
                @NonNull
                @Override
                public BaseXslPageView create(Void param) {
                    return new BaseXslPageView();
                }
            };

    /**
     * The wildcard types let a reassigned creator return any implementation of the page presenter
     * or page view interface.
     */
    public Creator<Void, ? extends IBaseXslPagePresenter> pagePresenter = SRP_PAGE_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseXslPageView> pageView = SRP_PAGE_VIEW_CREATOR;
}
