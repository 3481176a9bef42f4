/*
 * Hosts one child list page inside a recommendation tab. The presenter and view come from shared
 * static creators. The presenter calls createChildPageWidget and then bindChildWithData once a
 * search result is available. The list widget is built by the rcmd factory with this widget's view
 * as its container, then attached. A bind-data event is then posted under the "childPageWidget"
 * scope, the same tag getScopeTag returns.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 猜你喜欢-单个子Tab页Widget实现
 */
public class BaseRcmdSingleChildWidget
    extends BaseSrpWidget<
    ViewGroup,
    IBaseRcmdSingleChildView,
    IBaseRcmdSingleChildPresenter,
    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
    Void> implements IBaseRcmdSingleChildWidget {

    private static final String LOG_TAG = "BaseRcmdSingleChildWidget";

    /**
     * These creators are static, so they are shared by every instance; createIPresenter and
     * createIView call them with a null parameter.
     */
    private static Creator<Void, ? extends IBaseRcmdSingleChildPresenter> P_CREATOR = BaseRcmdSingleChildPresenter.CREATOR;
    private static Creator<Void, ? extends IBaseRcmdSingleChildView> V_CREATOR = BaseRcmdSingleChildView.CREATOR;

    /**
     * Null until createChildPageWidget runs; afterwards it holds the one list widget placed in
     * this widget's view.
     */
    private IViewWidget mListWidget;


    public BaseRcmdSingleChildWidget(
        @NonNull Activity activity,
        @NonNull IWidgetHolder parent,
        @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
        @Nullable ViewGroup container,
        @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected IBaseRcmdSingleChildPresenter createIPresenter() {
        return P_CREATOR.create(null);
    }

    @Override
    protected IBaseRcmdSingleChildView createIView() {
        return V_CREATOR.create(null);
    }

    /**
     * 创建子页面Widget
     */
    @Override
    public void createChildPageWidget() {
        // Repeated calls keep the existing list widget instead of building a second one.
        if (mListWidget != null) {
            return;
        }
        // The rcmd factory is cast to RcmdFactory, and its listWidget creator receives this
        // widget's creator parameters, redirected to this widget's view as container and given a
        // NoOpViewSetter.
        mListWidget = ((RcmdFactory) c().factory()
                .rcmd())
                .listWidget
                .create(getCreatorParam()
                        .setContainer(getView())
                        .setSetter(new NoOpViewSetter()));
    }

    /**
     * 子页面Widget绑定数据
     */
    @Override
    public void bindChildWithData() {
        // createChildPageWidget must have run first; otherwise mListWidget is null and this call
        // throws a NullPointerException.
        mListWidget.attachToContainer();
        // The scope name matches getScopeTag, so the bind-data event is posted under this widget's
        // own scope.
        postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return "childPageWidget";
    }
}
