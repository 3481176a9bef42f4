/*
 * Shows one banner: an image loaded from the model's image hash at the given size, plus an ad
 * badge that appears only for ads. The constructor inflates the layout into this frame and binds
 * the two child views. Each update binds a model, replaces the click handler and then reports the
 * bind to an optional listener. A click opens the banner's URL and then notifies that same
 * listener.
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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.shopping.biz.model.BannerModel;

public class BannerItemView extends FrameLayout {

    /**
     * When set, both update overloads forward their arguments to this hook instead of running
     * locally; the click handler checks a hook of its own.
     */
    public static transient volatile IpChange $ipChange;
    @BindView(2131493823)
    public EleImageView vBannerContent;

    @BindView(2131493077)
    public ImageView vAdIndicator;

    static {
        // Runs once at class load, passing a fixed identifier to ReportUtil.
        ReportUtil.addClassCallTime(-2098874088);
    }

    public BannerItemView(@NonNull Context context) {
        this(context, null);
    }

    public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before ViewInjector.inject, because the bound fields are looked up
        // among the views the layout adds to this frame.
        inflate(getContext(), 2131494411, this);
        ViewInjector.inject(this);
    }

    public void update(BannerModel bannerModel, int width, int height, @DrawableRes int adIndicatorResId, int adIndicatorHAlign, BannerItemViewListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passes -1 as the placeholder, which the positive check in the full overload skips,
            // so the image keeps whatever placeholder it already had.
            update(bannerModel, width, height, -1, adIndicatorResId, adIndicatorHAlign, listener);
        } else {
            ipChange.ipc$dispatch("update.(Lme/ele/shopping/biz/model/b;IIIILme/ele/shopping/ui/home/BannerItemView$a;)V", new Object[]{this, bannerModel, new Integer(width), new Integer(height), new Integer(adIndicatorResId), new Integer(adIndicatorHAlign), listener});
        }
    }

    public void update(final BannerModel bannerModel, int width, int height, int placeHolderResId, @DrawableRes int adIndicatorResId, int adIndicatorHAlign, final BannerItemViewListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only positive resource ids are applied; 0 and -1 leave the current placeholder
            // untouched.
            if (placeHolderResId > 0) {
                this.vBannerContent.setPlaceHoldImageResId(placeHolderResId);
            }
            this.vBannerContent.setImageUrl(ImageUrlBuilder.fromHash(bannerModel.getImageHash()).size(width, height));
            if (bannerModel.isAd()) {
                this.vAdIndicator.setImageDrawable(ResourceUtils.getDrawable(adIndicatorResId));
                ((LayoutParams) this.vAdIndicator.getLayoutParams()).gravity = adIndicatorHAlign;
                this.vAdIndicator.setVisibility(0);
            } else {
                this.vAdIndicator.setVisibility(8);
            }
            // A fresh handler is installed on each update, so a click always uses the model and
            // listener from the most recent update.
            setOnClickListener(new SingleClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSingleClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The URL opens first; the listener hears about the click only afterwards,
                        // and only if it is non-null.
                        NavigationUtils.open(BannerItemView.this.getContext(), bannerModel.getUrl());
                        if (listener != null) {
                            listener.onItemClick(bannerModel, BannerItemView.this);
                        }
                    } else {
                        ipChange.ipc$dispatch("onSingleClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            // The bind is reported last, after image, badge and click handler are all in place.
            if (listener != null) {
                listener.onItemBind(bannerModel, this);
            }
        } else {
            ipChange.ipc$dispatch("update.(Lme/ele/shopping/biz/model/b;IIIIILme/ele/shopping/ui/home/BannerItemView$a;)V", new Object[]{this, bannerModel, new Integer(width), new Integer(height), new Integer(placeHolderResId), new Integer(adIndicatorResId), new Integer(adIndicatorHAlign), listener});
        }
    }

    /**
     * Callbacks for a BannerItemView: onItemBind at the end of each update, and onItemClick after
     * a click has opened the URL.
     */
    public interface BannerItemViewListener {
        void onItemBind(BannerModel bannerModel, View view);

        void onItemClick(BannerModel bannerModel, View view);
    }
}
