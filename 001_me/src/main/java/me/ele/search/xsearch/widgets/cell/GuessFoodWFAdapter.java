/*
 * Adapter that shows at most four food cards from a guess result in a two-column layout. Each card
 * is a square image whose side is derived from half the screen width. setResult keeps the result
 * and replaces the list with its guess info foods. Binding sets the watermarked image, the name
 * and the price, a click handler that opens the food's scheme and logs a click, and an exposure
 * event logged on every bind. Both events read fields of the stored result, so setResult must come
 * before any bind.
 */
package me.ele.search.xsearch.widgets.cell;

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
import me.ele.router.LinkNavigator;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.model.GuessInfo;
import me.ele.search.entity.GuessSearchResult;
import me.ele.search.utils.PriceFormatter;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.ReferFormatter;

public class GuessFoodWFAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list, cleared and refilled by each setResult.
     */
    private List<GuessInfo.GuessFood> foods = new ArrayList<>();
    /**
     * Read at bind and click time for tracking properties and spm values.
     */
    private GuessSearchResult result;

    public void setResult(GuessSearchResult result) {

        this.result = result;
        this.foods.clear();
        // The foods are taken from getGuessInfo().foods, whereas the list adapter reads
        // getSearchFood.
        this.foods.addAll(result.getGuessInfo().foods);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_guess_food_wf_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VH) holder).bind(foods.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Caps the cards at 4, so 6 foods still show 4.
        return Math.min(CollectionUtils2.size(foods), 4);
    }

    public class VH extends BaseViewHolder {

        @BindView(R.id.guess_food_image)
        public EleImageView image;

        @BindView(R.id.guess_food_name)
        public TextView name;

        @BindView(R.id.guess_food_new_price)
        public TextView vPrice;

        public VH(View itemView) {
            super(itemView);

        }

        public void bind(final GuessInfo.GuessFood food, final int position) {

            // Two items share half of the screen width, minus the margins
            long itemWidth = (ScreenUtils.getScreenWidth() / 2 - ScreenUtils
                    .dip2px(15F) - ScreenUtils
                    .dip2px(16F + 17F)) / 2;

            itemView.getLayoutParams().width = (int) itemWidth;

            // The image is requested as a square of the card width, with the watermark image laid
            // over it.
            image.setImageUrl(ImageRequest.create(food.getImageUrl())
            .watermark(ImageRequest.create(food.getWatermarkImage())).squareSize((int) itemWidth));

            // The image view is sized to the same square so the layout matches the requested
            // image.
            image.getLayoutParams().width = (int) itemWidth;
            image.getLayoutParams().height = (int) itemWidth;

            name.setText(food.getName());
            name.setMaxLines(1);

            // Both branches use sizes 10 and 12; formatPrice is the fallback when the rich format
            // is not supported by the view.
            if (PriceFormatter.supportsRichPrice(vPrice)) {
                vPrice.setText(PriceFormatter.formatRichPrice(food, 10, 12));
            } else {
                vPrice.setText(PriceFormatter.formatPrice(food, 10, 12));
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
                    props.put("index", String.valueOf(result.getPosition() + 1));
                    props.put("is_shop", "1");
                    props.put("sort_index", String.valueOf(position + 1));
                    props.put("windvanetype", String.valueOf(result.getWindvaneType()));
                    props.put("channel", "app");
                    props.put("search_result_category", "0");
                    // This type label differs from the one used by GuessFoodListAdapter, so events
                    // from the two layouts can be told apart.
                    props.put("type", "品带店双列");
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
                            // Unlike GuessFoodListAdapter, the click spmd here also encodes the
                            // card: result position 0 and card position 3 give 1 * 100 + 3 + 1 =
                            // 104.
                            return String
                            .valueOf((result.getPosition() + 1) * 100 + position + 1);
                        }
                    });

                }
            });

            // Exposure is recorded on every bind with the same properties as the click.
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
            props.put("type", "品带店双列");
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
                    // Result position 1 and card position 0 give 2 * 100 + 0 + 1 = 201.
                    return String
                    .valueOf((result.getPosition() + 1) * 100 + position + 1);
                }
            });

        }

    }
}
