/*
 * Hosts the recommendation pager as a search-frame widget and pairs it with its presenter and
 * view. The presenter and view come from static creators that can be swapped before widgets are
 * built. The fragment holder is handed to the view, which uses it to choose a fragment manager,
 * and is also kept here for the presenter's reset handling.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdViewPagerWidget extends BaseSrpWidget<
        RcmdViewPager,
        IBaseRcmdViewPagerView,
        IBaseRcmdViewPagerPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void>
        implements IBaseRcmdViewPagerWidget {

    private static final String LOG_TAG = "BaseSrpViewPagerWidget";
    private IFragmentHolder mFragmentHolder;

    public BaseRcmdViewPagerWidget(
            @NonNull Activity activity,
            @NonNull IWidgetHolder parent,
            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            @Nullable ViewGroup container,
            @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected IBaseRcmdViewPagerPresenter createIPresenter() {

        // P_CREATOR is static and not final, so replacing it changes the presenter for every
        // widget created afterwards.
        return P_CREATOR.create(null);
    }

    @Override
    protected IBaseRcmdViewPagerView createIView() {
        return V_CREATOR.create(null);
    }

    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        // The view needs the holder before setupViewPager runs; the copy kept here serves
        // getFragmentHolder, which the presenter reads when resetting tab scroll positions.
        getIView().setFragmentHolder(fragmentHolder);
        mFragmentHolder = fragmentHolder;
    }

    @Override
    public IFragmentHolder getFragmentHolder() {
        return mFragmentHolder;
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Defaults to BaseRcmdViewPagerPresenter; reassigning it swaps the presenter type globally.
     */
    public static Creator<Void, ? extends IBaseRcmdViewPagerPresenter> P_CREATOR = BaseRcmdViewPagerPresenter.CREATOR;

    /**
     * Defaults to BaseRcmdViewPagerView; reassigning it swaps the view type globally.
     */
    public static Creator<Void, ? extends IBaseRcmdViewPagerView> V_CREATOR = BaseRcmdViewPagerView.CREATOR;

    public static final Creator<BaseSrpParamPack, BaseRcmdViewPagerWidget> CREATOR = new Creator<BaseSrpParamPack, BaseRcmdViewPagerWidget>() {
        @NonNull
        @Override
        public BaseRcmdViewPagerWidget create(BaseSrpParamPack pack) {
            // Unpacks the param pack's activity, parent, model adapter, container and setter into
            // the constructor.
            return new BaseRcmdViewPagerWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
        }
    };
}
