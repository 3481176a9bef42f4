/*
 * A RecyclerView adapter that shows a list of food items as image, price and name cells. setFoods
 * stores one set of rank-tracking params that every row shares, copies the foods into the
 * adapter's own list and redraws. Each bind builds one tracking map for the item. That map is used
 * both for the row's exposure tag and for its click, which opens the food's scheme route and then
 * records rank and click tracking.
 */
package me.ele.search.views.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.component.widget.EMViewHolder;
import me.ele.router.UrlRouter;
import me.ele.search.SearchGuideTracker;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.utils.FoodTextFormatter;
import me.ele.search.utils.RainbowHelper;

public class SignMealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list. setFoods clears and refills it instead of keeping the caller's
     * list, so later changes to that list do not reach the adapter.
     */
    private List<SearchFood> foods = new ArrayList<>();
    /**
     * Shared by every row. It stays null until setFoods runs, but the item count is zero until
     * then, so bind never sees it unset.
     */
    private SearchRankTracker.RankTrackParams trackParams;

    /**
     * After the copy, notifyDataSetChanged rebinds every visible row, so each row picks up the new
     * trackParams too. Passing an empty list empties the view.
     */
    public void setFoods(List<SearchFood> foods, final SearchRankTracker.RankTrackParams trackParams) {
        this.trackParams = trackParams;
        this.foods.clear();
        this.foods.addAll(foods);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type and viewType is ignored, which is why
        // onBindViewHolder can cast without checking.
        return SearchSignMealViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchSignMealViewHolder) holder).bind(foods.get(position), position, trackParams);
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }


    public static class SearchSignMealViewHolder extends EMViewHolder {

        protected EleImageView imageView;
        protected TextView priceView;
        protected TextView nameView;

        /**
         * Inflating with attachToRoot false takes layout params from the parent but leaves adding
         * the view to RecyclerView.
         */
        static SearchSignMealViewHolder create(final ViewGroup parent) {
            return new SearchSignMealViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sc_layout_brand_shop_window_item, parent, false));
        }

        /**
         * The params map is built fresh on each bind. The click listener captures it, so a click
         * reports the same fields as the exposure tag for this position.
         */
        void bind(final SearchFood food, final int position, final SearchRankTracker.RankTrackParams trackParams) {
            final Map<String, String> params = new HashMap<>();
            params.put("keyword", trackParams.getKeyWord());
            params.put("rankType", trackParams.getRankType());
            params.put("rank_id", trackParams.getRankId());
            params.put("refer", trackParams.getRefer());
            params.put("content", trackParams.getContent());
            // The index is 1-based: position 0 is reported as "1".
            params.put("sort_index", String.valueOf(position + 1));
            params.put("type", "店带品（店铺）");
            params.put("restaurant_id", trackParams.getShopId());
            params.put("search_result_category", "0");
            params.put("dish_id", food.getId());
            params.put("sku_id", food.getSkuId());
            params.put("item_id", food.getItemId());
            params.put("guideTrack", SearchGuideTracker.from(itemView.getContext()).getTrack());
            params.put("channel", "app");
            params.put("rainbow", RainbowHelper.getRainbowTag());
            // The exposure spmd is the same 1-based position, while the click below always reports
            // spmd "1".
            UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_SearchStarbucksFood", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "ShoplistStarbucksFood";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
            // The image is requested at a fixed dimension size, and a watermark layer is added
            // only when the food has a non-empty watermark URL.
            final ImageUrlBuilder builder = ImageUrlBuilder.of(food.getImageUrl()).size(ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_shop_widow_image_size));
            if (StringUtils.isNotEmpty(food.getWatermarkImage())) {
                builder.watermark(ImageUrlBuilder.of(food.getWatermarkImage()));
            }
            imageView.setImageUrl(builder);
            priceView.setText(FoodTextFormatter.format(food, 14, 18));
            nameView.setText(food.getName());
            // The route is opened first, then rank tracking runs with the food id, then the click
            // event is sent with the shared params map.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UrlRouter.from(v.getContext(), food.getScheme()).open();
                    SearchRankTracker.track(trackParams, food.getId());
                    UTTrackerUtil.trackClick(v, "Button-Click_SearchStarbucks", params, new UTTrackerUtil.SpmProvider() {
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

        /**
         * The child views are looked up once here and cached for every later bind of this holder.
         */
        public SearchSignMealViewHolder(View itemView) {
            super(itemView);
            imageView = (EleImageView) itemView.findViewById(R.id.image);
            priceView = (TextView) itemView.findViewById(R.id.price);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
