/*
 * Assembles the brand top card in search results: a shop header, an optional banner, a horizontal
 * signature-meal list and a category row. update fills one shared RankTrackParams from the
 * response and the call arguments, then passes it to every child so all their clicks report the
 * same rank and shop fields. After the children are bound it attaches an exposure event to the
 * card. Sections with no data are hidden with GONE, so the card shrinks to what is present.
 */
package me.ele.search.views.brand;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.router.UrlRouter;
import me.ele.search.SearchGuideTracker;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchFoodCategory;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.RainbowHelper;

public class SearchBrandLayout extends LinearLayout {

    EleImageView vBanner;
    BrandShopInfoLayout vHeader;
    RecyclerView vSignMeal;
    CategoryLayout vCategoryLayout;
    /**
     * Created with the view and reused across updates; the meal list gets its data only through
     * setFoods.
     */
    private SignMealAdapter mAdapter = new SignMealAdapter();
    /**
     * A single instance is mutated on every update and handed to children by reference, so their
     * listeners always report the values from the most recent update.
     */
    private SearchRankTracker.RankTrackParams params = SearchRankTracker.RankTrackParams.create();

    /**
     * Static, so it is read from resources once when the class loads and shared by all instances.
     */
    private static final int PADDING = ResourceUtils.getDimensionPixelSize(R.dimen.sc_shop_logo_margin);

    public SearchBrandLayout(Context context) {
        this(context, null);
    }

    public SearchBrandLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBrandLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        // Makes the card fill the parent's width and wrap its height when the parent sets no
        // params of its own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.sc_layout_search_brand_shop, this);
        vHeader = findViewById(R.id.header);
        vBanner = findViewById(R.id.banner);
        vSignMeal = findViewById(R.id.sign_meal_list);
        vCategoryLayout = findViewById(R.id.cate);
        vSignMeal.setAdapter(mAdapter);
        // The meal list scrolls horizontally, and the decoration adds insets only at the two ends.
        vSignMeal.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        vSignMeal.addItemDecoration(new SearchSignMealItemDecoration());
    }

    public void update(final SearchResponse.BrandTop top, String refer, String rankId, int index, String keyword) {
        // A null top or null shop returns early and leaves the card showing whatever the previous
        // update bound.
        if (top == null || top.getShop() == null) {
            return;
        }

        // The keyword is built from index and the raw keyword by buildKeyword, and every setter
        // runs before any child sees params.
        params.setRefer(refer)
                .setRankId(rankId)
                .setShopId(top.getShop().getId())
                .setRankType(top.getShop().getRankType())
                .setKeyWord(SearchExposureTracker.buildKeyword(index, keyword))
                .setRecommendTrack(top.getShop().getRecommendTrack());

        vHeader.update(top.getShop(), params);
        updateBanner(top);
        updateSignMeal(top);
        updateCategory(top);

        // The exposure tag is attached last, after params and all sections reflect the new data.
        utTrack(top);
    }

    /**
     * Unlike the click maps, the exposure map adds guideTrack and omits index and sort_index.
     */
    private void utTrack(SearchResponse.BrandTop top) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", params.getKeyWord());
        map.put("rankType", params.getRankType());
        map.put("rank_id", params.getRankId());
        map.put("refer", params.getRefer());
        map.put("content", params.getContent());
        map.put("type", "店带品（店铺）");
        map.put("restaurant_id", params.getShopId());
        map.put("is_shop", "1");
        map.put("search_result_category", "0");
        map.put("guideTrack", SearchGuideTracker.getInstance(getContext()).getGuideTrack());
        map.put("channel", "app");
        map.put("rainbow", RainbowHelper.getRainbow());
        UTTrackerUtil.setExpoTag(SearchBrandLayout.this, "Exposure-Show_SearchStarbucks", map,
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "ShoplistStarbucks";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                }
        );
    }


    private void updateCategory(SearchResponse.BrandTop top) {
        List<SearchFoodCategory> foodCategory = top.getFoodCategory();
        // A null or empty list hides the whole category row.
        if (CollectionUtils.isNotEmpty(foodCategory)) {
            vCategoryLayout.update(foodCategory, params);
            vCategoryLayout.setVisibility(VISIBLE);
        } else {
            vCategoryLayout.setVisibility(GONE);
        }
    }

    private void updateSignMeal(SearchResponse.BrandTop top) {
        List<SearchFood> foods = top.getSearchSignMeal();
        if (CollectionUtils.isNotEmpty(foods)) {
            // Foods are handed over only when present. On an empty list the RecyclerView is
            // hidden, but the adapter keeps its previous foods.
            mAdapter.setFoods(foods, params);
        }
        vSignMeal.setVisibility(CollectionUtils.isEmpty(foods) ? GONE : VISIBLE);
    }

    private void updateBanner(final SearchResponse.BrandTop top) {
        if (top.isShowBanner()) {
            // Worked example: a 1080 px screen with PADDING 30 gives width 1020 and height
            // (int)(1020 / 3.901) = 261.
            int width = DensityUtils.getScreenWidth() - 2 * PADDING;
            int height = (int) (width / 3.901);
            // Writes into the banner's existing LayoutParams, so it relies on the inflated layout
            // having given the banner params.
            vBanner.getLayoutParams().height = height;
            vBanner.getLayoutParams().width = width;
            // The image is requested at the same pixel size the view is set to.
            vBanner.setImageUrl(ImageUrlBuilder.create(top.getBannerImageUrl())
                    .width(width)
                    .height(height));

            vBanner.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UrlRouter.from(getContext(), top.getBannerSchema())
                            .open();

                    // A banner tap sends only rank tracking, with no UT click event, unlike the
                    // header and category taps.
                    SearchRankTracker.track(params);
                }
            });
            vBanner.setVisibility(VISIBLE);
        } else {
            vBanner.setVisibility(GONE);
        }
    }
}
