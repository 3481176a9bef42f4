/*
 * Binds the pager presenter and view into the search-results widget framework. CREATOR builds the
 * widget from a BaseSrpParamPack. The presenter and view come from the static P_CREATOR and
 * V_CREATOR fields, which are not final. Because of this, another implementation can be assigned
 * before widgets are created. The fragment holder is only passed on to the view.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpViewPagerWidget
        extends BaseSrpWidget<CoordinatorLayout,
        IBaseSrpViewPagerView,
        IBaseSrpViewPagerPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void>
        implements IBaseSrpViewPagerWidget {

    public static final Creator<BaseSrpParamPack, BaseSrpViewPagerWidget> CREATOR = new Creator<BaseSrpParamPack, BaseSrpViewPagerWidget>() {
        @NonNull
        @Override
        public BaseSrpViewPagerWidget create(BaseSrpParamPack params) {
            // Fields of the param pack map one to one onto the constructor arguments, in order.
            return new BaseSrpViewPagerWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    /**
     * These fields are read on every createIPresenter and createIView call, so reassigning them
     * affects only widgets created afterwards.
     */
    public static Creator<Void, ? extends IBaseSrpViewPagerPresenter> P_CREATOR = BaseSrpViewPagerPresenter.CREATOR;
    public static Creator<Void, ? extends IBaseSrpViewPagerView> V_CREATOR = BaseSrpViewPagerView.CREATOR;
    private static final String LOG_TAG = "BaseSrpViewPagerWidget";

    public BaseSrpViewPagerWidget(@NonNull Activity activity,
                                  @NonNull IWidgetHolder parent,
                                  @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
                                  @Nullable ViewGroup container,
                                  @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    protected IBaseSrpViewPagerPresenter createIPresenter() {
        // The creators take Void, so null is the only argument they can receive.
        return P_CREATOR.create(null);
    }

    @Override
    protected IBaseSrpViewPagerView createIView() {
        return V_CREATOR.create(null);
    }

    @Override
    public void setFragmentHolder(IFragmentHolder holder) {
        // With BaseSrpViewPagerView the holder is used only when setupViewPager builds an adapter,
        // so it must be set before the first search result arrives to take effect.
        getIView().setFragmentHolder(holder);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
