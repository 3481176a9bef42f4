/*
 * Loads the single child tab page once, after the first successful new search result. init
 * attaches the widget and subscribes this presenter to the widget model's initial datasource,
 * whose search events reach the two onEventMainThread handlers. Both the regular and the silent
 * completion event go through loadChildPage. That method checks the datasource's last result and
 * asks the widget to create and bind the child page.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

/**
 * 猜你喜欢-单个子Tab页Presenter实现
 */
public class BaseRcmdSingleChildPresenter extends AbsPresenter<
    IBaseRcmdSingleChildView,
    BaseRcmdSingleChildWidget> implements IBaseRcmdSingleChildPresenter {

    static final Creator<Void, BaseRcmdSingleChildPresenter> CREATOR = new Creator<Void, BaseRcmdSingleChildPresenter>() {
        @NonNull
        @Override
        public BaseRcmdSingleChildPresenter create(Void param) {
            return new BaseRcmdSingleChildPresenter();
        }
    };

    /**
     * Set only after a successful result has been handled, so the child page is created and bound
     * at most once; later new searches do not rebind it.
     */
    private boolean mLoaded = false;

    @Override
    public void init() {
        getWidget().attachToContainer();
        getWidget().getModel().getInitDatasource().subscribe(this);
    }

    public void onEventMainThread(SearchEvent.After event) {
        // Events not flagged as new are ignored here and in the silent handler below.
        if (!event.isNew()) {
            return;
        }
        loadChildPage();
    }

    public void onEventMainThread(SearchEvent.SilentAfter event) {
        if (!event.isNew()) {
            return;
        }
        loadChildPage();
    }

    private void loadChildPage() {
        BaseSearchResult lastSearchResult = getWidget().getModel().getInitDatasource().getLastSearchResult();
        // A null or failed result returns before mLoaded is set, so a later successful new search
        // can still load the page.
        if (lastSearchResult == null || lastSearchResult.isFailed()) {
            return;
        }
        if (!mLoaded) {
            // Creation must come before binding, because bindChildWithData attaches the list
            // widget made here.
            getWidget().createChildPageWidget();
            getWidget().bindChildWithData();
            mLoaded = true;
        }
    }
}
