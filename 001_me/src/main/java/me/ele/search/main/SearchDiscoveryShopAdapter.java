/*
 * Shows recommended shops from a hot-keyword response in a grid of two columns, each cell a
 * HotShopView filled by onBindViewHolder. updateData replaces the shared entity list along with
 * the guide track and rank id, and each bind and each click copies them into tracking maps. Each
 * bind records a view event and an exposure tag for its shop. Clicking a shop that has a scheme
 * opens it and records a click. GridSpacingDecoration spaces the cells so gaps appear only between
 * columns and between rows.
 */
package me.ele.search.main;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.BaseViewHolder;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.views.suggest.SearchRecommendTextLayout;

/**
 * Adapter for the recommended shop list, shown two per row.
 */
public class SearchDiscoveryShopAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Columns per row; getItemCount trims the list to a multiple of this so no row is left half
     * filled.
     */
    public static final int SPAN_COUNT = 2;

    private Context context;
    /**
     * Filled in place by updateData and never reassigned, so it is never null.
     */
    private List<HotKeywordResponse.Entity> entities = new ArrayList<>();
    /**
     * Guide track and rank id of the last accepted response; rankId stays null until updateData
     * accepts one.
     */
    private String guideTrack = "";
    private String rankId;

    public SearchDiscoveryShopAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(new HotShopView(context));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A null entity hides the cell instead of leaving a recycled view showing an earlier shop.
        HotKeywordResponse.Entity entity = getEntity(position);
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // Visibility is restored because a recycled holder may have been hidden by an earlier null
        // bind.
        holder.itemView.setVisibility(View.VISIBLE);
        ((HotShopView)holder.itemView).update(entity, position, guideTrack, rankId);

        // One-based slot for the spm d value, so position 0 reports "1"; it is captured by the
        // provider below.
        int index = position + 1;
        Map<String, Object> p = new HashMap<>();
        p.put("restaurant_id", String.valueOf(entity.getId()));
        p.put("rainbow", RainbowHelper.getRainbow());
        // Shared search tracking params are added last, so they overwrite any same-named key put
        // above.
        p.putAll(SearchConfig.getInstance().getTrackParams());
        TrackUtils.track(holder.itemView, 1643, p);

        Map<String, String> expoParams = new HashMap<>();
        expoParams.put("restaurant_id", String.valueOf(entity.getId()));
        expoParams.put("guideTrack", guideTrack);
        expoParams.put("is_shop", "1");
        expoParams.put("rank_id", rankId);
        expoParams.put("restaurant_type", "0");
        expoParams.put("status", "");
        expoParams.put("channel", "app");
        expoParams.put("rainbow", RainbowHelper.getRainbow());
        expoParams.putAll(SearchConfig.getInstance().getTrackParams());
        // The exposure carries the shop id, guide track, rank id and fixed shop type fields, under
        // spm c "SearchPoi" and spm d the one-based slot.
        UTTrackerUtil.setExpoTag(holder.itemView, "Exposure-Show_SearchPoi", expoParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "SearchPoi";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(index);
            }
        });
    }

    @Nullable
    private HotKeywordResponse.Entity getEntity(int position) {
        // Bind positions stay below getItemCount, which is at most the list size, so reads from
        // the adapter stay inside the list.
        if (position < 0 || position > entities.size()) {
            return null;
        }
        return entities.get(position);
    }

    @Override
    public int getItemCount() {
        // An odd count drops the last shop: 5 entities give 4 items (two full rows), 4 stay 4, and
        // 1 gives 0.
        int count = CollectionUtils2.size(entities);
        if (count % SPAN_COUNT != 0) {
            --count;
        }
        return count;
    }

    public void updateData(HotKeywordResponse hotPockResponse) {
        // A null response or an empty shop list is ignored, leaving the current list, guide track
        // and rank id unchanged.
        if (hotPockResponse != null && CollectionUtils2.isNotEmpty(hotPockResponse.getRecommendShopList())) {
            guideTrack = hotPockResponse.getGuideTrack();
            // Clearing and refilling keeps the same list instance that getEntity and getItemCount
            // read.
            entities.clear();
            entities.addAll(hotPockResponse.getRecommendShopList());
            rankId = hotPockResponse.getRankId();
            // Full refresh, since any part of the list may have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Cell for one shop: a logo, a name and a recommendation line, with a click that routes by the
     * entity's scheme.
     */
    public static class HotShopView extends LinearLayout {
        @BindView(R.id.search_hot_shop_logo)
        public EleImageView mLogo;
        @BindView(R.id.search_hot_shop_name)
        public TextView mName;
        @BindView(R.id.search_recommend_layout)
        public SearchRecommendTextLayout mRecommend;

        public HotShopView(Context context) {
            this(context, null);
        }

        public HotShopView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public HotShopView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            // Inflates into this view first, so the injection below can find the bound child
            // views.
            inflate(getContext(), R.layout.search_item_hot_shop_layout, this);
            ViewInjector.inject(this);
        }

        /**
         * Runs on every bind and replaces the click listener each time, so a recycled cell routes
         * and tracks for its current entity and position.
         */
        public void update(final HotKeywordResponse.Entity entity, final int index, final String guideTrack, final String rankId) {
            // The logo is loaded from the entity's image hash at size 36.
            mLogo.setImageUrl(ImageRequest.fromHash(entity.getImageHash()).size(36).withFlag(true));
            mName.setText(entity.getName());
            mRecommend.updateSearchHot(entity);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a scheme, a click does nothing: there is no navigation and no
                    // tracking.
                    if (StringUtils.isNotEmpty(entity.getScheme())) {
                        RouterUtils.open(getContext(), entity.getScheme());

                        // Same one-based slot as the exposure, so click and exposure records line
                        // up.
                        int i = index + 1;
                        Map<String, Object> p = new HashMap<>();
                        p.put("restaurant_id", String.valueOf(entity.getId()));
                        p.put("rainbow", RainbowHelper.getRainbow());
                        p.putAll(SearchConfig.getInstance().getTrackParams());
                        TrackUtils.track(view, 108507, p);

                        Map<String, String> clickParams = new HashMap<>();
                        clickParams.put("restaurant_id", String.valueOf(entity.getId()));
                        clickParams.put("guideTrack", guideTrack);
                        clickParams.put("is_shop", "1");
                        clickParams.put("restaurant_type", "0");
                        clickParams.put("status", "");
                        clickParams.put("rank_id", rankId);
                        clickParams.put("channel", "app");
                        clickParams.put("rainbow", RainbowHelper.getRainbow());
                        clickParams.putAll(SearchConfig.getInstance().getTrackParams());

                        UTTrackerUtil.trackClick("Button-Click_SearchPoi", clickParams, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "SearchPoi";
                            }

                            @Override
                            public String getSpmd() {
                                return String.valueOf(i);
                            }
                        });
                    }
                }
            });
        }
    }

    public static class ShopViewHolder extends BaseViewHolder {
        private ShopViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Grid spacing for spanCount columns: horizontal spacing is split so both outer edges get
     * none, and each row after the first gets the vertical spacing on top.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int horizontalSpacing;
        private int verticalSpacing;

        public GridSpacingDecoration(int spanCount, int hSpacing, int vSpacing) {
            this.spanCount = spanCount;
            this.horizontalSpacing = hSpacing;
            this.verticalSpacing = vSpacing;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The column is derived from the adapter position, so items are assumed to fill rows
            // left to right in order.
            int column = position % spanCount;

            // Example with spanCount 2 and spacing 20: column 0 gets left 0 and right 10, column 1
            // gets left 10 and right 0, making a gap of 20 between them. Integer division can
            // round with other sizes.
            outRect.left = horizontalSpacing * column / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;

            // Only items past the first row get a top gap, so there is no space above the grid.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }

        }
    }

}
