/*
 * Renders a brand promotion cell with a shop logo, name, title and info text, a full-width
 * background image, three food items, and a bottom gradient colored from the background picture.
 * bind fills all of this from one BrandEntry and keeps the entry for later clicks. It also sends
 * an exposure stat through the bidding service plus a tracking event. Clicks on an item, and on
 * the shop through onClick, open a scheme with Router and report a click stat and a ClickTracker
 * event. hasEnoughItems checks the two things bind needs: a shop and at least three items.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.AccountService;
import me.ele.BiddingManager;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.Router;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.ViewUtils2;
import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.model.BrandEntry;
import me.ele.shopping.biz.model.BrandEntryStats;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.biz.model.Shop2;

public class BrandEntryView extends LinearLayout {

    /**
     * Number of food item views, also used as the number of pixel rows sampled in
     * applyGradientFromBitmap.
     */
    private static final int ITEM_COUNT = 3;

    /**
     * Supplies the user id written into each stats record.
     */
    @Inject
    protected AccountService foodLoader;
    /**
     * Supplies the location pair read for each stats record.
     */
    @Inject
    protected BiddingManager statsTracker;
    /**
     * Receives each serialized stats record.
     */
    @Inject
    protected BiddingService cartBridge;


    protected ImageView vBg;
    protected View vGradientBottom;
    protected View vGradientLeft;
    protected AppDraweeView vLogo;
    protected TextView vName;
    protected TextView vTitle;
    protected TextView vInfo;
    protected BrandEntryFoodItemView[] vItems;

    /**
     * Stored by bind so that onClick and trackExposure can read the shop, list id and extra id.
     */
    private BrandEntry entry;


    public BrandEntryView(Context context) {
        this(context, null);
    }

    public BrandEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.brand_entry_view, this);
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(DisplayUtils.dp(12f), DisplayUtils.dp(12f), DisplayUtils.dp(12f),
                DisplayUtils.dpRound(12f));
    }

    /**
     * bind reads the shop and items 0 to 2 without checks, so entries should pass this test before
     * they are bound.
     */
    public static boolean hasEnoughItems(BrandEntry entry) {
        return entry.getShop() != null && CollectionUtils.size(entry.getItems()) >= ITEM_COUNT;
    }

    public void bind(BrandEntry entry) {
        this.entry = entry;

        final Shop2 shop = entry.getShop();
        final List<BrandEntry.Item> items = entry.getItems();


        // The title is hidden when empty, but its text is set either way.
        vTitle.setVisibility(StringUtils.isNotEmpty(entry.getTitle()) ? VISIBLE : GONE);
        vTitle.setText(entry.getTitle());
        vName.setText(shop.getName());
        vInfo.setText(entry.getInfo());
        vLogo.setImageURL(ImageUrlBuilder.from(shop.getImageUrl())
                .size(ResourceUtils.getDimensionPixelSize(R.dimen.brand_item_logo_size)));

        // The background is requested at screen width; a 1080px screen gives a height of 1080 /
        // 1.6478873, truncated to 655px.
        final int width = DisplayUtils.screenWidth();
        final int height = (int) (width / getRatio());
        final ImageUrlBuilder imageUrl = ImageUrlBuilder.from(entry.getImageUrl()).size(width, height);
        ImageLoader.getInstance().load(imageUrl)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onImageLoaded(String url, View view, Drawable drawable) {
                        vBg.setImageDrawable(drawable);

                        // The gradient is computed from the cached bitmap only when it exists and
                        // has not been recycled, since pixels cannot be read from a recycled
                        // bitmap.
                        final Bitmap cachedBitmap = ImageLoader.getCachedBitmap(imageUrl);
                        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                            applyGradientFromBitmap(cachedBitmap);
                        }
                    }
                })
                .start();

        // The loop runs over the three item views rather than over the list, so a list with fewer
        // than three items makes get throw IndexOutOfBoundsException.
        for (int i = 0; i < vItems.length; i++) {
            BrandEntry.Item item = items.get(i);
            BrandEntryFoodItemView itemView = vItems[i];
            itemView.bind(item);

            // Final copy of i for the listener; the dish_index reported is 0-based.
            final int position = i;
            itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reads the item from the list captured by this bind; a later bind replaces
                    // the listener along with the list.
                    final BrandEntry.Item item = items.get(position);
                    final Food2 food = item.getFood();
                    Router.open(getContext(), food.getScheme());

                    final Map<String, String> data = new ArrayMap<>();
                    data.put("restaurant_id", shop.getId());
                    data.put("type", "2");
                    data.put("dish_index", String.valueOf(position));
                    trackClick(food.getDishId(), "Button-ClickBrandItem", data);
                }
            });
        }

        // Every bind sends an exposure stat, with an empty dish id.
        trackExposure(BrandEntryStats.StatsType.EXPOSURE, "");


        final Map<String, Object> args = new ArrayMap<>();
        args.put("restaurant_id", shop.getId());
        TrackUtils.track(BrandEntryView.this, 104855, args);
    }

    private float getRatio() {
        return 1.6478873F;
    }

    private void trackExposure(BrandEntryStats.StatsType type, String dishId) {

        // The record combines the shop id, dish id, list and extra ids, the user id, and the
        // location, with index 0 used as latitude and 1 as longitude. It is serialized with the
        // shared Gson instance and sent with the value 1.
        final String json = GsonProvider.get().toJson(BrandEntryStats.of(type)
                        .shopId(entry.getShop().getId())
                        .extra(dishId)
                        .listId(entry.getListId())
                        .extraId(entry.getExtraId())
                        .userId(foodLoader.getUserId())
                        .latitude(statsTracker.getLocation()[0])
                        .longitude(statsTracker.getLocation()[1])
                        .build()
        );

        cartBridge.send(1, json);
    }

    private void trackClick(final String dishId, final String buttonName, Map<String, String> data) {
        // Every click also sends a CLICK stat carrying the dish id, which is empty for the shop
        // click.
        trackExposure(BrandEntryStats.StatsType.CLICK, dishId);

        // Written into the caller's map, so the map passed in is modified.
        data.put("gandalf_id", "104854");

        ClickTracker.track(BrandEntryView.this, buttonName, data, new ClickTracker.TrackButtonInfo() {
            @Override
            public String getPageName() {
                return "brand";
            }

            @Override
            public String getButtonType() {
                // The button type is "0" for the shop click and "1" for every other button name,
                // which here means item clicks.
                return buttonName.equals("Button-ClickBrandShop") ? "0" : "1";
            }
        });
    }

    /**
     * Runs when the background image is clicked; it reads entry, so bind must have been called
     * first.
     */
    void onClick() {
        Router.open(getContext(), entry.getShop().getScheme());
        final Map<String, String> data = new ArrayMap<>();
        data.put("restaurant_id", entry.getShop().getId());
        data.put("type", "3");
        trackClick("", "Button-ClickBrandShop", data);
    }

    // averages the bottom three pixel rows of the bitmap into the bottom gradient color
    private void applyGradientFromBitmap(Bitmap bitmap) {

        // The counters start at zero, so a null bitmap yields fully transparent black.
        int alpha = 0, r = 0, g = 0, b = 0;
        try {
            if (bitmap != null) {
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();

                for (int x = 0; x < width; ++x) {
                    // Samples the bottom ITEM_COUNT (three) rows of every column, so each sum
                    // covers width × 3 pixels.
                    for (int y = height - 1; y >= height - ITEM_COUNT; --y) {
                        final int pixel = bitmap.getPixel(x, y);
                        alpha += Color.alpha(pixel);
                        r += Color.red(pixel);
                        g += Color.green(pixel);
                        b += Color.blue(pixel);
                    }
                }

                // Dividing by the width and then by three gives the mean; for example, width 2
                // with an alpha sum of 1530 over six pixels gives 765, then 255.
                alpha /= width;
                alpha /= ITEM_COUNT;
                r /= width;
                r /= ITEM_COUNT;
                g /= width;
                g /= ITEM_COUNT;
                b /= width;
                b /= ITEM_COUNT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final int color = Color.argb(alpha, r, g, b);
        // BOTTOM_TOP with {color, color, 0} keeps the averaged color over the lower half and fades
        // to transparent at the top.
        GradientDrawable brandGradientBg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, color, 0});
        brandGradientBg.setShape(GradientDrawable.RECTANGLE);
        ViewUtils2.setBackground(vGradientBottom, brandGradientBg);

        // Only right-to-left layouts give the left gradient view the brand_gradient_bg_rtl
        // drawable; otherwise its background is left as it is.
        if (DeviceUtils.isRightToLeft()) {
            ViewUtils2.setBackground(vGradientLeft,
                    ResourceUtils.getDrawable(R.drawable.brand_gradient_bg_rtl));
        }

    }

}
