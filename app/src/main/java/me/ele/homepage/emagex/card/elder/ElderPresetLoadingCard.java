/*
 * Supplies a full-width placeholder image for the elder-mode home page while it loads. The card
 * framework builds it through onCreateView and labels its logs with getCardName.
 */
package me.ele.homepage.emagex.card.elder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.BaseCard;

public class ElderPresetLoadingCard extends BaseCard<View> {

    public static final String presetLoadingBizCode = "elder_preset_loading";

    private final static String cardName = "ElderPresetLoadingCard";

    @Override
    protected View onCreateView(ViewGroup root) {
        AppLogger.logDebugFormat("HomePage", cardName, "onCreateView(), %s", hashCode());

        // Keeps the drawable's 750:1590 proportion at any screen width: a 1080-pixel-wide screen
        // gives 1080 / 750 * 1590 = 2289.6, which is truncated to 2289.
        int height = (int) (ScreenUtil2.getScreenWidth() / 750.0F * 1590.0F);

        ImageView imageView = new ImageView(root.getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.home_elder_preset_loading);
        return imageView;
    }

    @Override
    protected String getCardName() {
        return cardName;
    }
}
