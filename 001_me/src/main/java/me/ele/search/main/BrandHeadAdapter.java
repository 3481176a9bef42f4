/*
 * Shows a horizontal row of brand filter tiles for a search keyword, with optional divider items,
 * and turns taps into brand-filter selection events. setSearchResult appends BrandFilter entries
 * to brandFilters, and getItemViewType, onCreateViewHolder and onBindViewHolder turn each entry
 * into a BrandView or a thin divider. Each BrandView refreshes its texts, sizes and checked look
 * on every bind, but loads its logo and sends exposure tracking only when it is bound to a new
 * position. A click flips the adapter-wide selectedPosition, posts a BrandFilterHolder to the
 * EventBus and a NullHolder to the datasource, and sends click tracking built from searchResult's
 * meta.
 */
package me.ele.search.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.EMViewHolder;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.cell.BrandFilterResult;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.performance.FirstScreenDelayHelper;

/**
 * 搜索品牌头部适配器
 */
public class BrandHeadAdapter extends RecyclerView.Adapter {

    /**
     * Tile size in pixels, converted once when the class loads; every BrandView and its old-style
     * board use it, and the divider borrows the width as its height.
     */
    public static final int BRAND_ITEM_HEIGHT = ScreenUtil2.dpToPx(68.0f);
    public static final int BRAND_ITEM_WIDTH = ScreenUtil2.dpToPx(60.0f);
    private static final int TYPE_BRAND = 0;
    private static final int TYPE_DIVIDER = 1;
    /**
     * Fixed in the constructor from the render flag; picks between the rounded white tile with a
     * logo border and the board-background tile.
     */
    private final boolean useNewStyle;
    /**
     * Default 32dp logo metrics; the constructor may replace them with one of two other sets.
     */
    private int logoWidth = ScreenUtil2.dpToPx(32.0f);
    private int logoHeight = ScreenUtil2.dpToPx(32.0f);
    private int logoTopMargin = ScreenUtil2.dpToPx(8.0f);
    private int nameBottomMargin = ScreenUtil2.dpToPx(8.0f);
    /**
     * Logo size in dp, passed to ImageUrlBuilder.setSquareDp; it matches logoWidth in every
     * branch.
     */
    private int logoImageSize = 32;
    /**
     * Source of the meta fields for click and exposure tracking; both tracking paths read it
     * without a null check, so it has to be set before tiles are bound or clicked.
     */
    private BrandFilterResult searchResult;
    private EventBus eventBus;
    private final String keyword;
    private final Context context;
    /**
     * Backing list, kept by this adapter; positions index it directly, including divider entries.
     */
    private final List<SearchResponse.BrandFilter> brandFilters = new ArrayList<>();
    private AbsSearchDatasource datasource;
    /**
     * Adapter position of the chosen brand, or -1 when none is chosen; shared by all BrandViews to
     * decide their checked look.
     */
    private int selectedPosition = -1;
    /**
     * When false, every brand tile is bound as GONE.
     */
    public boolean enabled = true;

    public BrandHeadAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;

