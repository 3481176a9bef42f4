/*
 * Shows a shop's poster as a banner image whose width fills the screen minus padding and whose
 * height comes from a fixed width-to-height ratio. When the poster has a link, tapping opens it
 * and records the click. Callers must bind a shop whose poster is non-null.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;

public class ShopBannerLayout extends FrameLayout {
    @BindView(R.id.deliveryContainer)
    protected AppDraweeView vBanner;
    /**
     * Read once when the class loads, and subtracted from both sides of the screen width.
     */
    private static final int sidePadding = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_top_view_padding);

    public ShopBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_shop_banner_layout, this);
        ViewInjector.inject(this);
        // Being clickable, the layout consumes touches inside its bounds instead of letting them
        // fall through.
        setClickable(true);
    }

    public void bindData(final Shop2 shop) {
        final Shop2.Poster poster = shop.getPoster();
        // For example, a 1080 px screen and 30 px padding give width 1020 and height 1020 /
        // 3.8977273 ≈ 261.7, truncated to 261. The image is requested at exactly that size.
        int width = DisplayUtils.getScreenWidth() - sidePadding * 2;
        int height = (int) (width / getBannerRatio());
        vBanner.setLayoutParams(new LayoutParams(width, height));
        vBanner.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.of(poster.getImageHash()).size(width, height).build())
                .build());
        vBanner.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A blank URL skips navigation and the click event, but the ClickTracker call
                // below still runs; its exceptions are only printed.
                if (StringUtils2.isNotBlank(poster.getUrl())) {
                    UrlRouter.create(ShopBannerLayout.this.getContext(), poster.getUrl()).open();
                    Map<String, Object> map = new HashMap<>();
                    map.put("restaurant_id", shop.getId());
                    map.put("sort_index", 0);
                    map.put("url", poster.getUrl());
                    TrackUtils.trackClick(v, 102115, map);
                }
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private float getBannerRatio() {
        float ratio = 3.8977273f;
        return ratio;
    }
}
