/*
 * Shows a shop logo inside a frame: each constructor ends in the three-argument one, which
 * inflates the logo layout into this view and finds its image child, and update loads that image
 * at a fixed square size, then shows it.
 */
package me.ele.homepage.view.component.floating.top20;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtils;
import me.ele.shopping.R;

public class TopLogoView extends FrameLayout {
    /**
     * Converted from 40dp to pixels once, when the class loads.
     */
    public static final int LABEL_WIDTH = ScreenUtils.dp2px(40.0F);
    public static final int LABEL_HEIGHT = ScreenUtils.dp2px(40.0F);


    public TopLogoView(@NonNull Context context) {
        this(context, null);
    }

    public TopLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopLogoView(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the lookup below, or vShopLogo would be null.
        inflate(getContext(), R.layout.sp_top20_logo, this);
        vShopLogo = (EleImageView) findViewById(R.id.shop_logo);
        // Lets the logo draw outside this frame's bounds without being cut off.
        setClipChildren(false);
    }

    public EleImageView vShopLogo;

    /**
     * Requests the image at 40dp by 40dp so the loaded size matches the logo slot.
     */
    public void update(ImageUrlBuilder image) {
        vShopLogo.setImageUrl(image.setSize(LABEL_WIDTH, LABEL_HEIGHT).build());
        vShopLogo.setVisibility(VISIBLE);
    }

}
