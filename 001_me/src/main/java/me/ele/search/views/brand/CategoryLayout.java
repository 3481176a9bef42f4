/*
 * Shows up to four food-category tiles in a horizontal row with dividers between them, each
 * opening its category scheme and sending click tracking when tapped. update maps the list onto
 * four fixed item views by index. Slots past the end of the list are hidden but keep their space,
 * and entries beyond the fourth are never shown.
 */
package me.ele.search.views.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.search.biz.model.SearchFoodCategory;
import me.ele.search.utils.RainbowHelper;

public class CategoryLayout extends LinearLayout {

    protected CategoryItemView category1;
    protected CategoryItemView category2;
    protected CategoryItemView category3;
    protected CategoryItemView category4;

    /**
     * The array fixes slot order, and its length of four caps how many categories appear.
     */
    protected CategoryItemView[] mItemViews;

    public CategoryLayout(Context context) {
        this(context, null);
    }

    public CategoryLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setDividerDrawable(ResourceUtils.getDrawable(R.drawable.sc_divider_search_mermaid_category));
        // Dividers are drawn only between children, never before the first or after the last tile.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        inflate(getContext(), R.layout.sc_layout_search_brand_shop_category, this);
        category1 = findViewById(R.id.category1);
        category2 = findViewById(R.id.category2);
        category3 = findViewById(R.id.category3);
        category4 = findViewById(R.id.category4);
        mItemViews = new CategoryItemView[]{category1, category2, category3, category4};
    }

    public void update(List<SearchFoodCategory> categories, SearchRankTracker.RankTrackParams params) {
        // This count decides which slots get filled: with two categories, slots 0 and 1 are bound
        // and slots 2 and 3 are set INVISIBLE.
        int howMuch = CollectionUtils.size(categories);
        for (int i = 0; i < mItemViews.length; i++) {
            CategoryItemView view = mItemViews[i];
            if (i >= howMuch) {
                // INVISIBLE rather than GONE keeps the slot's layout space, so the visible tiles
                // do not shift position.
                view.setVisibility(INVISIBLE);
            } else {
                // Declared final so each tile's listener captures its own category rather than the
                // loop variable.
                final SearchFoodCategory category = categories.get(i);
                view.update(category.getImagePath(), category.getName());

                view.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The category scheme is opened before rank tracking and the UT click
                        // event are sent.
                        RouterUtils.open(view.getContext(), category.getScheme());

                        SearchRankTracker.track(params);

                        Map<String, String> map = new HashMap<>();
                        map.put("channel", "app");
                        map.put("StatisticsUtil.KEY_RAINBOW", RainbowHelper.getRainbow());
                        map.put("keyword", params.getKeyWord());
                        map.put("rankType", params.getRankType());
                        map.put("rank_id", params.getRankId());
                        map.put("content", params.getContent());
                        map.put("refer", params.getRefer());
                        map.put("index", "1");
                        // The tracking type here differs from the header click's type, and this
                        // map carries no is_shop entry.
                        map.put("type", "自然结果");
                        map.put("restaurant_id", params.getShopId());
                        map.put("search_result_category", "0");
                        map.put("sort_index", "0");
                        map.put("rainbow", RainbowHelper.getRainbow());
                        // Uses the same event name and spm c and d as the header and banner, so
                        // category taps are told apart only by the map contents.
                        UTTrackerUtil.trackClick(view, "Button-Click_SearchStarbucks", map,
                                new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "ShoplistStarbucks";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                    }
                });
            }
        }
    }
}
