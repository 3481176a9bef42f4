/*
 * Shows a shop logo with an optional label: the constructor inflates a layout into this
 * FrameLayout and keeps its two child views, and update fills them from a SearchShop.
 */
package me.ele.search.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CardBackgroundUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.search.biz.model.SearchShop;

public class SearchBrandShopLogoView extends FrameLayout {

    private static transient IpChange $ipChange;
    /**
     * Logo size in pixels, read once for the class and passed as the single size to
     * ImageUrlBuilder.
     */
    private static final int LOGO_SIZE;
    protected EleImageView vShopLogo;
    protected TextView vShopLabel;

    static {
        ReportUtil.addClassCallTime(-2066512469);
        LOGO_SIZE = ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_brand_shop_logo_size);
    }

    public SearchBrandShopLogoView(@NonNull Context context) {
        this(context, null);
    }

    public SearchBrandShopLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBrandShopLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views as children, so the lookups below
        // find them.
        inflate(getContext(), R.layout.sc_shop_logo, this);
        this.vShopLogo = (EleImageView) findViewById(R.id.shop_logo);
        this.vShopLabel = (TextView) findViewById(R.id.shop_label);
    }

    public void update(SearchShop shop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5268")) {
            ipChange.ipc$dispatch("5268", new Object[]{this, shop});
            return;
        }
        // The logo is set on every call, whether or not a label follows.
        this.vShopLogo.setImageUrl(ImageUrlBuilder.of(shop.getImageUrl()).size(LOGO_SIZE));
        SearchShop.LogoLabel shopLabel = shop.getLogoLabel();
        // With a label, its text, background drawable and text color are applied and the view is
        // made visible (0).
        if (shopLabel != null) {
            this.vShopLabel.setText(shopLabel.getLabelText());
            CardBackgroundUtils.setBackground(this.vShopLabel, ResourceUtils.getDrawable(shopLabel.getLabelDrawableRes()));
            this.vShopLabel.setTextColor(shopLabel.getLabelTextColor());
            this.vShopLabel.setVisibility(0);
            return;
        }
        // Without one it is set GONE (8), so a label from an earlier update does not stay on
        // screen.
        this.vShopLabel.setVisibility(8);
    }
}
