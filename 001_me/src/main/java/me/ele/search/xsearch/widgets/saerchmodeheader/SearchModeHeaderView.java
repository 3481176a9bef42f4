/*
 * Draws the search-mode tabs as a horizontal row of equal-width items, each built by an inner
 * holder that inflates a title and an indicator. onBind creates one holder per non-null item and
 * marks as selected the item whose value matches the meta's browse mode. It also wires a click
 * handler that records the click, moves the selection through updateSelectedStatus and, inside
 * XSearchActivity, starts a new search for the chosen mode. The static tracking helpers report
 * exposure and clicks with the item's title, its 1-based position and parameters built from the
 * meta.
 */
package me.ele.search.xsearch.widgets.saerchmodeheader;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchModeHeaderItem;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.widgets.Pinnable;

public class SearchModeHeaderView extends LinearLayout implements Pinnable {

    /**
     * Height reported to the pinning logic while the view is visible; the same dimension sizes
     * each tab.
     */
    public final int FIXED_HEIGHT = ResourceHelper.getDimension(R.dimen.sc_search_mode_height_height);
    private int mExtraPadding = 0;
    /**
     * Holders added by every onBind call, walked whenever the selection changes.
     */
    private List<SearchModeItemHolder> mSearchModeItemViewHolders = new ArrayList<>();

    //指示器
    private final Drawable mIndicatorDrawable = SearchViewUtils.createRoundedBackground(
            ResourceHelper.getColor(R.color.sc_theme_color), ScreenUtil2.dpToPx(4.0F));


    public SearchModeHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public SearchModeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchModeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void onBind(SearchModeHeaderBean data) {
        //解析成holder，根据选中的状态显示
        for (int i = 0; i < data.searchModeHeaderItems.size(); i++) {
            SearchModeHeaderItem item = data.searchModeHeaderItems.get(i);
            if (item != null) {
                // 如果当前后台返回选中的值，则设置为选中态
                if (item.value == data.meta.browseModeSwitch) {
                    item.isSelected = true;
                }

                final SearchModeItemHolder holder = new SearchModeItemHolder(item);
                mSearchModeItemViewHolders.add(holder);
                // Copied into a final local so the click listener can report the tapped position.
                final int position = i;
                View view = holder.getView();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击埋点
                        trackClick(v, item, position, data.getMeta());
                        //如果当前已经选择，不需要处理
                        if (item.isSelected) {
                            return;
                        }
                        //修改当前选中状态
                        updateSelectedStatus(holder);
                        // 按所选模式重新搜索
                        if (v.getContext() instanceof XSearchActivity) {
                            XSearchActivity activity = (XSearchActivity) v.getContext();
                            // While a search is loading, the new search is skipped, but the tab
                            // selection has already moved.
                            if (SearchViewUtils.isLoading(activity)) {
                                return;
                            }

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("forceResetScroll", true);
                            SearchResultPage searchResultPage =
                                    activity.getSearchController().getSearchResultPage();
                            // The current layout is told to notify combo-filter data and the
                            // search mode is reset before searching with the clicked item's value.
                            searchResultPage.getCurrentXSearchLayout().setNotifyComboFilterData(true);
                            searchResultPage.resetSearchMode();
                            searchResultPage.doSearchForSearchModeTab(item.value);
                        }
                    }
                });
                // Width 0 with weight 1 splits the row equally: with three items, each gets a
                // third of the width left after padding.
                LayoutParams layoutParams = new LayoutParams(0, ResourceHelper.getDimension(R.dimen.sc_search_mode_height_height));
                layoutParams.weight = 1;
                addView(view, layoutParams);
                // 这个地方通过执行一次holder的动作，设置 holder内的view的 选中态的默认值
                holder.setSelectedState(item.isSelected);
                // Exposure uses the list index i, so skipped null items leave gaps in the reported
                // positions; for example, a null second item makes the third item report position
                // 3.
                trackExpose(view, item, i, data.getMeta());
            }
        }
    }

    private void updateSelectedStatus(SearchModeItemHolder modeItemHolder) {
        // Only the clicked holder ends up selected. Each holder also writes its item's isSelected,
        // which the click handler reads to ignore repeat clicks.
        for (SearchModeItemHolder holder : mSearchModeItemViewHolders) {
            holder.setSelectedState(modeItemHolder == holder);
        }
    }

    @Override
    public int getFixedHeight() {
        // A GONE header takes no pinned space, which is how the widget's empty-data case collapses
        // it.
        if (getVisibility() == GONE) {
            return 0;
        }
        return FIXED_HEIGHT;
    }

    /**
     * An inner non-static class, so it can reach the view's context and the shared indicator
     * drawable.
     */
    public class SearchModeItemHolder {
        private final SearchModeHeaderItem item;

        private View itemView;
        private TextView titleView;
        private View indicatorView;
        public SearchModeItemHolder(@NonNull SearchModeHeaderItem item) {
            this.item = item;
            //初始化
            itemView = View.inflate(getContext(), R.layout.sc_search_mode_header_item, null);
            titleView = itemView.findViewById(R.id.search_mode_header_item_title);
            indicatorView = itemView.findViewById(R.id.search_mode_header_item_indicator);
            titleView.setText(item.text);
            indicatorView.setBackground(mIndicatorDrawable);
        }

        public View getView() {
            return itemView;
        }

        /**
         * A bold title plus a visible indicator mark the selected tab. Writing item.isSelected
         * keeps the data flag equal to what is drawn.
         */
        public void setSelectedState(boolean isSelect) {
            indicatorView.setVisibility(isSelect ? VISIBLE : GONE);
            titleView.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            item.isSelected = isSelect;
        }
    }

    @Override
    public void setPined(boolean pined) {

    }

    /**
     * Static, so it needs no header instance. v is the view the exposure tag is attached to, and a
     * null view or item reports nothing.
     */
    public static void trackExpose(View v, final SearchModeHeaderItem item, final int index, @NonNull SearchResponseMeta searchResponseMeta) {
        if (v != null && item != null) {
            Map<String, String> params = new HashMap<>();
            //组装title等
            params.put("title", item.text);
            //组装其他埋点参数
            params.putAll(SearchTrackUtils.buildSearchParams(v.getContext(), searchResponseMeta, null));
            //上报埋点
            UTTrackerUtil.setExpoTag(v, "Exposure-Show_ModeSwitchTab", params, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    return "11834799";
                }

                @Override
                public String getSpmc() {
                    return "ModeSwitchTab";
                }

                @Override
                public String getSpmd() {
                    // Position is reported 1-based: index 0 becomes 1.
                    return String.valueOf(index + 1);
                }
            });
        }
    }

    /**
     * Sends the same parameters and position as trackExpose, but as a click event on v.
     */
    public static void trackClick(View v, final SearchModeHeaderItem item, final int index, @NonNull SearchResponseMeta searchResponseMeta) {
        if (v != null && item != null) {
            Map<String, String> params = new HashMap<>();
            //组装title等
            params.put("title", item.text);
            //组装其他埋点参数
            params.putAll(SearchTrackUtils.buildSearchParams(v.getContext(), searchResponseMeta, null));
            //上报埋点
            UTTrackerUtil.trackClick(v, "Button-Click_ModeSwitchTab", params, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    return "11834799";
                }

                @Override
                public String getSpmc() {
                    return "ModeSwitchTab";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(index + 1);
                }
            });
        }
    }
}
