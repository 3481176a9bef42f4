/*
 * Shows a fixed-height, horizontally scrolling strip of pill-shaped filter tabs that the search
 * result page can pin, reporting its height through Pinnable. updateFilterData picks the selected
 * tab and installs a fresh adapter, which scrolls that tab on screen and centers it once layout
 * has run. Tapping an unselected tab inside an XSearchActivity moves the selection, sends a click
 * tracking event, hands the tab's factors to the filter params and reruns the search with the
 * tab's keyword. The selected and isExposed flags live on the FilterTabItem objects themselves, so
 * they survive adapter rebuilds made from the same list.
 */
package me.ele.search.views.srp.filtertab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.FilterTabItem;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.TrackInfoEntity;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.xsearch.widgets.Pinnable;
import me.ele.search.xsearch.widgets.category.FilterPageBean;

public class FilterTabHeaderView extends FrameLayout implements Pinnable {
    private RecyclerView mRecyclerView;
    private int mFilterHeight;

    public FilterTabHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public FilterTabHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FilterTabHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 43dp is both the RecyclerView's layout height and the value getFixedHeight reports, so
        // the strip and its pinned height stay equal.
        mFilterHeight = ScreenUtil2.dpToPx(43.0F);
        init(context);
    }


    private void init(@NonNull Context context) {


        mRecyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged rebinds a tab in place instead of cross-fading
        // old and new backgrounds when the selection moves.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new ItemOffsetDecoration());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFilterHeight);
        addView(mRecyclerView, params);

    }

    public void updateFilterData(FilterPageBean data) {

        // data itself must be non-null. An empty tab list returns early and leaves the current
        // adapter and its tabs as they were.
        if (CollectionUtils2.isCollectionEmpty(data.filterTabItems)) {
            return;
        }

        // Takes the first item flagged selected; e.g. flags [false, true, true] give 1.
        int selectedPosition = -1;
        for (int i = 0; i < data.filterTabItems.size(); i++) {
            if (data.filterTabItems.get(i).selected) {
                selectedPosition = i;
                break;
            }
        }
        // If no item is flagged, the first tab is selected and the caller's item is marked, so the
        // flag and the adapter's selectedPosition agree.
        if (selectedPosition < 0) {
            selectedPosition = 0;
            data.filterTabItems.get(selectedPosition).selected = true;
        }
        // A new adapter on every update discards the previous adapter's selectedPosition; the
        // selection state carries over only through the items' flags.
        FilterTabItemAdapter adapter = new FilterTabItemAdapter(data, selectedPosition, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // Cancels any pending load of the arrow image that selected tabs display.
        EleImageLoader.cancel(ImageUrlBuilder.of("https://img.example/imgextra/filter_tab_arrow.png"));


    }


    @Override
    public int getFixedHeight() {

        // Reports zero while the strip is hidden, so a hidden header takes no pinned space.
        return mRecyclerView.getVisibility() == VISIBLE ? mFilterHeight : 0;
    }

    @Override
    public void setPined(boolean isPined) {

    }

    /**
     * Puts a 10dp gap before each tab, and 12dp at both ends of the row; with three tabs the left
     * offsets are 12, 10, 10 and only the last gets a 12dp right offset.
     */
    public static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int totalCount = state.getItemCount();
            int filterItemOffset = ScreenUtil2.dpToPx(12.0F);

            outRect.left = ScreenUtil2.dpToPx(10.0F);

            if (position == 0) {
                outRect.left = filterItemOffset;

            }
            if (position == totalCount - 1) {
                outRect.right = filterItemOffset;
            }

        }
    }

    public static class FilterTabItemAdapter extends RecyclerView.Adapter<FilterTabItemAdapter.ViewHolder> {

        private List<FilterTabItem> filterTabItems;

        private int selectedPosition = 0;

        @NonNull
        private SearchResponseMeta meta;

        @NonNull
        private RecyclerView recyclerView;
        /**
         * All tabs share one tracking descriptor, so clicks and exposures are reported under the
         * same module and event names.
         */
        private TrackInfoEntity trackInfo = new TrackInfoEntity();

        private FilterPageBean filterData;

        public FilterTabItemAdapter(FilterPageBean data, int selectedPosition, @NonNull RecyclerView recyclerView) {
            this.filterData = data;
            this.recyclerView = recyclerView;
            // With null data the list and meta stay null; meta is then replaced by an empty
            // SearchResponseMeta so the tracking calls always receive a meta object.
            if (filterData != null) {
                meta = data.meta;
                filterTabItems = data.filterTabItems;
            }

            this.selectedPosition = selectedPosition;
            if (meta == null) {
                meta = new SearchResponseMeta();
            }
            trackInfo.spmC = "ContentBoxModule";
            trackInfo.expoEvent = "Show_ContentBoxModule";
            trackInfo.clickEvent = "Button_Click_ContentBoxModule";

            if (CollectionUtils2.isCollectionNotEmpty(filterTabItems)) {
                // scrollToPosition only brings the selected tab on screen; centering needs its
                // laid-out view, so it is deferred with post until after layout.
                this.recyclerView.scrollToPosition(selectedPosition);
                // 布局完成后将选中项滚动到居中
                this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Searches only the attached children for the selected adapter position;
                        // if no child matches, the tab is left wherever scrollToPosition put it.
                        if (FilterTabItemAdapter.this.recyclerView.getChildCount() > 0) {
                            for (int i = 0; i < FilterTabItemAdapter.this.recyclerView.getChildCount(); i++) {
                                View view = FilterTabItemAdapter.this.recyclerView.getChildAt(i);
                                if (FilterTabItemAdapter.this.recyclerView.getChildAdapterPosition(view) == selectedPosition) {
                                    //进行居中处理
                                    SearchViewUtils2.scrollToCenter(FilterTabItemAdapter.this.recyclerView, view, false);
                                    return;
                                }
                            }

                        }
                    }
                });

            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sc_filter_tab_header_item_layout, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

            // A null entry in the list is skipped, leaving the recycled holder with its previous
            // content and listener.
            FilterTabItem item = filterTabItems.get(position);
            if (item == null) {
                return;
            }


            holder.bindItem(item);


            // The listener captures the bind-time position and item; a fresh listener is set on
            // every bind, which keeps the captured position current.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof XSearchActivity) {
                        // Tapping the tab that is already selected sends no request and no
                        // tracking event.
                        if (item.selected) {
                            // 已经选中过了，不再请求
                        } else {
                            XSearchActivity activity = (XSearchActivity) v.getContext();
                            // While a search is loading the tap is dropped before anything
                            // changes, so selection and results stay in step.
                            if (SearchViewUtils.isLoading(activity)) {
                                return;
                            }

                            item.selected = true;
                            JSONObject param = new JSONObject();


                            // Rebinds the tapped tab with the selected style right away, before
                            // the new search starts.
                            notifyItemChanged(position);

                            HashMap<String, String> trackParams = SearchTrackUtils.buildSearchParams(holder.itemView.getContext(), meta, null);
                            appendTrackParams(item, trackParams, holder.itemView.getContext());
                            // The tracking index is position + 801, e.g. the third tab (position
                            // 2) reports "803"; exposure uses the same numbering.
                            SearchTrackUtils.trackClick(holder.itemView, true, trackInfo, String.valueOf(position + 800 + 1), trackParams);


                            if (item.selected) {
                                //取消原始数据选中
                                if (selectedPosition >= 0) {
                                    // Clears and rebinds the previous tab; e.g. with tab 1
                                    // selected and tab 3 tapped, tab 1 loses its flag and style,
                                    // then selectedPosition becomes 3.
                                    filterTabItems.get(selectedPosition).selected = false;
                                    notifyItemChanged(selectedPosition);
                                }

                                selectedPosition = position;

                                param.put("keyword", item.keyword);

                            }

                            // 回到顶部
                            param.put("forceResetScroll", true);

                            // The tab's factors are set on the filter params before the result
                            // page is reset and replaceSearch is called.
                            activity.getSearchController().getFilterManager().getFilterParams().setTabFactors(item.tabFactors);
                            SearchResultPage page = activity.getSearchController().getResultPage();
                            page.resetSearchMode();
                            page.replaceSearch(param, null, true);


                            // Animates the tapped tab toward the center, unlike the initial
                            // centering which jumps.
                            SearchViewUtils2.scrollToCenter(recyclerView, holder.itemView, true);

                        }
                    }
                }
            });

            // Exposure is sent once per item object, so scrolling a tab off and back on screen
            // does not report it again.
            if (!item.isExposed) {
                item.isExposed = true;

                HashMap<String, String> trackParams = SearchTrackUtils.buildSearchParams(holder.itemView.getContext(), meta, null);
                appendTrackParams(item, trackParams, holder.itemView.getContext());
                SearchTrackUtils.trackExposure(holder.itemView, true, trackInfo, String.valueOf(position + 800 + 1), trackParams);

            }


        }

        /**
         * Fills fixed card type and position values and the tab label, then the serialized trace
         * with the current search keyword written into it, then the item's own parameters last so
         * they override any same-named keys.
         */
        private void appendTrackParams(FilterTabItem item, Map<String, String> trackParams, Context context) {
            if (item == null || trackParams == null) {
                return;
            }
            try {
                trackParams.put("cardtype", "5");
                trackParams.put("position", "8");
                trackParams.put("title", item.label);
                if (filterData.trace != null) {
                    filterData.trace.put("guideTrack", SearchGlobal.getInstance(context).getKeyword());
                    trackParams.put("content", JSON.toJSONString(filterData.trace));
                }
                if (item.trackParams != null) {
                    trackParams.putAll(item.trackParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return CollectionUtils2.collectionSize(filterTabItems);
        }


        /**
         * Each holder builds its own white and theme-colored 28dp-radius backgrounds and swaps
         * between them on bind.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            public EleImageView icon;
            public EleImageView arrowIcon;
            public ViewGroup container;
            public TextView title;
            private Drawable normalBackground;

            private GradientDrawable selectedBackground;


            public ViewHolder(View itemView) {
                super(itemView);
                this.icon = itemView.findViewById(R.id.filter_tab_item_icon);
                this.arrowIcon = itemView.findViewById(R.id.filter_tab_arrow_icon);
                this.container = itemView.findViewById(R.id.filter_tab_container);
                this.title = itemView.findViewById(R.id.filter_tab_item_title);

                this.normalBackground = SearchViewUtils.createRoundedBackground(Color.WHITE, ScreenUtil2.dpToPx(28.0F));
                this.selectedBackground = SearchViewUtils.createRoundedBackground(ResourceHelper.getColor(R.color.sc_theme_color), ScreenUtil2.dpToPx(28.0F));

            }


            public void bindItem(@NonNull FilterTabItem item) {

                // Assumes the title's parent gives it margin layout params; another parent type
                // would make this cast fail.
                ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
                int startMargin = ScreenUtil2.dpToPx(12.0F);
                // Selected tabs get the theme background, bold white text and the arrow; the
                // unselected branch resets every one of these, which recycled holders need.
                if (item.selected) {
                    container.setBackground(selectedBackground);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setTextColor(ResourceHelper.getColor(R.color.white));
                    arrowIcon.setVisibility(View.VISIBLE);
                    arrowIcon.setImageUrl("https://img.example/imgextra/filter_tab_arrow.png");
                } else {
                    container.setBackground(normalBackground);
                    title.setTypeface(null, Typeface.NORMAL);
                    title.setTextColor(ResourceHelper.getColor(R.color.color_6));
                    arrowIcon.setVisibility(View.GONE);
                }

                // With an icon the title sits 6dp after it; without one the title starts 12dp from
                // the pill's edge.
                if (StringUtils2.isNotEmpty(item.icon)) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageUrl(item.icon);
                    startMargin = ScreenUtil2.dpToPx(6.0F);
                } else {
                    //图标为空时
                    icon.setVisibility(View.GONE);
                }

                // Margins are set on every bind because a recycled holder may still carry the
                // margin from a tab with a different icon state.
                textParams.setMargins(startMargin, 0, ScreenUtil2.dpToPx(12.0F), 0);
                title.requestLayout();

                // Labels longer than six characters are cut to six plus an ellipsis, e.g.
                // "ABCDEFGH" shows "ABCDEF..."; a label of exactly six is shown whole.
                if (StringUtils2.isNotEmpty(item.label) && item.label.length() > 6) {
                    String simpleLabel = item.label.substring(0, 6);
                    simpleLabel += "...";
                    title.setText(simpleLabel);
                } else {
                    title.setText(item.label);
                }


            }
        }
    }
}
