/*
 * Widget that owns the recommend header view and presenter, both built from static creators, and
 * optionally a child tab widget. The recommend factory's tabWidget creator makes the tab widget
 * from this widget's creator params. It gets this widget's view as its container and a setter that
 * routes the tab's added or removed view into the header view's single tab slot.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.tab.BaseRcmdTabWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdHeaderWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdHeaderView, IBaseRcmdHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdHeaderWidget {

    private static final String LOG_TAG = "BaseRcmdHeaderWidget";

    /**
     * Shared by every instance; createIPresenter and createIView call them with a null argument
     * because the creators take Void.
     */
    private static Creator<Void, ? extends IBaseRcmdHeaderPresenter> P_CREATOR = BaseRcmdHeaderPresenter.CREATOR;
    private static Creator<Void, ? extends IBaseRcmdHeaderView> V_CREATOR = BaseRcmdHeaderView.CREATOR;
    /**
     * Assigned only in createTabWidget, so it stays null when the model is in single-child mode.
     */
    private IViewWidget mTabWidget;

    public BaseRcmdHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup preloadContainer, @Nullable ViewSetter setter) {
        super(activity, parent, model, preloadContainer, setter);
    }

    @Override
    protected IBaseRcmdHeaderPresenter createIPresenter() {
        return P_CREATOR.create(null);
    }

    @Override
    protected IBaseRcmdHeaderView createIView() {
        return V_CREATOR.create(null);
    }

    public void createTabWidget() {
        // The casts require the factory's rcmd entry to be a RcmdFactory and the created object to
        // be a BaseRcmdTabWidget, or a ClassCastException is thrown.
        mTabWidget = (BaseRcmdTabWidget)((RcmdFactory) c().factory().rcmd()).tabWidget.create(getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                // The tab's view is never added to the container directly; it always goes through
                // setTab, which clears the frame first.
                getIView().setTab(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                // Removal passes null, which only clears the header frame.
                getIView().setTab(null);
            }
        }));
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
