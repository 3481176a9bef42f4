/*
 * Shows a restaurant's coupons as a vertical list. The restaurant id, banner and title arrive as
 * route extras, and the coupon data is read from the shop cache stored under that id. The screen
 * falls back to an error message when the cache entry is missing or building the list throws.
 * showCoupons turns an optional banner image and each non-null coupon entry into ListItem rows.
 * CouponAdapter maps BannerItem rows to full-width ImageViewHolder images and every other row to a
 * ShopAlscCouponItemView, passing the shop's decoded image URL and the restaurant id to each
 * coupon view when it binds.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UiUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.ExtraKey;
import me.ele.base.log.Logger2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.alsc.AlscCardCoupon;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopAlscCouponItemView;
import me.ele.shopping.utils.ListItem;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheManager;

// 优惠券列表页面
@Params({
        ":S{restaurant_id}+",
        ":S{banner}",
        ":S{title}",
})
@RouterAlias("eleme://restaurant_coupon_list")
public class CouponListActivity extends ContentLoadingActivity {

    private static final String TAG = CouponListActivity.class.getSimpleName();

    // Filled from the route extra of the same key, as are banner and title; it is also the key
    // used to look up the shop cache.
    @ExtraKey("restaurant_id")
    @Inject public String restaurantId;

    @ExtraKey("banner")
    @Inject public String banner;

    @ExtraKey("title")
    @Inject public String title;

    // Decoded shop image URL taken from the cache; it stays null when the cache entry or its image
    // is absent, and is passed to each coupon view.
    private String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_coupon_list_activity);

        // The layout must be set before showCoupons looks up the list and error views by id.
        showCoupons();
    }

    private void showCoupons() {
        setupToolbar();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.coupon_list);
        TextView errorMessage = (TextView) findViewById(R.id.tv_sp_loading_error);

        // Reads the cache entry for this restaurant; each link of the image chain is null-checked
        // before the URL is taken.
        ShopCache shopCache = (ShopCache) ShopCacheManager.get(restaurantId);
        if (shopCache != null && shopCache.getImage() != null && shopCache.getImage().getDecodeImageUrl() != null) {
            this.imageUrl = shopCache.getImage().getDecodeImageUrl();
        }

        // Any throwable while building the list hides the list and shows the error text instead of
        // letting the exception escape onCreate.
        try {
            List<ListItem> items = new ArrayList<>();

            // The banner extra is used as an image URL and, when present, becomes the first row,
            // ahead of all coupons.
            if (!TextUtils.isEmpty(banner)) {
                items.add(new BannerItem(banner));
            }

            if (shopCache != null) {
                AlscCardCoupon coupon = shopCache.getAlscCardCoupon();
                if (coupon != null && coupon.getResult() != null) {
                    items.addAll(toItems(coupon.getResult().getItemList()));
                }

                // The list is only configured when a cache entry exists; an entry with no coupon
                // result gives the adapter just the banner row, or no rows at all.
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dp2px(8)));
                recyclerView.setAdapter(new CouponAdapter(items, restaurantId, imageUrl));
            } else {
                // Without a cache entry the screen shows the error text and logs a new throwable
                // so a stack trace is recorded.
                recyclerView.setVisibility(View.GONE);
                errorMessage.setVisibility(View.VISIBLE);
                Logger2.e(TAG, "shopCache is null", new Throwable("shopCache is null"));
            }

            // The page event is sent whether or not the cache entry was found, but not when the
            // steps above threw.
            Map<String, String> p = new HashMap<>(0);
            TrackUtils.trackEvent(this, 108663, p);

        } catch (Throwable t) {
            recyclerView.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
            Logger2.e(TAG, "", t);
        }
    }

    private void setupToolbar() {
        setTitle(title);

        // White toolbar with a black title and navigation icon, paired with the light status bar
        // set below.
        UiUtils.setBackground(getToolbar(), new ColorDrawable(Color.WHITE));
        Drawable drawable = getToolbar().getNavigationIcon();
        // mutate gives this drawable its own state, so the black tint does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate();
        drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        getToolbar().setTitleTextColor(Color.BLACK);

        WindowUtils.setStatusBarLightMode(getWindow(), true);

        // The platform's light status-bar flag only exists from API level M, so older versions get
        // the fixed color below instead of white.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowUtils.setStatusBarColor(getWindow(), 0x44000000);
        } else {
            WindowUtils.setStatusBarColor(getWindow(), Color.WHITE);
        }
    }

    // Returns an empty list for a null or empty input and skips null entries; a list of three
    // entries with one null yields two CouponItem rows.
    private static List<ListItem> toItems(List<AlscCardCoupon.ItemVO> itemVOList) {
        List<ListItem> items = new ArrayList<>();

        if (itemVOList != null && itemVOList.size() > 0) {
            for (AlscCardCoupon.ItemVO itemVO : itemVOList) {
                if (itemVO != null) {
                    items.add(new CouponItem(itemVO));
                }
            }
        }

        return items;
    }

    @NonNull
    @Override
    public String getPageName() {
        return "Page_ShopDetail_alscPoster";
    }

    @NonNull
    @Override
    public String getSpmb() {
        return "13446824";
    }

    // Gives the first adapter position only bottom spacing, so it spans the full width, and every
    // later row spacing on its left, right and bottom; with spacing 16 px, row 0 gets (0, 0, 0,
    // 16) and row 1 gets (16, 0, 16, 16).
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(0, 0, 0, spacing);
            } else {
                outRect.set(spacing, 0, spacing, spacing);
            }
        }

    }

    // Row holding the banner image URL; the adapter reads it through textOf.
    public static class BannerItem implements ListItem {

        private final String text;

        @SuppressWarnings("unused")
        public static String textOf(BannerItem instans) {
            return instans.text;
        }

        public BannerItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public boolean isValid() {
            return StringUtils2.isNotEmpty(text);
        }

    }

    // Row wrapping one coupon entry; it is valid only when that entry is non-null, which toItems
    // already ensures.
    public static class CouponItem implements ListItem {

        private AlscCardCoupon.ItemVO item;

        @SuppressWarnings("unused")
        public static AlscCardCoupon.ItemVO itemOf(CouponItem instans) {
            return instans.item;
        }

        public CouponItem(AlscCardCoupon.ItemVO item) {
            this.item = item;
        }

        @Override
        public boolean isValid() {
            return item != null;
        }

    }

    // Holder whose item view is the EleImageView itself, so getImageView casts itemView back; it
    // is built and bound only through create and bindUrl.
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        @SuppressWarnings("unused")
        public static void bindUrl(ImageViewHolder instans, String url) {
            instans.loadImage(url);
        }

        @SuppressWarnings("unused")
        public static ImageViewHolder create(Context context) {
            return new ImageViewHolder(new EleImageView(context));
        }

        private ImageViewHolder(EleImageView imageView) {
            super(imageView);
        }

        private void loadImage(String url) {
            // Sizes the image to the full screen width, with a height of 0.256 times that width,
            // truncated; a 1080 px wide screen gives 1080 by 276, and the image request is resized
            // to the same box.
            int width = DensityUtils.getScreenWidth();
            int height = (int) (width * 0.256d);
            itemView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            getImageView().setFadeIn(true);
            getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            getImageView().setImageUrl(ImageRequest.of(url).resize(width, height));
        }

        private EleImageView getImageView() {
            return (EleImageView) itemView;
        }

    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        /**
         * The coupon view is initialised once per holder here, not on every bind.
         */
        public CouponViewHolder(ShopAlscCouponItemView itemView) {
            super(itemView);
            itemView.init(itemView.getContext());
        }

    }

    // Row types come from the item class: BannerItem is type 0 and uses ImageViewHolder, and
    // anything else is type 1 and uses a ShopAlscCouponItemView. onBindViewHolder casts by the
    // same rule, so each row must be one of the two ListItem classes.
    public static class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Nullable
        private String restaurantId;

        @Nullable
        private String imageUrl;

        private List<ListItem> items;

        public CouponAdapter(List<ListItem> items, @Nullable String restaurantId, @Nullable String imageUrl) {
            this.items = items;
            this.restaurantId = restaurantId;
            this.imageUrl = imageUrl;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return ImageViewHolder.create(parent.getContext());
            } else {
                ShopAlscCouponItemView itemView = new ShopAlscCouponItemView(parent.getContext());
                // Coupon rows fill the list's width and size their height to their content.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new CouponViewHolder(itemView);
            }
        }

        @SuppressWarnings("SuspiciousMethodCalls")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (getItemViewType(position) == 0) {
                BannerItem item = (BannerItem) items.get(position);
                ImageViewHolder.bindUrl((ImageViewHolder) viewHolder, BannerItem.textOf(item));
            } else {
                // On each bind the coupon view receives the entry, the shop image URL, the
                // restaurant id and the adapter position.
                CouponItem item = (CouponItem) items.get(position);
                ((ShopAlscCouponItemView) viewHolder.itemView).update(
                        CouponItem.itemOf(item),
                        imageUrl,
                        restaurantId,
                        position,
                        2);
            }
        }

        @Override
        public int getItemViewType(int position) {
            ListItem item = items.get(position);
            if (item instanceof BannerItem) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils2.size(items);
        }

    }

}
