/*
 * Hosts a recommendation view pager: it builds a tab widget and one list widget per page inside
 * the containers its view exposes, and passes scroll events from those lists to one registered
 * listener. After each new search result the presenter calls createTabWidget, then calls
 * createChildPageWidget for each index as the pager instantiates pages. The tab widget stored by
 * the first call supplies each page's request parameters to the second. Both methods start from
 * getCreatorParam and overwrite its container and setter, so the view's containers must already
 * exist.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.RcmdBaseDatasource;
import com.taobao.android.searchbaseframe.widget.AddRemoveViewSetter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.HashMap;
import java.util.Map;

public class RcmdXSLViewPagerWidget extends BaseSrpWidget<View, RcmdXslViewPagerView, RcmdXslViewPagerPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> {

    private static final String LOG_TAG = "RcmdXSLViewPagerWidget";

    /**
     * Set only by createTabWidget when the created module is an IRcmdXslTabWidget; read through
     * getTabWidget by both the presenter and createChildPageWidget.
     */
    private IRcmdXslTabWidget mWidget;
    /**
     * Only one listener is held, and only onScrolled is forwarded to it.
     */
    private PartnerRecyclerView.ListEventListener mListEventListener;


    public RcmdXSLViewPagerWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                                  @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                  @Nullable ViewGroup rawContainer, @Nullable ViewSetter setter) {
        super(activity, parent, model, rawContainer, setter);
    }

    @Override
    protected RcmdXslViewPagerPresenter createIPresenter() {
        return new RcmdXslViewPagerPresenter();
    }

    @Override
    protected RcmdXslViewPagerView createIView() {
        return new RcmdXslViewPagerView();
    }

    //----------------------Tab-----------------------------------------------------

    public IRcmdXslTabWidget createTabWidget(BaseTypedBean tabExtra) {
        BaseSrpParamPack param = getCreatorParam();

        RcmdXslViewPagerView view = getIView();
        // The tab goes into the view's tab container, and AddRemoveViewSetter attaches it by
        // adding its view there, which requires that container to be a FrameLayout because of the
        // cast.
        param.container = view.getTabContainer();
        param.setter = new AddRemoveViewSetter((FrameLayout) param.container);

        // The module factory chooses the widget from the runtime class of tabExtra, so the bean
        // type returned in the result decides which tab implementation is built.
        IViewWidget widget = c().modFactory().create(tabExtra.getClass(), param);
        if (widget instanceof IRcmdXslTabWidget) {
            mWidget = (IRcmdXslTabWidget) widget;
            return mWidget;
        }
        // When the module is not a tab widget, the method returns null, and the presenter then
        // keeps its default page count of one.
        c().log().e(getLogTag(), "Tab must be a IRcmdXslTabWidget");
        return null;
    }

    public IRcmdXslTabWidget getTabWidget() {
        return mWidget;
    }

    //-------------------------Child-XSL-----------------------------------------

    public BaseRcmdTabListWidget createChildPageWidget(boolean requestParams, int index) {
        // NoOpViewSetter is used because the pager adapter adds the list view to the page
        // FrameLayout itself. When requestParams is true (the presenter passes it for every index
        // except 0), a fresh model keyed by the index string, such as "2", replaces the creator
        // param's model adapter. Page 0 keeps the one from getCreatorParam.
        BaseSrpParamPack param = getCreatorParam();
        param.container = getIView().getChildPageContainer(index);
        param.setter = new NoOpViewSetter();
        if (requestParams) {
            param.modelAdapter = ((WidgetModelAdapter) getModel()).getModelCreator()
                    .createWidgetModel(String.valueOf(index));

            //add params
            IRcmdXslTabWidget tab = getTabWidget();
            Map<String, String> params;
            // Without a tab widget the map is empty, so the new model gets no extra business
            // params.
            if (tab == null) {
                params = new HashMap<>();
            } else {
                params = tab.requestParams(index);
            }

            // tab.requestParams may return null, in which case nothing is set on the datasource.
            if (params != null) {
                WidgetModelAdapter model = param.modelAdapter;
                // Each entry is written into the new model's scope datasource, which must be a
                // RcmdBaseDatasource for the cast to succeed.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    ((RcmdBaseDatasource) model.getScopeDatasource())
                            .setBizParam(entry.getKey(), entry.getValue());
                }
            }
        }
        RcmdFactory rcmdFactory = (RcmdFactory) c().factory().rcmd();

        BaseRcmdTabListWidget listWidget =
                (BaseRcmdTabListWidget) rcmdFactory.tabListWidget.create(param);
        // The listener field is read at scroll time rather than captured here, so a listener
        // registered after pages exist still receives onScrolled.
        listWidget.addEventListener(new PartnerRecyclerView.ListEventListener() {
            @Override
            public void onLoadNextPage() {
            }

            @Override
            public void onScrollAfterTriggerOffset(int triggerOffsetPx) {
            }

            @Override
            public void onScrollBeforeTriggerOffset() {
            }

            @Override
            public void onLastVisibleItemPositionChanged(int position) {
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrolled() {
                if (mListEventListener != null) {
                    mListEventListener.onScrolled();
                }
            }

            @Override
            public void onScrollStop() {
            }
        });
        return listWidget;
    }


    /**
     * Returns null until the presenter has a selected page.
     */
    public IBaseListWidget getCurrentXslList() {
        return getPresenter().getCurrentXslList();
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void registerXslScrollListener(PartnerRecyclerView.ListEventListener listEventListener) {
        mListEventListener = listEventListener;
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
