/*
 * Shows recommended shops from a hot-keyword response as cards in a two-column RecyclerView grid,
 * and sends their exposure and click tracking events. updateData replaces the shop list along with
 * the guideTrack and rankId values that the tracking args of binds and clicks carry. Until
 * reportPendingExposures is first called, each bind queues its exposure event instead of tagging
 * the view. That call sends the queued events and switches later binds to tagging views directly.
 * HotShopView inflates and fills one card, choosing between smart tags and plain support tags, and
 * GridSpacingItemDecoration spaces the grid columns and rows.
 */
package me.ele.search.main;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtil;
import me.ele.base.utils.ShopRouter;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.EMViewHolder;
import me.ele.component.widget.FlowLayout;
import me.ele.search.GuideTracker;
import me.ele.search.SearchNavigator;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.utils.RainbowUtil;
import me.ele.search.utils.SearchUtils;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.suggest.SearchRecommendTextLayout;

public class NewSearchDiscoveryShopAdapter extends RecyclerView.Adapter {
    /**
     * Column count of the grid; getItemCount trims the list to a multiple of it.
     */
    public static final int spanCount = 2;

    private Context context;

    /**
     * Replaced wholesale by updateData; getItemCount may report one fewer than its size.
     */
    private List<HotKeywordResponse.Entity> shops = new ArrayList<>();
    private String guideTrack = "";
    /**
     * Stays null until the first updateData call that brings a non-empty shop list.
     */
    private String rankId;
    /**
     * Flips to true on the first reportPendingExposures call and is never reset; it decides
     * whether bindItem tags views directly or queues events.
     */
    private boolean exposed = false;
    // Exposure events queued until reportPendingExposures() is called
    private List<List<Object>> pendingExposures = new ArrayList<>();

    public NewSearchDiscoveryShopAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Every item uses the same card view, so viewType is not consulted.
     */
    public EMViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        HotShopView hotShopView = new HotShopView(context);
        return new HotShopViewHolder(hotShopView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EMViewHolder) holder, position);
    }

    /**
     * Fills the card for the shop at position and builds its exposure tracking args, then either
     * attaches them to the view or queues them, depending on exposed. The card is hidden when
     * getEntity yields no entity.
     */
    public void bindItem(EMViewHolder holder, final int position) {
        HotKeywordResponse.Entity item = getEntity(position);
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            ((HotShopView) holder.itemView).update(item, position, guideTrack, rankId);

            // These args mirror those sent on click, plus rainbow and the shared GuideTracker
            // params; item.trackParams is appended last through SearchUtils.
            final Map<String, String> args = new HashMap<>();
            args.put("restaurant_id", String.valueOf(item.getId()));
            args.put("guideTrack", guideTrack);
            args.put("is_shop", "1");
            args.put("rank_id", rankId);
            args.put("restaurant_type", "0");
            args.put("status", "");
            args.put("channel", "app");

            args.put("rainbow", RainbowUtil.getRainbow());
            args.putAll(GuideTracker.getInstance(context).getTrackParams());

            SearchUtils.appendTrackParams(args, item.trackParams);

            // Once exposure reporting has started, the event is attached to the view through
            // setExpoTag rather than queued.
            if (this.exposed) {
                UTTrackerUtil.setExpoTag(holder.itemView, "Exposure-Show_SearchPoi", args,
                        new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "SearchPoi";
                            }

                            @Override
                            public String getSpmd() {
                                // Spm d is one-based: position 0 reports "1".
                                return String.valueOf(position + 1);
                            }
                        });
            } else {
                // The order of a queued entry is fixed: index 0 is the view, 1 the event name, 2
                // the args map, 3 the SpmProvider. reportPendingExposures reads indices 1 to 3 by
                // position, so reordering here breaks the casts there.
                List<Object> props = new ArrayList<>();
                props.addAll(Arrays.asList(holder.itemView, "Exposure-Show_SearchPoi", args, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "SearchPoi";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                }));
                this.pendingExposures.add(props);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        handleAttached((EMViewHolder) holder);
    }

    public void handleAttached(@NonNull EMViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Nullable
    private HotKeywordResponse.Entity getEntity(int position) {
        if (position >= 0 && position <= shops.size()) {
            return shops.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // With 5 shops the count becomes 4, so the fifth shop is never bound; 4 stays 4 and 0
        // stays 0.
        int count = CollectionUtils.size(shops);

        // Keep an even count so the two-column grid has no half-filled row
        if (count % spanCount != 0) {
            count = count - 1;
        }

        return count;
    }

    public void updateData(HotKeywordResponse response) {
        // A null response or an empty recommend list is ignored, leaving the previous shops,
        // guideTrack and rankId in place.
        if (response != null && CollectionUtils.isNotEmpty(response.getRecommendShopList())) {
            guideTrack = response.getGuideTrack();
            shops.clear();
            shops.addAll(response.getRecommendShopList());
            rankId = response.getRankId();
            // Full refresh, since the whole list is replaced.
            notifyDataSetChanged();
        }
    }

    /**
     * Sends each queued exposure event on the first call only; later calls just keep exposed true.
     */
    public void reportPendingExposures() {
        if (!this.exposed) {
            for (List<Object> props : this.pendingExposures) {
                // Each entry is guarded separately, so a failed cast or tracking error skips only
                // that entry.
                try {
                    @SuppressWarnings("unchecked")
                    Map<String, String> args = (Map<String, String>) props.get(2);
                    // GuideTracker params are merged again at send time, so any values that
                    // changed since binding overwrite the ones captured then.
                    args.putAll(GuideTracker.getInstance(this.context).getTrackParams());
                    UTTrackerUtil.trackExpo(String.valueOf(props.get(1)), args, (UTTrackerUtil.SpmProvider) props.get(3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.exposed = true;
    }

    private static class HotShopViewHolder extends EMViewHolder {
        private HotShopViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Splits a fixed horizontal spacing between neighbouring columns and adds a top gap to every
     * row after the first.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private int topSpacing;

        public GridSpacingItemDecoration(int spanCount, int spacing, int topSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With spanCount 2 and spacing 20, column 0 gets left 0 and right 10, and column 1
            // gets left 10 and right 0, so the gap between columns is 20 and the outer edges get
            // none.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

            // Items in the first row (positions below spanCount) get no top offset.
            if (position >= spanCount) {
                outRect.top = topSpacing; // item top
            }
        }
    }

    /**
     * One shop card: logo, name, recommend text, and a tag row that holds either smart tags or
     * plain support tags.
     */
    public static class HotShopView extends LinearLayout {
        protected EleImageView mLogo;
        protected TextView mName;
        protected SearchRecommendTextLayout mRecommend;
        protected FlowLayout tagsContainer;
        protected ExpandableLabelFlowLayout smartTagsContainer;
        protected ViewGroup tagsParent;

        public HotShopView(Context context) {
            this(context, null);
        }

        public HotShopView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public HotShopView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflates the card layout into this LinearLayout itself, then looks up the child
            // views that the update methods fill.
            inflate(getContext(), R.layout.sc_search_new_discovery_shop, this);

            mLogo = (EleImageView) findViewById(R.id.sc_search_hot_logo);
            mName = (TextView) findViewById(R.id.sc_search_hot_name);
            mRecommend = (SearchRecommendTextLayout) findViewById(R.id.sc_search_hot_recommend);
            tagsContainer = (FlowLayout) findViewById(R.id.tag_container);
            tagsParent = (ViewGroup) findViewById(R.id.tag_parent);
            smartTagsContainer = (ExpandableLabelFlowLayout) findViewById(R.id.smart_tag_container);
        }

        /**
         * Refills the card for a recycled entity. The click listener is replaced each time so that
         * it captures the current entity, position, guideTrack and rankId.
         */
        void update(final HotKeywordResponse.Entity entity, final int position, final String guideTrack,
                    final String rankId) {
            smartTagsContainer.setHorizontalSpacing(DisplayUtil.dp2px(4f));

            // The logo image is requested at size 54 through ImageUrlBuilder.
            mLogo.setImageUrl(ImageUrlBuilder.create(entity.imageHash).size(54));
            mName.setText(entity.name);
            mRecommend.updateSearchHot(entity);
            updateTags(entity);

            setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // With a scheme, opens the shop, records the source and sends the click event
                    // with the same args and one-based spm d as the exposure. Without one, it
                    // falls back to SearchNavigator with a null argument.
                    if (StringUtils.isNotEmpty(entity.getScheme())) {
                        ShopRouter.open(HotShopView.this.getContext(), entity.getScheme());
                        GuideTracker.getInstance(HotShopView.this.getContext()).recordSource("RESTAURANTS", true);

                        final Map<String, String> args = new HashMap<>();
                        args.put("restaurant_id", String.valueOf(entity.getId()));
                        args.put("guideTrack", guideTrack);
                        args.put("is_shop", "1");
                        args.put("restaurant_type", "0");
                        args.put("status", "");
                        args.put("rank_id", rankId);
                        args.put("channel", "app");

                        args.put("rainbow", RainbowUtil.getRainbow());
                        args.putAll(GuideTracker.getInstance(HotShopView.this.getContext()).getTrackParams());

                        SearchUtils.appendTrackParams(args, entity.trackParams);
                        UTTrackerUtil.trackClick("Button-Click_SearchPoi", args, new UTTrackerUtil.SpmProvider() {

                            @Override
                            public String getSpmc() {
                                return "SearchPoi";
                            }

                            @Override
                            public String getSpmd() {
                                return String.valueOf(position + 1);
                            }
                        });
                    } else {
                        SearchNavigator.navigate(HotShopView.this.getContext(), null);
                    }
                }
            });
        }

        /**
         * Smart tags take priority: when present, the plain tag row is hidden; otherwise
         * updateSupportTags decides whether that row shows.
         */
        private void updateTags(HotKeywordResponse.Entity entity) {
            if (CollectionUtils.isNotEmpty(entity.getSmartSupportTags())) {
                updateSmartTags(entity);
                smartTagsContainer.setVisibility(VISIBLE);
                tagsParent.setVisibility(GONE);
            } else {
                updateSupportTags(entity);
                smartTagsContainer.setVisibility(GONE);
            }
        }

        private void updateSmartTags(HotKeywordResponse.Entity entity) {
            // A throwaway SearchShop carries the tags so that its tagViewModel can bind them into
            // smartTagsContainer.
            SearchShop shop = new SearchShop();
            shop.name = entity.getName();
            shop.smartTags = entity.getSmartSupportTags();
            shop.supportTags = entity.getSupportTags();
            shop.tagViewModel.bindTags(smartTagsContainer);
        }

        private void updateSupportTags(HotKeywordResponse.Entity entity) {
            List<SearchSupportTag> tags = entity.getSupportTags();
            if (CollectionUtils.isNotEmpty(tags)) {
                tagsParent.setVisibility(VISIBLE);
                // Cleared first because the card is recycled and would otherwise keep the previous
                // shop's tags.
                tagsContainer.removeAllViews();
                for (SearchSupportTag searchSupportTag : tags) {
                    tagsContainer.addView(
                            searchSupportTag.toPromotionIcon().createView(getContext()),
                            new FlowLayout.LayoutParams(
                                    FlowLayout.LayoutParams.WRAP_CONTENT,
                                    FlowLayout.LayoutParams.WRAP_CONTENT
                            )
                    );
                }
            } else {
                tagsParent.setVisibility(GONE);
            }
        }
    }
}
