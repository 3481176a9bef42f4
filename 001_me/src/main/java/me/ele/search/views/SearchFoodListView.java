/*
 * Renders a shop's foods as a horizontal strip of cards inside a search result, capped at six
 * cards. A caller passes the shop bundle, query and shop position to update. Update copies the
 * food list, dropping the first food in big mode, installs the spacing decoration and adapter on
 * first use, then rebinds from the start. The adapter picks the big or normal card layout. Each
 * card's bindData fills image, name, price and activity tip, wires click routing and tracking, and
 * reports exposure, and the view's query, shop position, type and search scope feed every tracking
 * event.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils4;
import me.ele.component.widget.EMViewHolder;
import me.ele.o2oads.track.CpaEventBuilder;
import me.ele.router.RouteRequest;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.ClickTracker;
import me.ele.search.utils.PriceSpanHelper;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchSpmType;
import me.ele.search.utils.UuidRegistry;

public class SearchFoodListView extends RecyclerView {
    /**
     * Working copy of the shop's foods that the adapter reads; rebuilt on each update, so the
     * big-mode removal only affects this copy and not the shop bundle's list.
     */
    private List<SearchFood> mFoodList;
    /**
     * One exposure tracker per strip, fed from every card bind.
     */
    ReferUtils utExposureTracker = new ReferUtils();
    /**
     * Defaults to the shop food-list scope; setSearchScope changes the scope that clicks and
     * exposures report, and whether clicks add is_shop.
     */
    private SearchSpmType searchScope = SearchSpmType.SHOP_FOODLIST;
    private ShopWithFoods shopWithFoods;
    private String query;
    private int shopPosition;
    /**
     * Only set by the update overload that takes a string; passed through to click tracking and
     * stays null until then.
     */
    private String type;
    /**
     * Bound to the looper of the thread that builds the view; used to run the price width check
     * after the text has been laid out.
     */
    private Handler handler = new Handler();
    /**
     * Corner radius of 4dp in pixels, used for activity tip backgrounds.
     */
    float radius = ScreenUtil2.dpToPx(4.0F);
    /**
     * Holds the mode from the last update; tracking index offsets read it.
     */
    private boolean isBigMode = false;

    public void setSearchScope(SearchSpmType searchScope) {
        this.searchScope = searchScope;
    }

    public SearchFoodListView(Context context) {
        this(context, null);
    }

    public SearchFoodListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFoodListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * Normal-mode entry point: records the tracking type and always binds without big mode.
     */
    public void update(ShopWithFoods shopWithFoods, String query, int shopPosition, String type) {
        this.type = type;
        update(shopWithFoods, query, shopPosition, false);
    }

    /**
     * Precondition: in big mode the shop must have at least one food, because the first one is
     * removed from the copy and remove(0) on an empty list throws IndexOutOfBoundsException.
     */
    public void update(ShopWithFoods shopWithFoods, String query, int shopPosition, boolean bigMode) {
        this.shopWithFoods = shopWithFoods;
        isBigMode = bigMode;
        mFoodList = new ArrayList<>(shopWithFoods.getFoods());
        if (bigMode) {
            mFoodList.remove(0);
        }
        this.shopPosition = shopPosition;
        this.query = query;
        // Guarded so that repeated updates on a recycled view do not stack decorations and double
        // the spacing.
        if (getItemDecorationCount() == 0) {
            addItemDecoration(new ItemDecoration(bigMode));
        }

        // The adapter is created once; later updates only replace mFoodList and refresh.
        if (getAdapter() == null) {
            setAdapter(new Adapter(bigMode));
        }
        getAdapter().notifyDataSetChanged();
        // Resets scrolling so a reused strip starts at its first card.
        scrollToPosition(0);
    }

    /**
     * Adds right-hand spacing: 6dp after every card except the last, and after the last card 12dp
     * in big mode or none otherwise.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        private boolean isBigMode;

        ItemDecoration(boolean isBigMode) {
            this.isBigMode = isBigMode;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (isLastItem(parent, view)) {
                int marginRight = isBigMode
                        ? ScreenUtil2.dpToPx(12.0F) : 0;
                outRect.set(0, 0, marginRight, 0);
            } else {
                outRect.set(0, 0, ScreenUtil2.dpToPx(6.0F), 0);
            }
        }

        /**
         * Compares against the adapter's capped count, so with ten foods the sixth card (position
         * 5) counts as the last.
         */
        private boolean isLastItem(RecyclerView parent, View child) {
            return parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1;
        }
    }

    /**
     * Builds every card in the mode given at creation: big cards use the big layout and BigVH, all
     * others use the normal layout and NormalVH.
     */
    public class Adapter extends RecyclerView.Adapter {

        private boolean isBigMode;

        Adapter(boolean isBigMode) {
            this.isBigMode = isBigMode;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            if (isBigMode) {
                return new BigVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_search_food_item_big_view, parent, false));
            } else {
                return new NormalVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_search_food_item_view, parent, false));
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           // The cast holds because onCreateViewHolder only returns VH subclasses.
           bindHolder((VH) holder, position);
        }

        public void bindHolder(VH holder, int position) {
            // The mode is passed as schemeOnly, so big cards hide the purchase icon and send both
            // clicks to the food scheme.
            holder.bindData(mFoodList.get(position), position, isBigMode);
        }

        @Override
        public int getItemCount() {
            // At most six cards are shown, however many foods there are.
            return Math.min(CollectionUtils2.collectionSize(mFoodList), 6);
        }
    }


    /**
     * Shared card binding; subclasses add their layout-specific parts through bindExtra, which
     * runs after the name and price are set.
     */
    public abstract class VH extends EMViewHolder {

        EleImageView itemImage;
        TextView tipsView;
        TextView itemNameView;
        TextView priceView;
        ImageView purchaseView;

        VH(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.item_image);
            tipsView = itemView.findViewById(R.id.item_tips);
            itemNameView = itemView.findViewById(R.id.item_name);
            priceView = itemView.findViewById(R.id.item_price);
            purchaseView = itemView.findViewById(R.id.item_purchase);
        }

        void bindData(final SearchFood food, final int position, boolean schemeOnly) {

            // The purchase icon appears only in normal mode and only when the food has a non-empty
            // cart link, which matches the item click's routing.
            if (schemeOnly || !StringUtils2.isNotEmpty(food.getCartLink())) {
                purchaseView.setVisibility(View.GONE);
            } else {
                purchaseView.setVisibility(View.VISIBLE);
            }
            // Loads the food image at 96 by 68 dp and falls back to the watermark image.
            itemImage.setImageUrl(
                    ImageUrlBuilder.of(food.getImageUrl())
                            .setFallback(ImageUrlBuilder.of(food.getWatermarkImage()))
                            .setSize(ScreenUtil2.dpToPx(96.0F), ScreenUtil2.dpToPx(68.0F)));
            itemNameView.setText(food.getName());
            // Name height is fixed by setting both max and min lines: exactly two lines for retail
            // shops, one otherwise.
            itemNameView.setMaxLines(shopWithFoods.getShop().isRetailShop() ? 2 : 1);
            itemNameView.setMinLines(shopWithFoods.getShop().isRetailShop() ? 2 : 1);

            if (schemeOnly) {
                // Big cards always use the compact sized price format.
                priceView.setText(PriceSpanHelper.formatFoodPriceSized(food, 12, 15));
            } else {
                CharSequence priceText = PriceSpanHelper.formatFoodPriceWithSize(food, 12, 15);
                priceView.setText(priceText);
                // Caps the price width at 78dp; price texts of six or more characters can reach
                // it.
                priceView.setMaxWidth(ScreenUtil2.dpToPx(78.0F));
                int length = priceText.length();
                // Only price texts of six or more characters get the post-layout width check.
                if (length >= 6) {
                    // Fall back to the compact price once the text has been laid out too wide
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the pending layout, so getWidth returns the laid-out
                            // width; a width at the 78dp cap means the text filled it.
                            if (priceView.getWidth() >= ScreenUtil2.dpToPx(78.0F)) {
                                priceView.setText(PriceSpanHelper.formatFoodPriceSized(food, 12, 15));
                            }
                        }
                    });
                }
            }

            // Layout-specific part: NormalVH shows or hides the spot price, and BigVH adds
            // nothing.
            bindExtra(food);


            // Only the first activity is shown as the tip.
            if (CollectionUtils2.isCollectionNotEmpty(food.getActivities())) {
                tipsView.setVisibility(View.VISIBLE);

                SearchFood.Activity activity = food.getActivities().get(0);
                tipsView.setText(activity.getTips());
                // With a background, the tip gets a left-to-right gradient between the two parsed
                // colours and white text.
                if (activity.getBackground() != null) {
                    SearchFood.Activity.Background background = activity.getBackground();
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{
                                    ColorUtils2.parseColor(background.getRgbFrom()),
                                    ColorUtils2.parseColor(background.getRgbTo())
                            });
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    // Radii come in x/y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so only the top-left and bottom-right corners are rounded.
                    drawable.setCornerRadii(new float[]{radius, radius, 0.0f, 0.0f, radius, radius, 0.0f, 0.0f});
                    tipsView.setTextColor(0xffffffff);
                    ViewUtils4.setBackground(tipsView, drawable);
                } else {
                    // Without a background, the tip is an outlined box: a 1px stroke and text in
                    // the activity's icon colour over a transparent fill.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadii(new float[]{radius, radius, 0.0f, 0.0f, radius, radius, 0.0f, 0.0f});
                    drawable.setStroke(1, activity.getIconColor());
                    drawable.setColor(Color.TRANSPARENT);
                    tipsView.setTextColor(activity.getIconColor());
                    ViewUtils4.setBackground(tipsView, drawable);
                }
            } else {
                tipsView.setVisibility(View.GONE);
            }


            // An image click always opens the food scheme, even when a cart link exists.
            itemImage.setOnClickListener(new SafeClickListener2() {
                @Override
                public void onSingleClick(View v) {
                    RouteRequest.newBuilder(v.getContext(), food.getScheme())
                            .open();

                    SearchShop shop = shopWithFoods.getShop();

                    Map<String, String> params = new ArrayMap<>();
                    // sort_index is 1-based and, in big mode, also counts the removed first food;
                    // see getSortIndex.
                    params.put("sort_index", getSortIndex(position));
                    // is_shop=1 is added only for the shop food-list and food food-list scopes.
                    if (searchScope == SearchSpmType.SHOP_FOODLIST
                            || searchScope == SearchSpmType.FOOD_FOODLIST) {
                        params.put("is_shop", String.valueOf(1));
                    }
                    params.put("sku_id", food.getSkuId());
                    params.put("item_id", food.getItemId());
                    // The category label is one of two fixed strings, chosen by whether the bundle
                    // is an associated search result.
                    params.put("search_result_category", shopWithFoods.isAssociatedSearchResult() ?
                            "推荐结果" : "自然结果");
                    params.put("rankType", shop.getRankType());
                    params.put("keyword", query);
                    params.put("index", String.valueOf(shopPosition));
                    // The same label is also sent as its own argument; position here is the
                    // adapter position, not sort_index.
                    ClickTracker.trackClick(v,
                            shopWithFoods,
                            shopWithFoods.getShop(),
                            food,
                            query,
                            UuidRegistry.getInstance().getOrCreateUuid(v.getContext()),
                            shopWithFoods.getRankId(),
                            shopWithFoods.getSearchEntryCode(),
                            2878,
                            position,
                            type,
                            shopWithFoods.isAssociatedSearchResult() ?
                                    "推荐结果" : "自然结果",
                            searchScope,
                            params);

                    // The CPA event takes the shop position as its pid index, plus the shop, food
                    // and rank identifiers, the rank type and the query.
                    CpaEventBuilder.create(shopWithFoods.isAssociatedSearchResult())
                            .setPidIndex(shopPosition)
                            .put("shopId", shop.getId())
                            .put("foodId", food.getId())
                            .put("rankId", shopWithFoods.getRankId())
                            .put("rankType", shop.getRankType())
                            .put("keyWord", query)
                            .commit2();
                }
            });

            // A whole-card click opens the cart link in normal mode when one exists, and the food
            // scheme otherwise; its tracking matches the image click.
            itemView.setOnClickListener(new SafeClickListener2() {
                @Override
                public void onSingleClick(View v) {
                    if (!schemeOnly && StringUtils2.isNotEmpty(food.getCartLink())) {
                        RouteRequest.newBuilder(v.getContext(), food.getCartLink())
                                .open();
                    } else {
                        RouteRequest.newBuilder(v.getContext(), food.getScheme())
                                .open();
                    }

                    SearchShop shop = shopWithFoods.getShop();

                    Map<String, String> params = new ArrayMap<>();
                    params.put("sort_index", getSortIndex(position));
                    if(searchScope == SearchSpmType.SHOP_FOODLIST
                            || searchScope == SearchSpmType.FOOD_FOODLIST) {
                        params.put("is_shop", String.valueOf(1));
                    }
                    params.put("sku_id", food.getSkuId());
                    params.put("item_id", food.getItemId());
                    params.put("search_result_category", shopWithFoods.isAssociatedSearchResult() ?
                            "推荐结果" : "自然结果");
                    params.put("rankType", shop.getRankType());
                    params.put("keyword", query);
                    params.put("index", String.valueOf(shopPosition));
                    ClickTracker.trackClick(v,
                            shopWithFoods,
                            shopWithFoods.getShop(),
                            food,
                            query,
                            UuidRegistry.getInstance().getOrCreateUuid(v.getContext()),
                            shopWithFoods.getRankId(),
                            shopWithFoods.getSearchEntryCode(),
                            2878,
                            position,
                            type,
                            shopWithFoods.isAssociatedSearchResult() ?
                                    "推荐结果" : "自然结果",
                            searchScope,
                            params);

                    CpaEventBuilder.create(shopWithFoods.isAssociatedSearchResult())
                            .setPidIndex(shopPosition)
                            .put("shopId", shop.getId())
                            .put("foodId", food.getId())
                            .put("rankId", shopWithFoods.getRankId())
                            .put("rankType", shop.getRankType())
                            .put("keyWord", query)
                            .commit2();
                }
            });

            // Exposure is reported on every bind with the same params as clicks except is_shop,
            // and uses getSpmD for the position code.
            SearchShop shop = shopWithFoods.getShop();
            Map<String, String> params = new ArrayMap<>();
            params.put("sort_index", getSortIndex(position));
            params.put("sku_id", food.getSkuId());
            params.put("item_id", food.getItemId());
            params.put("search_result_category", shopWithFoods.isAssociatedSearchResult() ?
                    "推荐结果" : "自然结果");
            params.put("rankType", shop.getRankType());
            params.put("keyword", query);
            params.put("index", String.valueOf(shopPosition));
            utExposureTracker.trackExposure(itemView,
                    shopWithFoods,
                    shopWithFoods.getShop(),
                    UuidRegistry.getInstance().getOrCreateUuid(SearchFoodListView.this.getContext()),
                    shopWithFoods.getRankId(),
                    shopWithFoods.getSearchEntryCode(),
                    getSpmD(position),
                    params,
                    searchScope);
        }

        /**
         * Called from bindData after the price is set and before the tip.
         */
        protected abstract void bindExtra(SearchFood food);
    }

    public class BigVH extends VH {

        BigVH(View itemView) {
            super(itemView);

        }

        @Override
        protected void bindExtra(SearchFood food) {

        }
    }

    /**
     * The normal card adds a spot-price badge.
     */
    public class NormalVH extends VH {

        CardView spotPriceLayout;
        TextView spotPriceView;

        NormalVH(View itemView) {
            super(itemView);
            spotPriceLayout = itemView.findViewById(R.id.item_spot_price_layout);
            spotPriceView = itemView.findViewById(R.id.item_spot_price);
        }

        @Override
        protected void bindExtra(SearchFood food) {
            // Only show the spot price when it is lower and has a fractional part
            if (food.price <= food.spotPrice || ((int) (food.spotPrice * 100.0 + 0.5)) % 100 == 0) {
                // Example: price 15 with spotPrice 12.5 gives 1250 % 100 = 50, so the badge shows;
                // spotPrice 12.0 gives 0 and stays hidden, as does any spotPrice at or above
                // price.
                spotPriceLayout.setVisibility(GONE);
            } else {
                spotPriceLayout.setVisibility(VISIBLE);
                // The badge price is drawn in white with size values 9 and 11.
                spotPriceView.setText(PriceSpanHelper.formatColoredPrice(food.spotPrice, 9, 11, Color.WHITE));
            }
        }
    }

    /**
     * Example: pos 0 gives "1" in normal mode and "2" in big mode, where update removed the first
     * food from the list.
     */
    private String getSortIndex(int pos) {
        return String.valueOf(isBigMode ? pos + 2 : pos + 1);
    }

    // Joins the 1-based shop position with the two-digit item position
    private int getSpmD(int pos) {
        // Big mode shifts positions by one, so its first card reports 01 rather than 00.
        if (isBigMode) {
            pos = pos + 1;
        }
        // Example: shopPosition 2 with pos 3 in normal mode gives "3" + "03" = 303; with at most
        // six cards the item part is always two digits.
        String stringShopPos = String.valueOf(shopPosition + 1);
        String stringDPos = String.valueOf(pos).length() < 2 ? "0" + String.valueOf(pos) : String.valueOf(pos);
        try {
            // A joined number beyond int range throws NumberFormatException, and the method then
            // returns the item position alone, shifted in big mode.
            return Integer.parseInt(stringShopPos + stringDPos);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return pos;
    }
}
