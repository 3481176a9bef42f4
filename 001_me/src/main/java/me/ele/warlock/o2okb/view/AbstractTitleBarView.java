/*
 * Base class for home title bar views: a LinearLayout that subclasses fill in with city selection,
 * search hints, voice search, a message badge and scroll-driven transitions. Callers link it to
 * the page's refresh layout and main list through setDependencyView so subclasses can consult
 * both; the two fields stay null until then.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.ele.warlock.o2okb.invoke.IFrameworkInvoke;
import me.ele.warlock.o2okb.refresh.TBSwipeRefreshLayout;

public abstract class AbstractTitleBarView extends LinearLayout {

    protected TBSwipeRefreshLayout mRefreshLayout;

    protected RecyclerView mMainRecycleView;

    /**
     * Only stores the two references; call it before any subclass code that reads mRefreshLayout
     * or mMainRecycleView.
     */
    public void setDependencyView(TBSwipeRefreshLayout mRefreshLayout, RecyclerView mMainRecycleView) {
        this.mRefreshLayout = mRefreshLayout;
        this.mMainRecycleView = mMainRecycleView;
    }

    public AbstractTitleBarView(Context context) {
        super(context);
    }

    public AbstractTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getTitleBarHeight();

    public abstract void refreshMineHotStatus(boolean newMsgStatus);

    /**
     * 判断当前所在页面是否可刷新
     */
    public abstract boolean canRefresh();

    public abstract void reset();

    public abstract void showCitySelectActivity(boolean fromWebView, int scanType);

    public abstract void setSearchHint(String defaultHint, String searchHint);

    public abstract void updateVoiceSearchVisibility();

    public abstract void updateMyLorrezoPageFlag(boolean isDinnerTab);

    public abstract void setCityChangedInvoke(IFrameworkInvoke citySelectInvoke);

    /**
     * Takes the collapse alpha and the app bar offset; each subclass defines what the returned
     * flag means.
     */
    public abstract boolean setTransitionStatus(float alphaValue, int appBarOffset);

    public abstract void setUiCity(String cityId, String cityCode, String cityName);

    public abstract void cleanUICity();

    public abstract void onDestroy();

}
