/*
 * Shows one shop banner image sized to the screen width and opens its link when tapped. The
 * constructors inflate the banner layout and keep references to the image and its container.
 * update() then sizes the container and image from the screen width, the given padding and a fixed
 * width-to-height ratio, and loads the resized image URL. It also sets a debounced click handler
 * that routes to the banner URL and reports a click event carrying the restaurant id and the
 * banner's 1-based position.
 */
package me.ele.shopdetail.ui.shop.classic.widget.banner;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.router.UrlRouter;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.ShopBanner;

public class SpdShopBannerLayout extends LinearLayout {

    public EleImageView vBanner;
    public ViewGroup vBannerLayout;

    public SpdShopBannerLayout(@NonNull Context context) {
        this(context, null);

    }

    public SpdShopBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public SpdShopBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search the newly added children.
        View view = inflate(getContext(), R.layout.spd_shop_banner_layout, this);
        vBanner = (EleImageView) view.findViewById(R.id.banner);
        vBannerLayout = (ViewGroup) view.findViewById(R.id.banner_layout);
        // center banner
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    /**
     * position must be a valid index into target; List.get throws for anything else. padding is
     * subtracted on both sides, matching the horizontal padding the pager sets on each item.
     */
    public void update(List<ShopBanner> target, final int position, int padding, final String restaurantId) {
        final ShopBanner banner = target.get(position);
        int widthPixels = DensityUtils.getScreenWidth() - padding * 2;
        // Example: screen width 1080 with padding 30 gives 1020, and 1020 / 3.8977273 is about
        // 261.7, which the cast truncates to a height of 261.
        int height = (int) (widthPixels / getBannerRatio());
        vBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, height));
        // The image is requested at the same pixel size as its container, so the loaded image fits
        // the box computed above.
        vBanner.setImageUrl(ImageUrlBuilder.from(banner.getImageUrl()).resize(widthPixels, height));
        vBannerLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A banner with no URL ignores taps entirely, so neither navigation nor click
                // tracking happens.
                if (StringUtils2.isNotEmpty(banner.getUrl())) {
                    // Promotion links also receive the image, name, trace data and a 1-based
                    // sequence number, so the first banner is sent as 1.
                    if (banner.getUrl().startsWith("eleme://restaurant_promotion")) { // 营销店铺
                        UrlRouter.from(getContext(), banner.getUrl())
                            .putParam("banner_url", banner.getImageUrl())
                            .putParam("title", banner.getName())
                            .putParam("content", banner.getTraceData())
                            .putParam("sequence", position + 1)
                            .open();
                    } else {
                        UrlRouter.from(getContext(), banner.getUrl()).open();
                    }
                    Map<String, String> keyValuePair = new HashMap<>();
                    keyValuePair.put("restaurant_id", restaurantId);
                    // The decorate_content entry is added only when the banner has trace data; it
                    // holds that trace data serialized as JSON.
                    if (banner.getTraceData() != null) {
                        keyValuePair.put("decorate_content", JSON.toJSONString(banner.getTraceData()));
                    }
                    SpmTracker.trackClick(v, "click_poster", keyValuePair, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "poster";
                        }

                        @Override
                        public String getSpmd() {
                            // The reported position is also 1-based, consistent with the sequence
                            // parameter passed to the promotion route.
                            return String.valueOf(position + 1);
                        }
                    });
                }
            }
        });
    }

    /**
     * This is the same ratio the pager uses, so each item's height matches the pager's own aspect
     * ratio.
     */
    private float getBannerRatio() {
        return 3.8977273F;
    }
}
