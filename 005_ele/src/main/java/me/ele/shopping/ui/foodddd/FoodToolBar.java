/*
 * A toolbar overlay for the food page with a mask background, an items row, and share and close
 * buttons that forward to a listener. When the feature flag is on, the constructor reserves the
 * status bar height, and init grows the mask and pads the items row by that amount. onScroll moves
 * the whole bar with the page scroll, slides the items row into the status bar area, and fades the
 * mask. setInitialTranslationY should be called before scrolling, because onScroll uses that
 * offset.
 */
package me.ele.shopping.ui.foodddd;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.FeatureFlags;
import me.ele.DisplayUtils;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.AlphaInterpolator;

public class FoodToolBar extends FrameLayout {

    public interface OnToolBarClickListener {

        void onShareClick();

        void onCloseClick();
    }

    @BindView(R.id.tv_category)
    View vMask;

    @BindView(R.id.items_layout)
    View vItemsLayout;

    @BindView(R.id.push_big_text_notification_area)
    ImageView vClose;
    @BindView(R.id.round_corner_rect)
    ImageView vShare;

    /**
     * Zero when the feature flag is off, which turns every status-bar adjustment below into a
     * no-op.
     */
    private final int statusBarHeight;

    private int initialTranslationY;

    private OnToolBarClickListener listener;
    private AlphaInterpolator alphaInterpolator = new AlphaInterpolator();

    public FoodToolBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = FeatureFlags.isEnabled() ? DisplayUtils.getStatusBarHeight() : 0;
        init();
    }

    public FoodToolBar(@NonNull Context context) {
        this(context, null);
    }

    public FoodToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        inflate(getContext(), R.layout.sp_food_tool_bar, this);
        ViewInjector.inject(this);

        ViewUtils.expandTouchArea(vShare, 10);
        ViewUtils.expandTouchArea(vClose, 10);

        // Measuring with 0, 0 is an unspecified measure, so the mask height comes from the items
        // row's natural content height plus the status bar.
        vItemsLayout.measure(0, 0);
        vMask.getLayoutParams().height = vItemsLayout.getMeasuredHeight() + statusBarHeight;
        vMask.setPadding(0, statusBarHeight, 0, 0);
        vItemsLayout.setPadding(vItemsLayout.getPaddingLeft(), vItemsLayout.getPaddingTop() + statusBarHeight, vItemsLayout.getPaddingRight(), vItemsLayout.getPaddingBottom());
    }

    public void setInitialTranslationY(int initialTranslationY) {
        // Adds a fixed 8dp to the given offset.
        this.initialTranslationY = DisplayUtils.dp2px(8.0F) + initialTranslationY;
    }

    public void onScroll(int transY, int delta) {
        // The bar follows the scroll but is clamped at 0, so it never moves above the top.
        int translationY = transY + initialTranslationY;
        setTranslationY(translationY < 0 ? 0 : translationY);

        float revised = transY > 0 ? 0 : transY;
        // mt is how far the scroll has covered the initial offset, from 0 to 1. With initial 100,
        // transY -50 and status bar 60, mt is 0.5 and the items row sits 30px up. At mt 1 the row
        // is back at 0. A positive transY counts as 0, which gives the full -60 shift.
        float mt = initialTranslationY > 0 ? -revised / initialTranslationY : 1;
        mt = mt > 1 ? 1 : mt;
        vItemsLayout.setTranslationY((mt - 1) * statusBarHeight);

        // The scroll distance as a fraction of delta, capped at 1, for example 50 of 200 gives
        // 0.25. This is passed to the interpolator to set the mask alpha.
        float residue = -revised / ((float) delta);
        residue = residue > 1 ? 1 : residue;
        vMask.setAlpha(alphaInterpolator.interpolate(residue, 0.8F, 1));
    }

    public void setOnToolBarClickListener(OnToolBarClickListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.share, R.id.close})
    public void onClick(View v) {
        // The handler dispatches on the view id, and a click with no listener set is dropped.
        if (v.getId() == R.id.share) {
            if (listener != null) {
                listener.onShareClick();
            }
        } else if (v.getId() == R.id.close) {
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }
}
