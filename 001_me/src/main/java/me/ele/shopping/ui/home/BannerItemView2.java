/*
 * Shows one home banner ad: an image loaded from the ad's image hash at the given size, plus an ad
 * badge that appears only for ads. The constructor inflates the layout into this frame and binds
 * both child views. Each update binds an ad, replaces the click handler and then reports the bind
 * to an optional listener. A click sends the ad's URL either to the in-app web route or to
 * NavigationUtils, depending on whether the URL is a web address.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.shopping.ads.homebanner.HomeBannerAd;

public class BannerItemView2 extends FrameLayout {

    /**
     * When set, getBannerContentView and both update overloads forward their arguments here
     * instead of running locally; the click handler checks a hook of its own.
     */
    public static transient volatile IpChange $ipChange;
    @BindView(2131493823)
    public EleImageView vBannerContent;

    @BindView(2131493077)
    public ImageView vAdIndicator;

    static {
        ReportUtil.addClassCallTime(-640587238);
    }

    public BannerItemView2(@NonNull Context context) {
        this(context, null);
    }

    public BannerItemView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerItemView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before ViewInjector.inject, since the bound fields are found
        // among the views it adds to this frame.
        inflate(getContext(), 2131494412, this);
        ViewInjector.inject(this);
    }

    /**
     * Returns the ImageView wrapped inside vBannerContent, not the EleImageView itself.
     */
    public ImageView getBannerContentView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.vBannerContent.getImageView() : (ImageView) ipChange.ipc$dispatch("getBannerContentView.()Landroid/widget/ImageView;", new Object[]{this});
    }

    public void update(HomeBannerAd homeBannerAd, int width, int height, @DrawableRes int adIndicatorResId, int adIndicatorHAlign, BannerItemView2Listener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The -1 placeholder fails the positive check below, so the current placeholder stays.
            update(homeBannerAd, width, height, -1, adIndicatorResId, adIndicatorHAlign, listener);
        } else {
            ipChange.ipc$dispatch("update.(Lme/ele/shopping/ads/homebanner/b;IIIILme/ele/shopping/ui/home/BannerItemView2$a;)V", new Object[]{this, homeBannerAd, new Integer(width), new Integer(height), new Integer(adIndicatorResId), new Integer(adIndicatorHAlign), listener});
        }
    }

    public void update(final HomeBannerAd homeBannerAd, int width, int height, int placeHolderResId, @DrawableRes int adIndicatorResId, int adIndicatorHAlign, final BannerItemView2Listener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only positive resource ids replace the placeholder.
            if (placeHolderResId > 0) {
                this.vBannerContent.setPlaceHoldImageResId(placeHolderResId);
            }
            this.vBannerContent.setImageUrl(ImageUrlBuilder.fromHash(homeBannerAd.getImageHash()).size(width, height));
            if (homeBannerAd.isAd()) {
                this.vAdIndicator.setImageDrawable(ResourceUtils.getDrawable(adIndicatorResId));
                ((LayoutParams) this.vAdIndicator.getLayoutParams()).gravity = adIndicatorHAlign;
                this.vAdIndicator.setVisibility(0);
            } else {
                this.vAdIndicator.setVisibility(8);
            }
            // A new handler replaces the old one on each update, so clicks use the latest ad and
            // listener.
            setOnClickListener(new SingleClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSingleClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Only the text before the first '?' is matched against Patterns.WEB_URL,
                        // so the query part never affects the decision. The full URL, query
                        // included, is what gets passed on as the url parameter.
                        String url = homeBannerAd.getUrl();
                        // Plain web links open in the in-app browser, anything else goes through navigation.
                        if (Patterns.WEB_URL.matcher(url.split("\\?")[0]).matches()) {
                            UrlRouter.from(v.getContext(), "eleme://web").putParam("url", url).open();
                        } else {
                            // Calls getUrl again rather than reusing url, and NavigationUtils gets
                            // the full string.
                            NavigationUtils.open(BannerItemView2.this.getContext(), homeBannerAd.getUrl());
                        }
                        // The listener is notified after navigation starts, and only if it is
                        // non-null.
                        if (listener != null) {
                            listener.onItemClick(homeBannerAd, BannerItemView2.this);
                        }
                    } else {
                        ipChange.ipc$dispatch("onSingleClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            // The bind is reported only after image, badge and click handler are set.
            if (listener != null) {
                listener.onItemBind(homeBannerAd, this);
            }
        } else {
            ipChange.ipc$dispatch("update.(Lme/ele/shopping/ads/homebanner/b;IIIIILme/ele/shopping/ui/home/BannerItemView2$a;)V", new Object[]{this, homeBannerAd, new Integer(width), new Integer(height), new Integer(placeHolderResId), new Integer(adIndicatorResId), new Integer(adIndicatorHAlign), listener});
        }
    }

    /**
     * Callbacks for a BannerItemView2: onItemBind at the end of each update, and onItemClick after
     * a click has been routed.
     */
    public interface BannerItemView2Listener {
        void onItemBind(HomeBannerAd homeBannerAd, View view);

        void onItemClick(HomeBannerAd homeBannerAd, View view);
    }
}
