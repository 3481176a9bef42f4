/*
 * Shows up to ten foods of one topic cell as a horizontal list of cards and tracks their clicks
 * and exposures. setTopic copies the topic's foods and triggers a full rebind, and
 * onBindViewHolder hands each food and its position to the holder's bindFood. bindFood fills the
 * image, name, price and an activity badge, wires the click, and sends an exposure event. It then
 * posts a PriceUpdater, which later calls back into the same holder to shorten the price text if
 * it overlaps the price icon. SpacingItemDecoration adds the gap between cards.
 */
package me.ele.search.views.brand;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTreeUtils;
import me.ele.component.widget.BaseViewHolder;
import me.ele.router.LinkNavigator;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.data.TopicCellData;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.utils.PriceTextHelper;
import me.ele.search.utils.RainbowHelper;

public class TopicFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Computed once when the class loads, from the topic item height dimension, and passed to
     * every image request.
     */
    private static final int imageSize;

    static {
        imageSize = ResourceUtils.f(R.dimen.si_brand_topic_item_height);
    }

    private TopicCellData topic;

    private float cornerRadius = ScreenUtils.a(4.0F);

    /**
     * The adapter's own list: setTopic copies the topic's food references into it, so getItemCount
     * and binding read this list rather than the topic.
     */
    private List<SearchFood> foods = new ArrayList<>();

    /**
     * topic, its topic item and that item's foods list must all be non-null, or this throws;
     * notifyDataSetChanged makes every visible card rebind.
     */
    public void setTopic(TopicCellData topic) {
        this.topic = topic;
        this.foods.clear();
        this.foods.addAll(this.topic.getTopicItem().foods);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.si_item_brand_topic_food, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VH instances.
        VH foodViewHolder = (VH) holder;
        foodViewHolder.bindFood(foods.get(position), position);
    }

    @Override
    public int getItemCount() {
        // at most 10 foods are shown
        return Math.min(CollectionUtils2.c(foods), 10);
    }

    public class VH extends BaseViewHolder {

        @BindView(R.id.brand_topic_food_image)
        public EleImageView image;

        @BindView(R.id.brand_topic_food_name)
        public TextView name;

        @BindView(R.id.brand_topic_food_price)
        public TextView price;

        @BindView(R.id.brand_topic_food_price_icon)
        public ImageView icon;

        @BindView(R.id.brand_topic_food_tips)
        public TextView tips;

        public VH(View itemView) {
            super(itemView);
        }

        /**
         * Kept so updatePrice, which runs later from a posted runnable, can read whichever food is
         * bound at that moment; each rebind replaces it.
         */
        private SearchFood food;

        public void bindFood(final SearchFood food, final int position) {
            this.food = food;
            image.setImageUrl(ImageRequest.a(food.getImageUrl()).b(ImageRequest.a(food.getWatermarkImage())).a(imageSize));
            name.setText(food.getName());
            name.setMaxLines(1);
            price.setText(PriceTextHelper.a(food, 10, 16, 11));
            // Posted rather than run inline so that the check in updatePrice reads positions and
            // widths after layout has placed the new text.
            price.post(new PriceUpdater(this));
            // When no badge is shown, the view is hidden so a recycled card does not keep the
            // previous food's badge; only the first activity is used.
            if (CollectionUtils2.b(food.getActivities())) {
                tips.setVisibility(View.VISIBLE);
                SearchFood.Activity activity = food.getActivities().get(0);
                tips.setText(activity.getTips());
                if (activity.getBackground() != null) {
                    SearchFood.Activity.Background bg = activity.getBackground();
                    // Left-to-right gradient between the activity's two colors, with white text on
                    // top.
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ColorUtils.a(bg.getRgbFrom()), ColorUtils.a(bg.getRgbTo())});
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    // The eight values are x/y radius pairs for the top-left, top-right,
                    // bottom-right and bottom-left corners, so only top-left and bottom-right are
                    // rounded.
                    drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, 0, 0});
                    tips.setTextColor(0xffffffff);
                    ViewTreeUtils.a(tips, drawable);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, 0, 0});
                    // Without a background the badge gets a 1 px stroke in the activity's icon
                    // color over a fixed fill color.
                    drawable.setStroke(1, activity.getIconColor());
                    drawable.setColor(ColorUtils.a("#FF4B33"));
                    tips.setTextColor(0xffffffff);
                    ViewTreeUtils.a(tips, drawable);
                }
            } else {
                tips.setVisibility(View.GONE);
            }
            // Clicking opens the food's scheme first, then reports the click with the same
            // parameters the exposure event uses.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    LinkNavigator.a(v.getContext(), food.getScheme()).b();
                    Map<String, String> params = new HashMap<>();
                    params.put("item_id", food.getItemId());
                    params.put("channel", "app");
                    params.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                    params.put("rankId", "");
                    params.put("rainbow", RainbowHelper.a());
                    RainbowHelper.a(VH.this.itemView, "Button-Click_HotBoardResultFood", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "HotBoardResultFood";
                        }

                        @Override
                        public String getSpmd() {
                            // The spmd is 1-based: the card at adapter position 0 reports "1". The
                            // position is the one captured at bind time.
                            return String.valueOf(position + 1);
                        }
                    });
                }
            });
            // Sent on every bind, so a card scrolled back into view reports its exposure again.
            Map<String, String> params = new HashMap<>();
            params.put("item_id", food.getItemId());
            params.put("channel", "app");
            params.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
            params.put("rankId", "");
            params.put("rainbow", RainbowHelper.a());
            RainbowHelper.b(itemView, "Exposure-Show_HotBoardResultFood", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "HotBoardResultFood";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
        }


        // switches to the shorter price text when the price runs into the icon
        private void updatePrice() {
            // Overlap means the price's right edge reaches the icon's left edge: a price at x 20
            // with width 100 ends at 120, and an icon at x 110 triggers the shorter text.
            if (price.getX() + price.getWidth() >= icon.getX()) {
                // Guards against running before any food has been bound.
                if (food != null) {
                    price.setText(PriceTextHelper.c(food, 10, 16));
                }
            }
        }
    }

    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every card, the last one included, gets the same right-side gap and no other offset.
            outRect.set(0, 0, ScreenUtils.a(8.0F), 0);
        }

        private boolean isLastItem(RecyclerView parent, View view) {
            return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
        }
    }

    public static class PriceUpdater implements Runnable {

        /**
         * Weak, so a runnable still queued on the view does not keep the holder reachable.
         */
        private WeakReference<VH> holderRef;

        public PriceUpdater(VH holder) {
            this.holderRef = new WeakReference<>(holder);
        }

        @Override
        public void run() {
            // If the holder has been collected by the time the runnable runs, nothing is updated.
            if (holderRef != null && holderRef.get() != null) {
                VH holder = holderRef.get();
                holder.updatePrice();
            }
        }
    }

}
