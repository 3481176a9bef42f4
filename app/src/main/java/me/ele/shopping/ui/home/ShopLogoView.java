/*
 * Draws a shop logo with two optional overlays, an ad badge and a label, all driven by one AdInfo
 * in update(). The constructor inflates the layout and binds the three child views, which update()
 * needs. The label image comes from the subtitle, falling back to the icon. Its size and negative
 * top margin are written into its layout params, and clipping is turned off on this frame so the
 * shifted label can draw past the frame's top edge.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.vo.home.AdInfo;
import me.ele.shopping.vo.home.AdInfo.AdRoot.AdCore.AdLogo.AdLogoImage;

public class ShopLogoView extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Icon label size, 34×18 through dpToPx, used when only the icon is present.
     */
    private static final int LABEL_WIDTH = ScreenUtil2.dpToPx(34);
    private static final int LABEL_HEIGHT = ScreenUtil2.dpToPx(18);
    /**
     * Wider label size, 59×16 through dpToPx, used whenever a subtitle is present.
     */
    private static final int PROMOTION_LABEL_WIDTH = ScreenUtil2.dpToPx(59);
    private static final int PROMOTION_LABEL_HEIGHT = ScreenUtil2.dpToPx(16);
    /**
     * Negated, so the label is pulled up by about 2.8 dp.
     */
    private static final int SHOP_LABEL_TOP_MARGIN = -1 * ScreenUtil2.dpToPx(2.8f);

    protected EleImageView vShopLogo;
    protected ImageView vShopLabel;
    protected EleImageView vAdIndicator;

    void initButterKnife_ShopLogoView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49617")) {
            ipChange.ipc$dispatch("49617", new Object[]{this, view});
            return;
        }

        vShopLogo = (EleImageView) view.findViewById(R.id.shop_logo);
        vShopLabel = (ImageView) view.findViewById(R.id.shop_label);
        vAdIndicator = (EleImageView) view.findViewById(R.id.ad_indicator);
    }

    public ShopLogoView(@NonNull Context context) {
        this(context, null);
    }

    public ShopLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.sp_shop_logo3, this);
        initButterKnife_ShopLogoView(this);
        // Needed because the label's negative top margin places part of it outside this frame's
        // bounds.
        setClipChildren(false);
    }

    public void update(AdInfo model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49623")) {
            ipChange.ipc$dispatch("49623", new Object[]{this, model});
            return;
        }

        // The title string is what is passed as the logo URL.
        vShopLogo.setImageUrl(model.getTitle());
        if (model.isVisible()) {
            AdLogoImage adLogoImage = model.parseAdLogo();
            // The badge is requested at 20×10 dp and placed by the gravity that the parsed logo
            // carries.
            vAdIndicator.setImageUrl(ImageUrlBuilder.of(adLogoImage.getUrl())
                    .setHeightDp(10)
                    .setWidthDp(20));
            ((LayoutParams) vAdIndicator.getLayoutParams()).gravity = adLogoImage.getGravity();
            vAdIndicator.setVisibility(VISIBLE);
        } else {
            vAdIndicator.setVisibility(GONE);
        }
        String subTitle = model.getSubtitle();
        String icon = model.getIcon();

        // The label is hidden only when both the subtitle and the icon are empty.
        if (StringUtils2.isEmpty(subTitle) && StringUtils2.isEmpty(icon)) {
            vShopLabel.setVisibility(GONE);
        } else {
            // Cleared first so a reused view does not show the old label while the new image
            // loads.
            vShopLabel.setImageDrawable(null);
            // The subtitle wins when both are set. With subtitle "x" and icon "y", "x" loads at
            // the 59×16 size; with only "y", it loads at 34×18.
            boolean isValid = StringUtils2.isNotEmpty(subTitle);
            int labelWidth = isValid ? PROMOTION_LABEL_WIDTH : LABEL_WIDTH;
            int labelHeight = isValid ? PROMOTION_LABEL_HEIGHT : LABEL_HEIGHT;
            int marginTop = SHOP_LABEL_TOP_MARGIN;

            EleImageLoader.load(ImageUrlBuilder.of(isValid ? subTitle : icon).setSize(labelWidth, labelHeight))
                    .into(vShopLabel);

            ((LayoutParams) vShopLabel.getLayoutParams()).topMargin = marginTop;
            ((LayoutParams) vShopLabel.getLayoutParams()).width = labelWidth;
            ((LayoutParams) vShopLabel.getLayoutParams()).height = labelHeight;
            vShopLabel.setVisibility(VISIBLE);
        }
    }

}
