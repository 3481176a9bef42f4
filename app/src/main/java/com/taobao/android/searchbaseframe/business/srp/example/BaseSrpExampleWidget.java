/*
 * Search result page widget that pairs the example presenter and view, passing its activity,
 * parent holder, data source adapter, optional root and view setter to BaseSrpWidget.
 * createIPresenter and createIView build the pair through the static creators, and getLogTag
 * supplies a fixed tag.
 */
package com.taobao.android.searchbaseframe.business.srp.example;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpExampleWidget
            extends BaseSrpWidget<CoordinatorLayout,
                IBaseSrpExampleView,
                IBaseSrpExamplePresenter,
                WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpExampleWidget {
    private static final String LOG_TAG = "BaseSrpExampleWidget";
    /**
     * This creator is public and non-final, so other code may assign another presenter creator.
     * The value is read at each createIPresenter call, so only widgets that create their presenter
     * after the change get the new one.
     */
    public static Creator<Void, ? extends IBaseSrpExamplePresenter> P_CREATOR = BaseSrpExamplePresenter.CREATOR;
    public static Creator<Void, ? extends IBaseSrpExampleView> V_CREATOR = BaseSrpExampleView.CREATOR;

    public BaseSrpExampleWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                                @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> dataSource,
                                @Nullable ViewGroup root, @Nullable ViewSetter<CoordinatorLayout> setter) {
        super(activity, parent, dataSource, root, setter);
    }

    @Override
    protected IBaseSrpExamplePresenter createIPresenter() {
        // Creators take Void input, so null is the only argument passed.
        return P_CREATOR.create(null);
    }

    @Override
    protected IBaseSrpExampleView createIView() {
        return V_CREATOR.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
