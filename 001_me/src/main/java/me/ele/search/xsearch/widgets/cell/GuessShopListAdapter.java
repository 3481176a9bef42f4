/*
 * Supplies up to three horizontal shop cards for a guess-search result; each card shows a food
 * picture, a shop logo, a name, a delivery time, an optional reason and its first tag.
 * setGuessData copies the result's restaurants into the adapter's list and keeps the result
 * itself. Each card reads that result when it binds and again when it is clicked, so setGuessData
 * must run before any binding. Binding sends an exposure event, and tapping a card opens its
 * scheme link and sends a click event, both through RainbowHelper.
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
import me.ele.router.LinkNavigator;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.model.GuessInfo;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.model.GuessSearchResult;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.ReferFormatter;

public class GuessShopListAdapter extends GuessListAdapter {

    /**
     * Read by every VH at bind time and at click time, so the last result passed to setGuessData
     * is the one reported.
     */
    private GuessSearchResult guessData;

    private List<GuessInfo.GuessShop> shops = new ArrayList<>();

    @Override
    public void setGuessData(GuessSearchResult guessData) {
        this.guessData = guessData;
        // Clearing before addAll replaces the list instead of appending to it; addAll throws
        // NullPointerException if getRestaurants returns null.
        shops.clear();
        shops.addAll(guessData.getRestaurants());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(2131494284, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VH)holder).bind(shops.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Caps the visible cards at three even when more restaurants arrive; with five
        // restaurants, only positions 0 to 2 are bound.
        return Math.min(CollectionUtils2.size(shops), 3);
    }

    public class VH extends BaseViewHolder {

        @BindView(R.id.sc_guess_shop_pic)
        public EleImageView image;
        @BindView(R.id.sc_guess_shop_delivery_time)
        public TextView time;
        @BindView(R.id.sc_guess_shop_description)
        public TextView desciption;
        @BindView(R.id.sc_guess_shop_tips)
        public TextView tips;
        @BindView(R.id.sc_guess_shop_name)
        public TextView name;
        @BindView(R.id.sc_shop_brand)
        public EleImageView shopImage;


        /**
         * Kept so that showTags, which takes no arguments, can read this card's tags.
         */
        private GuessInfo.GuessShop shop;

        public VH(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bind(final GuessInfo.GuessShop mShop, final int position) {
            this.shop = mShop;
            // Three cards share the screen width; the picture keeps a 210:157 ratio
            long width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60.0F)) / 3;
            // If the screen is 1080px wide and dp2px(60) returns 180, width is (1080 - 180) / 3 =
            // 300 and height is 157 * 300 / 210 = 224 after integer division.
            long height = 157L * width / 210L;
            // Forces the card to the same width that was requested for its picture.
            itemView.getLayoutParams().width = (int) width;
            image.setImageUrl(ImageRequest.from(mShop.foodPic).size((int) width, (int) height));
            shopImage.setImageUrl(ImageRequest.from(mShop.logo).squareSize(ScreenUtils.dp2px(20.0F)));
            name.setText(mShop.getName());
            name.setMaxLines(1);
            // The suppressed lint warning covers this concatenation of the delivery minutes with a
            // fixed suffix.
            time.setText(String.valueOf(mShop.getDeliverSpent()) + "分钟");

            GuessInfo.GuessShop.GuessReason reason = mShop.recommendReasons;
            // The tips view gets text only when a reason with non-empty text exists; otherwise the
            // view is hidden.
            if (reason != null && StringUtils.isNotEmpty(reason.text)){
                tips.setText(reason.text);
            } else {
                tips.setVisibility(View.GONE);
            }
            showTags();
            // On a tap, the handler first opens the shop's scheme and then builds the click report
            // from values read at that moment, including the shared guessData.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    LinkNavigator.create(v.getContext(), mShop.getScheme()).open();
                    Map<String, String> params = new HashMap<>();
                    params.put("content", StringUtils.nullToEmpty(guessData.getContent()));
                    params.put("shop_id", StringUtils.nullToEmpty(mShop.shopIdStr));
                    params.put("food_id", StringUtils.nullToEmpty(mShop.foodId));
                    params.put("item_id", StringUtils.nullToEmpty(mShop.itemId));
                    // index and sort_index are 1-based: index is the result's position plus one,
                    // and sort_index is the card position plus one.
                    params.put("index", String.valueOf(guessData.getPosition() + 1));
                    params.put("is_shop", "1");
                    params.put("sort_index", String.valueOf(position + 1));
                    params.put("windvanetype", String.valueOf(guessData.getWindvaneType()));
                    params.put("channel", "app");
                    params.put("search_result_category", String.valueOf(0));
                    // The click type depends on guessData.isShop(), while the exposure report
                    // below always sends one fixed type.
                    params.put("type", guessData.isShop() ? "店带品(店铺)" : "店带品(美食)");
                    params.put("refer", ReferFormatter.format(guessData.getRefer()));
                    params.put("keyword", guessData.getKeyWord());
                    params.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                    params.put("rankId", guessData.getRankId());
                    params.put("rainbow", RainbowHelper.getRainbow());
                    RainbowHelper.trackClick(itemView,"Button-Click_WindVane", params, new UTTrackerUtil.SpmProvider() {

                        @Override
                        public String getSpmc() {
                            return "WindVane";
                        }

                        @Override
                        public String getSpmd() {
                            // The click spmd holds only the result position; for result position 2
                            // it is 3.
                            return String.valueOf(guessData.getPosition() + 1);
                        }
                    });

                }
            });
            // An exposure report is sent on every bind, with the same keys as the click report.
            Map<String, String> params = new HashMap<>();
            params.put("content", StringUtils.nullToEmpty(guessData.getContent()));
            params.put("shop_id", StringUtils.nullToEmpty(mShop.shopIdStr));
            params.put("food_id", StringUtils.nullToEmpty(mShop.foodId));
            params.put("item_id", StringUtils.nullToEmpty(mShop.itemId));
            params.put("index", String.valueOf(guessData.getPosition() + 1));
            params.put("is_shop", "1");
            params.put("sort_index", String.valueOf(position + 1));
            params.put("windvanetype", String.valueOf(guessData.getWindvaneType()));
            params.put("channel", "app");
            params.put("search_result_category", String.valueOf(0));
            params.put("type", "店带品");
            params.put("refer", ReferFormatter.format(guessData.getRefer()));
            params.put("keyword", guessData.getKeyWord());
            params.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
            params.put("rankId", guessData.getRankId());
            params.put("rainbow", RainbowHelper.getRainbow());
            RainbowHelper.trackExposure(itemView,"Exposure-Show_WindVane", params, new UTTrackerUtil.SpmProvider() {

                @Override
                public String getSpmc() {
                    return "WindVane";
                }

                @Override
                public String getSpmd() {
                    // Packs both positions into one number: result position 2 and card position 0
                    // give 3 * 100 + 0 + 1 = 301. The value stays distinct while the card position
                    // is below 99, which the three-card cap ensures.
                    return String.valueOf((guessData.getPosition() + 1) * 100 + position + 1);
                }
            });
        }

        /**
         * Shows only the first tag, with leading spaces, and hides the description when there are
         * no tags.
         */
        public void showTags() {
            List<SearchSupportTag> tags = getTags();
            if (CollectionUtils2.isNotEmpty(tags)) {
                desciption.setVisibility(View.VISIBLE);
                desciption.setText("       " + tags.get(0).text);
                return;
            }
            desciption.setVisibility(View.GONE);
        }

        /**
         * Prefers support tags and falls back to folded tags; when no shop is bound, it returns an
         * empty list.
         */
        private List<SearchSupportTag> getTags() {
            if (shop != null && CollectionUtils2.isNotEmpty(shop.getSupportTags())) {
                return shop.getSupportTags();
            }
            return shop != null ? shop.getFoldedTags() : new ArrayList<>();
        }
    }
}
