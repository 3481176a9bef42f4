/*
 * Drives the sort-and-filter menu bar on the search result page. The constructor subscribes the
 * widget to the scope datasource's events, and onComponentDestroy unsubscribes it. onCreateView
 * builds a HomeFilterMenuView, chooses its background, and pins it unless pinning is disabled.
 * bindWithData stores the HomeFilterData2 bean and binds it to the menu through a possibly delayed
 * first-screen task. The onEventMainThread handlers react to state events by resetting the
 * selection or by swapping the pinned background. The background rules live in applyBackground and
 * are reused when the pinned state changes.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.widgets.SearchWidget;

public class SortFilterHeaderWidget extends SearchWidget {
    /**
     * 筛选数据bean
     */
    private HomeFilterData2 filterDataBean;

    /**
     * 筛选菜单视图
     */
    private HomeFilterMenuView menuView;

    public static final Creator<BaseSrpParamPack, SortFilterHeaderWidget> CREATOR =
            new Creator<BaseSrpParamPack, SortFilterHeaderWidget>() {
                @NonNull
                @Override
                public SortFilterHeaderWidget create(BaseSrpParamPack paramPack) {
                    return new SortFilterHeaderWidget(paramPack.activity, paramPack.parent,
                            (SearchBarModelAdapter) paramPack.modelAdapter, paramPack.container, paramPack.setter);
                }
            };

    /**
     * Subscribing here, before the view exists, lets the onEventMainThread methods receive events
     * for the widget's whole life. Subscription errors are printed and ignored.
     */
    private SortFilterHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        // 初始化时订阅事件总线
        try {
            getModel().getScopeDatasource().subscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View onCreateView() {
        return createMenuView();
    }

    protected HomeFilterMenuView createMenuView() {
        ensureDefaults();
        menuView = new HomeFilterMenuView(getActivity(), this);
        // This colour is only a base layer: applyBackground runs right after it and may replace
        // it.
        if (isFilterEnabled()) {
            menuView.setBackgroundColor(ResourceHelper.getColor(R.color.sc_filter_background));
        }
        applyBackground();
        // 消费点击事件
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        if (!((XSearchDatasource) getModel().getScopeDatasource()).disableHeaderPin) {
            SearchViewUtils.pinBelowHeader(menuView);
        }
        restartTimer();
        return menuView;
    }

    public boolean isFilterEnabled() {
        return getModel().getScopeDatasource().getResultBackgrounds().useFilterBackgroundColor();
    }

    /**
     * Precedence is: a custom filter drawable, then clearing the background in immersive mode,
     * then a top-rounded white background when the datasource needs white. It returns false when
     * none of these applies, leaving the current background in place. For example, immersive mode
     * with no custom drawable gives a null background and returns true.
     */
    public boolean applyBackground() {

        SearchResultBackgrounds backgrounds = getModel().getScopeDatasource().getResultBackgrounds();

        Drawable customerDrawable = backgrounds.getFilterBackground();
        if (customerDrawable != null) {
            menuView.setBackground(customerDrawable);
            return true;
        } else if (backgrounds.isImmersive()) {
            menuView.setBackground(null);
            return true;
        }

        boolean needWhiteFull = this.getModel().getScopeDatasource().needWhiteBackground();
        if (needWhiteFull) {
            SearchViewUtils2.setTopRoundedBackground(menuView);
            return true;
        }
        return false;
    }

    /**
     * Returns false and changes nothing when the datasource has no default filter drawable.
     */
    public boolean applyDefaultBackground() {
        Drawable drawable = getModel().getScopeDatasource().getResultBackgrounds().getDefaultFilterBackground();
        if (drawable != null) {
            menuView.setBackground(drawable);
            return true;
        }
        return false;
    }

    @Override
    public void bindWithData(Object data) {
        updateFilterData((HomeFilterData2) data);
    }

    /**
     * 更新筛选器数据
     */
    public void updateFilterData(HomeFilterData2 data) {
        // The filter-changed flag is cleared and the bean stored right away, so hasFilterData is
        // true even while the bind below is still deferred.
        getModel().getScopeDatasource().setFilterChanged(false);
        filterDataBean = data;
        // FirstScreenDelayHelper may run the task now or later, keyed by the scene string. The
        // data variable is captured, so the deferred bind uses the bean passed in, not
        // filterDataBean as it is at run time.
        FirstScreenDelayHelper.delayOrRun(getActivity(), "sence_t3_6", new Runnable() {
            @Override
            public void run() {
                // The bind timer wraps only the bind work, and reportDuration follows it.
                startBindTimer();
                SearchResultPage resultPage = getSearchLayout();
                SearchFilterManager filterFunctionProvider = resultPage.getFilterFunctionProvider();
                // 绑定视图
                HomeFilterUtils.bindView(getRoot(), getActivity(), menuView, data, filterFunctionProvider, resultPage);
                reportDuration();
            }
        });
    }

    /**
     * 是否已设置筛选数据
     */
    public boolean hasFilterData() {
        return filterDataBean != null;
    }

    @Override
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        // 取消事件总线订阅
        try {
            getModel().getScopeDatasource().unsubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTrackName() {
        return SortFilterHeaderModParser.typeName;
    }

    /**
     * 重置视图选中状态
     */
    public void onEventMainThread(SearchStateHolders.NullHolder data) {
        // Dereferences menuView directly, so these events are handled only correctly once
        // createMenuView has run.
        menuView.resetSelectedState();
    }

    /**
     * 重置视图选中状态
     */
    public void onEventMainThread(SearchStateHolders.IntHolder changeColor) {
        menuView.resetSelectedState();
    }

    /**
     * 吸顶且无弹层时按事件切换背景
     */
    public void onEventMainThread(SearchStateHolders.FlagWrapper isNav) {
        // The background is only switched while the bar is pinned and no popup is open, and only
        // in immersive mode.
        if (!menuView.isPined() || menuView.isPopupShowing()) {
            return;
        }
        SearchResultBackgrounds backgrounds = getModel().getScopeDatasource().getResultBackgrounds();
        if (!backgrounds.isImmersive()) {
            return;
        }

        // true selects the pinned background. false reapplies the normal rules, which in immersive
        // mode clear the background unless a custom drawable is set.
        if (isNav.getValue()) {
            menuView.setBackground(backgrounds.getPinnedBackground());
        } else {
            applyBackground();
        }
    }

    public void updateSearchMode(int viewMode) {
        menuView.updateSearchModeImage(viewMode);
    }

    /**
     * 快筛选变化时触发的回调
     *
     * @param rapidFilter        快筛选数据
     * @param selectedFilterItem 选中的筛选项
     */
    public void onRapidFilterChanged(RapidFilterData rapidFilter, FilterItem selectedFilterItem) {
        // The filter manager comes from the current result page on each call, and the menu view
        // applies the change against it.
        SearchFilterManager filterFunctionProvider = getSearchLayout().getFilterFunctionProvider();

        // 通知主视图处理快筛选变化
        menuView.onRapidFilterChanged(rapidFilter, selectedFilterItem, filterFunctionProvider);
    }
}
