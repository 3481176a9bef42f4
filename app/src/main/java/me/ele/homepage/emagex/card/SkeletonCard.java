/*
 * Shows a static placeholder image for the jgs_preset_loading_template card, sized from the screen
 * width so that the drawable, stretched with FIT_XY, keeps a fixed aspect ratio.
 */
package me.ele.homepage.emagex.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.utils.ScreenUtil2;

/**
 *<p>
 *  骨架屏卡片
 * </p>
 *
 */

public class SkeletonCard extends BaseCard<View> {

    //模板标识
    public static final String templateKey = "jgs_preset_loading_template";
    //卡片名称
    private static final String cardName = "SkeletonCard";

    public SkeletonCard() {
        AppLogger.logDebugFormat("HomePage", cardName, "SkeletonCard(), %s", hashCode());
    }
    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        AppLogger.logDebugFormat("HomePage", cardName, "onCreateView(), %s", hashCode());

        // Height is the screen width times 1729/750, truncated: a screen 1080 px wide gives 1080 /
        // 750 * 1729 = 2489.76, so 2489 px.
        int px = (int)(ScreenUtil2.getScreenWidth() / 750f * 1729);
        ImageView imageView = new ImageView(viewGroup.getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, px));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.sp_home_jgs_preset_image);
        return imageView;
    }

    @Override
    protected String getCardName() {
        return cardName;
    }
}
