/*
 * Hosts a SearchModeHeaderView as a framework widget. onCreateView creates the view and keeps it,
 * bindWithData forwards each SearchModeHeaderBean to bindData, and onEventMainThread swaps the
 * background when a FlagWrapper event arrives. bindData hides the header when there are no mode
 * items. Otherwise it binds the items, applies the default background and padding, and pins the
 * header below the search header. It also records card style in extraTopPadding, which gates later
 * background swaps; all backgrounds come from the model adapter's scope datasource.
 */
package me.ele.search.xsearch.widgets.saerchmodeheader;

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

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidget;

public class SearchModeHeaderWidget extends SearchWidget<SearchModeHeaderBean> {

    /**
     * Factory the framework uses. The pack's model adapter must be a SearchBarModelAdapter because
     * it is cast here.
     */
    public static final Creator<BaseSrpParamPack, SearchModeHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, SearchModeHeaderWidget>() {
        @NonNull
        @Override
        public SearchModeHeaderWidget create(BaseSrpParamPack paramPack) {
            return new SearchModeHeaderWidget(paramPack.activity, paramPack.parent, (SearchBarModelAdapter) paramPack.modelAdapter, paramPack.container, paramPack.setter);
        }
    };

    private SearchModeHeaderView headerView;
    private Drawable primaryBackground;
    private Drawable secondaryBackground;
    /**
     * Set to true once bindData sees card style; only then do flag events change the background.
     */
    private boolean extraTopPadding = false;
    private SearchModeHeaderBean boundData;

    @Override
    protected View onCreateView() {
        return createHeaderView();
    }

    @Override
    public void bindWithData(SearchModeHeaderBean data) {
        bindData(data);
    }

    private SearchModeHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    protected SearchModeHeaderView createHeaderView() {
        headerView = new SearchModeHeaderView(getActivity());
        return headerView;
    }

    public void onEventMainThread(SearchStateHolders.FlagWrapper flag) {
        //仅在卡片样式下切换背景
        if (headerView != null && extraTopPadding) {
            SearchResultBackgrounds searchResultBackgrounds = ((SearchBarModelAdapter) getModel()).getScopeDatasource().getSearchBackgrounds();
            if (searchResultBackgrounds.isEnabled()) {
                // A true flag selects the common background and false the default one, and only
                // while the backgrounds are enabled.
                if (flag.getFlag()) {
                    // Both drawables are fetched on first use and then reused; bindData also
                    // refreshes secondaryBackground on every successful bind.
                    if (primaryBackground == null) {
                        primaryBackground = searchResultBackgrounds.getCommonBackgroundDrawable();
                    }
                    headerView.setBackground(primaryBackground);
                } else {
                    if (secondaryBackground == null) {
                        secondaryBackground = searchResultBackgrounds.getDefaultBackground();
                    }
                    headerView.setBackground(secondaryBackground);
                }
            }
        }
    }

    public void bindData(SearchModeHeaderBean searchModeHeaderBean) {
        // Data arriving before onCreateView has run is ignored.
        if(headerView == null) {
            return;
        }

        // A null bean or a null or empty item list hides the header. Because getFixedHeight then
        // returns 0, the pinned area takes no height.
        if(searchModeHeaderBean == null || CollectionUtils2.isCollectionEmpty(searchModeHeaderBean.searchModeHeaderItems)) {
            headerView.setVisibility(View.GONE);
            return;
        }

        headerView.onBind(searchModeHeaderBean);

        //设置背景样式
        SearchResultBackgrounds searchResultBackgrounds = ((SearchBarModelAdapter) getModel()).getScopeDatasource().getSearchBackgrounds();
        secondaryBackground = searchResultBackgrounds.getDefaultBackground();
        headerView.setBackground(secondaryBackground);

        int topPadding = 0;
        // Card style adds 4dp of top padding and enables the background swapping; otherwise the
        // top padding is 0, while the sides get 12dp in both cases.
        if (searchResultBackgrounds.isCardStyle()) {
            // 卡片样式需要调整top边距
            topPadding = ScreenUtil2.dpToPx(4.0F);
            extraTopPadding = true;
        }
        headerView.setPadding(ScreenUtil2.dpToPx(12.0F), topPadding, ScreenUtil2.dpToPx(12.0F), 0);

        // Pinning happens after the padding is set, and only for a bound header, since empty data
        // returns before this point.
        SearchViewUtils.pinBelowHeader(headerView);

        boundData = searchModeHeaderBean;
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getTrackName() {
        return "nt_header-llmChat";
    }
}
