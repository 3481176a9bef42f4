/*
 * Shows one banner image loaded through Fresco at a requested size, optionally overlays an ad
 * badge, and opens the advertisement's URL on click. The constructor inflates the item layout into
 * this view and injects the two child views, so bind can only run after construction. Each bind
 * replaces the image controller, the badge state and the click listener, which lets a recycled
 * instance be rebound to another advertisement. An optional ItemActionListener hears about every
 * bind and every click.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopAdvertisement;

public class BannerItemView extends FrameLayout {

    @BindView(R.id.fill_space_view)
    protected AppDraweeView vBannerContent;
    @BindView(R.id.app_icon)
    protected ImageView vAdIndicator;

    /**
     * Callbacks from bind: onItemBound fires at the end of each bind, and onItemClick fires after
     * the URL has been opened.
     */
    public interface ItemActionListener {
        void onItemClick(ShopAdvertisement shopAdvertisement, View itemView);

        void onItemBound(ShopAdvertisement shopAdvertisement, View itemView);
    }

    public BannerItemView(@NonNull Context context) {
        this(context, null);
    }

    public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_banner_item, this);
        ViewInjector.inject(this);
    }

    /**
     * Passes -1 as the placeholder, which the positive-id check skips, so the drawee keeps
     * whatever placeholder it already has.
     */
    public void bind(final ShopAdvertisement ad, int width, int height, @DrawableRes int adIndicator, int adIndicatorPos,
                     final ItemActionListener listener) {
        bind(ad, width, height, -1, adIndicator, adIndicatorPos, listener);
    }

    public void bind(final ShopAdvertisement ad, int width, int height, int placeHolder, @DrawableRes int adIndicator, int adIndicatorPos,
                     final ItemActionListener listener) {
        // Only positive resource ids replace the placeholder, so a recycled view keeps the last
        // one set.
        if (placeHolder > 0) {
            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) vBannerContent.getHierarchy();
            hierarchy.setPlaceholderImage(placeHolder);
        }
        // The URL comes from the ad's image hash resized to width by height, so the caller decides
        // the requested image size.
        vBannerContent.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.fromHash(ad.getImageHash()).resize(width, height).build())
                .build());

        // The badge gravity is written into the indicator's existing FrameLayout params, so the
        // indicator must sit directly in this layout; adIndicatorPos is a Gravity mask such as
        // LEFT | BOTTOM.
        if (ad.isAd()) {
            vAdIndicator.setImageDrawable(ResourceUtils.getDrawable(adIndicator));
            FrameLayout.LayoutParams lp = (LayoutParams) vAdIndicator.getLayoutParams();
            lp.gravity = adIndicatorPos;
            vAdIndicator.setVisibility(VISIBLE);
        } else {
            vAdIndicator.setVisibility(GONE);
        }

        // The listener is replaced on every bind and captures this call's ad and listener.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                UrlRouter3.open(getContext(), ad.getUrl());
                if (listener != null) {
                    listener.onItemClick(ad, BannerItemView.this);
                }
                // Tracking errors are caught and printed, so they cannot break the click after
                // navigation has already started.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (listener != null) {
            listener.onItemBound(ad, BannerItemView.this);
        }

    }

    /**
     * Exposes the drawee as an ImageView, for example so callers can set its content description.
     */
    public ImageView getBannerContentView() {
        return vBannerContent;
    }
}