        // The render flag is checked first, so when both flags are set the 60x45dp new style wins
        // over the 36dp one.
        boolean userFlag = SearchGlobal.getInstance(context).isUserFlag();
        useNewStyle = SearchGlobal.getInstance(context).isRenderFlag();
        if (useNewStyle) {
            logoImageSize = 60;
            logoWidth = ScreenUtil2.dpToPx(60.0f);
            logoHeight = ScreenUtil2.dpToPx(45.0f);
            logoTopMargin = ScreenUtil2.dpToPx(0.0f);
            nameBottomMargin = ScreenUtil2.dpToPx(5.0f);
        } else if (userFlag) {
            logoImageSize = 36;
            logoWidth = ScreenUtil2.dpToPx(36.0f);
            logoHeight = ScreenUtil2.dpToPx(36.0f);
            logoTopMargin = ScreenUtil2.dpToPx(7.0f);
            nameBottomMargin = ScreenUtil2.dpToPx(7.0f);
        }
    }

    public void setEventBus(@NonNull EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void setDatasource(AbsSearchDatasource datasource) {
        this.datasource = datasource;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((EMViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBrandViewHolder(viewGroup, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((EMViewHolder) holder);
    }

    /**
     * A brand view type gives a BrandView; any other type gives a plain grey divider view. Both
     * are wrapped in the same holder class.
     */
    public EMViewHolder createBrandViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_BRAND) {
            view = new BrandView(context);
        } else {
            view = new View(parent.getContext());
            // Width is 1 pixel, not dp; height uses BRAND_ITEM_WIDTH, so the divider is one pixel
            // wide and 60dp tall, pushed down 4dp.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(1, BRAND_ITEM_WIDTH);
            lp.topMargin = ScreenUtil2.dpToPx(4.0f);
            view.setLayoutParams(lp);
            view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }

        return new SearchCategoryViewHolder(view);
    }

    /**
     * Dividers carry no data and are left as created; brand tiles are hidden when their entry is
     * missing or the adapter is disabled.
     */
    public void bindViewHolder(EMViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DIVIDER) {
            return;
        }
        final SearchResponse.BrandFilter brandFilter = getBrandFilter(position);
        if (brandFilter != null && enabled) {
            holder.itemView.setVisibility(View.VISIBLE);
            ((BrandView) holder.itemView).update(brandFilter, position);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public void recycleViewHolder(EMViewHolder holder) {
        super.onViewRecycled(holder);
    }


    @Nullable
    private SearchResponse.BrandFilter getBrandFilter(int position) {
        if (position >= 0 && position < brandFilters.size()) {
            return brandFilters.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.collectionSize(brandFilters);
    }

    /**
     * Id comes from label plus icon when the icon is non-empty, otherwise from the label alone;
     * for example label "A" with icon "x" hashes the string "Ax".
     */
    @Override
    public long getItemId(int position) {
        return StringUtils2.isNotEmpty(getBrandFilter(position).getIcon()) ? (getBrandFilter(position).getLabel() + getBrandFilter(position).getIcon()).hashCode() : getBrandFilter(position).getLabel().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose type is the literal string "null" is drawn as a divider; a missing entry
        // falls back to the brand type.
        SearchResponse.BrandFilter brandFilter = getBrandFilter(position);
        if (brandFilter != null && brandFilter.getType().equals("null")) {
            return TYPE_DIVIDER;
        }
        return TYPE_BRAND;
    }

    /**
     * Appends to the existing list and never clears it, so a second call adds more tiles; a null
     * result or an empty brand list is ignored and leaves searchResult unchanged.
     */
    public void setSearchResult(BrandFilterResult searchResult) {
        if (searchResult != null && CollectionUtils2.isCollectionNotEmpty(searchResult.getBrandFilterList().getBrandFilters())) {
            this.searchResult = searchResult;
            brandFilters.addAll(searchResult.getBrandFilterList().getBrandFilters());
            notifyDataSetChanged();
        }
    }

    public static class SearchCategoryViewHolder extends EMViewHolder {

        private SearchCategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner, non-static class, so it reads the adapter's style values, selection, keyword, event
     * bus and datasource directly.
     */
    public class BrandView extends FrameLayout {

        protected EleImageView vLogo;
        protected TextView vName;
        protected TextView vTipsView;
        protected RelativeLayout vRoot;
        /**
         * 旧样式下的品牌背景，选中状态变化时重新设置
         */
        @Nullable
        protected View vBoardView;
        /**
         * Entry and adapter position from the latest update call; the click handler uses both.
         */
        private SearchResponse.BrandFilter mBrandFilter;
        private int mPosition;

        public BrandView(Context context) {
            this(context, null);
        }

        public BrandView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BrandView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            // The inflated layout is wrapped at the fixed tile size, and the style-specific layers
            // are added on top of it afterwards.
            addView(
                    SearchViewUtils.inflateLayout(getContext(), R.layout.sc_brand_head, this, null),
                    new LayoutParams(BRAND_ITEM_WIDTH, BRAND_ITEM_HEIGHT)
            );
            vRoot = (RelativeLayout) findViewById(R.id.brand_header_root);
            vLogo = (EleImageView) findViewById(R.id.sc_search_cg_logo);
            vName = (TextView) findViewById(R.id.sc_search_cg_name);
            //新样式使用白色圆角背景和浅色蒙层，旧样式使用背景图片
            if (useNewStyle) {
                vRoot.setBackgroundResource(R.drawable.sc_common_rectangle_corner_white);
                View view = new View(context);
                // Faint translucent rounded overlay, sized to the logo area with 8dp corners and
                // placed at the top-left of the tile.
                view.setBackground(SearchViewUtils.createRoundedBackground(Color.parseColor("#05000000"), ScreenUtil2.dpToPx(8f)));
                addView(view, new LayoutParams(logoWidth, logoHeight));
            } else {
                // Covers the whole tile; update swaps its checked or unchecked background.
                vBoardView = new View(context);
                addView(vBoardView, new LayoutParams(BRAND_ITEM_WIDTH, BRAND_ITEM_HEIGHT));
            }

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dropped while the datasource has a task running or before the tile
                    // has been bound.
                    if ((datasource != null && datasource.isTaskRunning()) || mBrandFilter == null) {
                        return;
                    }

                    // Both the old and the new selected rows are marked changed before
                    // selectedPosition is updated; the rebind comes later, so each row redraws
                    // with the new selection.
                    notifyItemChanged(selectedPosition);

                    notifyItemChanged(mPosition);
                    //如果选中的和当前的不一致，则选中该品牌，否则取消选中
                    if (selectedPosition != (Integer) view.getTag()) {
                        // The view's tag is the position set at the end of update, so it equals
                        // mPosition for a bound tile.
                        SearchStateHolders.BrandFilterHolder stateHolder = new SearchStateHolders.BrandFilterHolder((Integer) view.getTag());
                        stateHolder.setBrandFilter(mBrandFilter);
                        stateHolder.setText(vName.getText().toString());
                        postEvent(stateHolder);
                        selectedPosition = mPosition;
                    } else {
                        // Tapping the already selected brand clears the filter: null brand, empty
                        // text, and no selection.
                        SearchStateHolders.BrandFilterHolder stateHolder = new SearchStateHolders.BrandFilterHolder((Integer) view.getTag());
                        stateHolder.setBrandFilter((SearchResponse.BrandFilter) null);
                        stateHolder.setText("");
                        postEvent(stateHolder);
                        selectedPosition = -1;
                    }
                    //UT埋点
                    Map<String, String> args = new ArrayMap<>();
                    // Label, keyword and meta values are collected for the click event; scenetype
                    // is put before fillRevealParams, so that call can replace it.
                    args.put("title", mBrandFilter.getLabel());
                    args.put("brandname", mBrandFilter.getLabel());
                    args.put("search_keyword", SearchTrackUtils.resolveQuery(getContext(), keyword));
                    args.put("keyword", SearchTrackUtils.resolveQuery(getContext(), keyword));
                    args.put("scenetype", "0");
                    args.put("rank_id", searchResult.getMeta().getRankId());
                    args.put("refer", ReferUtils.join(searchResult.getMeta().getEntryCode(), searchResult.getMeta().searchEntryName));
                    args.put("type", ReferUtils.join(searchResult.getMeta().getPageType(), searchResult.getPosition()));
                    args.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
                    args.put("channel", "app");
                    args.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                    args.put("tpp_buckets", searchResult.getMeta().getTppBuckets());
                    SearchTrackUtils.fillRevealParams(searchResult.getMeta(), args, getContext());
                    // spmd is the 1-based tile position, for example position 0 is sent as "1".
                    SearchTrackUtils.trackClickWithDefaults(BrandView.this, "Button-Click_ComprehensiveFilter",
                            args, new UTTrackerUtil.ClickTrackParams() {
                                @Override
                                public String getSpmc() {
                                    return "ComprehensiveFilter";
                                }

                                @Override
                                public String getSpmd() {
                                    return String.valueOf(mPosition + 1);
                                }
                            });
                }
            });

        }

        /**
         * Runs on every bind, including the rebinds caused by notifyItemChanged after a click.
         */
        private void update(SearchResponse.BrandFilter brandFilter, final int position) {
            this.mBrandFilter = brandFilter;
            this.mPosition = position;
            updateTipsView(BrandHeadAdapter.this.context, brandFilter.bubbleText);

            vName.setText(brandFilter.getLabel());
            // Margins and logo size are written again on each bind so they follow the style chosen
            // in the constructor.
            ViewGroup.MarginLayoutParams nameLayoutParams = (ViewGroup.MarginLayoutParams) vName.getLayoutParams();
            nameLayoutParams.bottomMargin = nameBottomMargin;
            vName.setLayoutParams(nameLayoutParams);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vLogo.getLayoutParams();
            layoutParams.width = logoWidth;
            layoutParams.height = logoHeight;
            layoutParams.topMargin = logoTopMargin;
            vLogo.setLayoutParams(layoutParams);

            // Checked state comes only from the adapter-wide selectedPosition, never from state
            // stored in the view.
            boolean isChecked = selectedPosition == position;
            if (useNewStyle) {
                // An unchecked tile gets colour 0, a fully transparent border, so the 1dp border
                // shows only on the selected tile.
                vLogo.setBorder(isChecked ? getResources().getColor(R.color.sc_theme_color) : 0, ScreenUtil2.dpToPx(1));
            } else if (vBoardView != null) {
                vBoardView.setBackgroundResource(isChecked ? R.drawable.sc_background_brand_checked : R.drawable.sc_background_brand_unchecked);
            }
            @ColorRes int colorId = isChecked ? R.color.sc_filter_editor_text_color_checked : R.color.sc_filter_editor_text_color_unchecked;
            vName.setTextColor(getResources().getColor(colorId));

            // Logo loading and exposure tracking run only when the view is first bound or moved to
            // a different position, so a selection rebind at the same position neither reloads the
            // image nor repeats the exposure; FirstScreenDelayHelper may defer the work.
            if (getTag() == null || !getTag().equals(position)) {
                FirstScreenDelayHelper.delayOrRun(BrandHeadAdapter.this.context, "sence_t3_1", () -> updateLater(brandFilter, position));
            }

            // The tag is set after the check above so that the check compares against the previous
            // position.
            setTag(position);
        }

        /**
         * The bubble is created lazily on first non-empty text and then reused; empty text only
         * hides an existing bubble.
         */
        private void updateTipsView(Context context, String text) {
            if (StringUtils2.isEmpty(text)) {
                if (vTipsView != null) {
                    vTipsView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            if (vTipsView == null) {
                vTipsView = new TextView(context);
                vTipsView.setBackgroundResource(R.drawable.sc_brand_bubble_background);
                vTipsView.setTextColor(ContextCompat.getColor(context, R.color.white));
                vTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
                vTipsView.setPadding(ScreenUtil2.dpToPx(3), 0, ScreenUtil2.dpToPx(4), 0);
                // -2 means WRAP_CONTENT; the negative margins let the bubble stick out 4dp past
                // the right edge and 1dp above the top.
                LayoutParams params = new LayoutParams(-2, ScreenUtil2.dpToPx(14));
                params.gravity = Gravity.END;
                params.rightMargin = -ScreenUtil2.dpToPx(4);
                params.topMargin = -ScreenUtil2.dpToPx(1);
                addView(vTipsView, params);
            }
            vTipsView.setText(text);
            vTipsView.setVisibility(View.VISIBLE);
        }


        /**
         * Deferred part of a bind: it loads the logo at logoImageSize and sends the exposure event
         * for this tile.
         */
        private void updateLater(SearchResponse.BrandFilter brandFilter, int position) {
            this.vLogo.setImageUrl(ImageUrlBuilder.of(brandFilter.getIcon()).setSquareDp(logoImageSize));

            Map<String, String> args = new ArrayMap<>();
            args.put("title", brandFilter.getLabel());
            args.put("brandname", brandFilter.getLabel());
            args.put("search_keyword", SearchTrackUtils.resolveQuery(getContext(), keyword));
            args.put("keyword", SearchTrackUtils.resolveQuery(getContext(), keyword));
            args.put("rank_id", searchResult.getMeta().getRankId());
            args.put("refer", ReferUtils.join(searchResult.getMeta().getEntryCode(), searchResult.getMeta().searchEntryName));
            args.put("type", ReferUtils.join(searchResult.getMeta().getPageType(), searchResult.getPosition()));
            args.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
            args.put("channel", "app");
            args.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            args.put("tpp_buckets", searchResult.getMeta().getTppBuckets());
            SearchTrackUtils.fillRevealParams(searchResult.getMeta(), args, getContext());
            // Put after fillRevealParams, so any scenetype that call adds is replaced with "0".
            args.put("scenetype", "0");
            SearchTrackUtils.trackExposureWithDefaults(this, "Exposure-Show_ComprehensiveFilter",
                    args, new UTTrackerUtil.ClickTrackParams() {
                        @Override
                        public String getSpmc() {
                            return "ComprehensiveFilter";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(position + 1);
                        }
                    });
        }

        /**
         * The event bus gets the selection holder itself; the datasource gets only a NullHolder.
         * Either target is skipped when it is not set.
         */
        private void postEvent(Object object) {
            if (eventBus != null) {
                eventBus.post(object);
            }
            if (datasource != null) {
                datasource.postEvent(new SearchStateHolders.NullHolder());
            }
        }
    }
}
