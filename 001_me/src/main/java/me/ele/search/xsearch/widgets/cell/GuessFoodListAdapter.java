/*
 * Adapter that shows at most three food cards from a guess result, each one a third of the screen
 * width left after side margins. setResult keeps the result and replaces the food list from
 * getSearchFood. Binding fills the image, name, optional discount and support tag, and price. It
 * also sets a click handler that opens the food's scheme and logs a click, and it logs an exposure
 * on every bind. Both events copy content, position, keyword and rank from the stored result, so
 * setResult must run before any bind.
 */
package me.ele.search.xsearch.widgets.cell;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.NumTextView;
import me.ele.router.LinkNavigator;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.model.GuessInfo;
import me.ele.search.entity.GuessSearchResult;
import me.ele.search.utils.PriceFormatter;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.ReferFormatter;

public class GuessFoodListAdapter extends GuessListAdapter {

    /**
     * The adapter's own list, cleared and refilled on every setResult, so it holds references to
     * the foods but not the caller's list itself.
     */
    private List<GuessInfo.GuessFood> foods = new ArrayList<>();
    /**
     * Read at bind and click time for the tracking properties and spm values.
     */
    private GuessSearchResult result;

    @Override
    public void setResult(GuessSearchResult result) {

        this.result = result;
        this.foods.clear();
        // Requires a non-null result; the foods come from getSearchFood, not from the guess info.
        this.foods.addAll(result.getSearchFood());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_guess_food_list_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            int position) {
        ((VH) holder).bind(foods.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Caps the visible cards at 3, so a result with 5 foods still shows 3.
        return Math.min(CollectionUtils2.size(foods), 3);
    }

    public class VH extends BaseViewHolder {
        @BindView(R.id.guess_food_image)
        public EleImageView image;

        @BindView(R.id.guess_food_name)
        public TextView name;

        @BindView(R.id.guess_food_discount)
        public TextView discount;

        @BindView(R.id.guess_food_attr)
        public TextView tips;

        @BindView(R.id.guess_food_new_price)
        public NumTextView vPrice;

        public VH(View itemView) {
            super(itemView);

        }

        @SuppressLint("SetTextI18n")
        public void bind(final GuessInfo.GuessFood food, final int position) {

            // Three items share the screen width left after the side margins
            long itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils
                    .dip2px(60F)) / 3;
            // Height keeps a 210:156 ratio with the width; a width of 300 px gives 46800 / 210 =
            // 222 px after integer division.
            long itemHeight = 156 * itemWidth / 210;
            // Set on each bind so recycled views take the width computed for the current screen.
            itemView.getLayoutParams().width = (int) itemWidth;

            // The image is requested at the card's computed pixel size.
            image.setImageUrl(ImageRequest.create(food.getImageUrl()).size((int) itemWidth, (int) itemHeight));

            name.setText(food.getName());
            name.setMaxLines(1);

            // The discount shows only when it is non-empty and is not the literal text "null";
            // otherwise the view is removed from layout.
            if (!StringUtils.isEmpty(food.discount) && !"null".equals(food.discount)) {
                discount.setText(String.valueOf(food.discount));
                discount.setVisibility(View.VISIBLE);
            } else {
                discount.setVisibility(View.GONE);
            }

            // The tag line is hidden when there is no support tag or its text is empty.
            if (food.supportTag == null || StringUtils.isEmpty(food.supportTag.getText())) {
                tips.setVisibility(View.GONE);
            } else {
                tips.setText(String.valueOf(food.supportTag.getText()));
                tips.setVisibility(View.VISIBLE);
            }

            // Uses the rich format with sizes 12 and 18 when the view supports it, and the default
            // price format otherwise.
            if (PriceFormatter.supportsRichPrice(vPrice)) {
                vPrice.setText(PriceFormatter.formatRichPrice(food, 12, 18));
            } else {
                vPrice.setText(PriceFormatter.formatDefaultPrice(food));
            }

            // A click opens the food's scheme first and then records the click event.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    LinkNavigator.from(v.getContext(), food.getScheme())
                    .navigate();

                    Map<String, String> props = new HashMap<>();
                    props.put("content", result.getContent());
                    props.put("shop_id", StringUtils.nullToEmpty(food.shopIdStr));
                    props.put("item_id", StringUtils.nullToEmpty(food.getItemId()));
                    // index is the 1-based result position and sort_index the 1-based card
                    // position, so the third card of result 0 gives index 1, sort_index 3.
                    props.put("index", String.valueOf(result.getPosition() + 1));
                    props.put("is_shop", "1");
                    props.put("sort_index", String.valueOf(position + 1));
                    props.put("windvanetype", String.valueOf(result.getWindvaneType()));
                    props.put("channel", "app");
                    props.put("search_result_category", "0");
                    props.put("type", "品带店");
                    props.put("refer", ReferFormatter.format(result.getRefer()));
                    props.put("keyword", result.getKeyWord());
                    props.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                    props.put("rankId", result.getRankId());
                    props.put("rainbow", RainbowHelper.getRainbow());
                    RainbowHelper
                    .trackClick(itemView, "Button-Click_WindVane", props, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "WindVane";
                        }

                        @Override
                        public String getSpmd() {
                            // The click spmd here carries only the result position, unlike the
                            // exposure spmd below.
                            return String.valueOf(result.getPosition() + 1);
                        }
                    });

                }
            });

            // Exposure is recorded on every bind with the same properties as the click, so a
            // rebind of the same card records it again.
            Map<String, String> props = new HashMap<>();
            props.put("content", result.getContent());
            props.put("shop_id", StringUtils.nullToEmpty(food.shopIdStr));
            props.put("item_id", StringUtils.nullToEmpty(food.getItemId()));
            props.put("index", String.valueOf(result.getPosition() + 1));
            props.put("is_shop", "1");
            props.put("sort_index", String.valueOf(position + 1));
            props.put("windvanetype", String.valueOf(result.getWindvaneType()));
            props.put("channel", "app");
            props.put("search_result_category", "0");
            props.put("type", "品带店");
            props.put("refer", ReferFormatter.format(result.getRefer()));
            props.put("keyword", result.getKeyWord());
            props.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
            props.put("rankId", result.getRankId());
            props.put("rainbow", RainbowHelper.getRainbow());
            RainbowHelper
            .trackExposure(itemView, "Exposure-Show_WindVane", props, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "WindVane";
                }

                @Override
                public String getSpmd() {
                    // Encodes result and card together: result position 2 and card position 1 give
                    // (2 + 1) * 100 + 1 + 1 = 302.
                    return String.valueOf((result.getPosition() + 1) * 100 + position + 1);
                }
            });


        }
    }
}
