/*
 * Top toolbar for the food screen, with share and close buttons over a mask background whose alpha
 * follows scroll progress. The constructor reserves room for a translucent status bar in both the
 * mask and the item panel. updateOffset() computes the toolbar translation and the header ratio
 * from the value stored by setInitialTranslationY(). Without that call the stored value is 0, so
 * the ratio stays at 1. Clicks reach the host through OnToolBarClickListener.
 */
package me.ele.shopping.ui.food;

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

import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;

public class FoodToolBar extends FrameLayout {
    /**
     * Status bar height when the status bar is translucent, else 0; every status-bar offset in
     * this class uses this value.
     */
    private final int statusBarHeight;

    private RangeInterpolator alphaInterpolator = new RangeInterpolator();
    private int initialTranslationY;
    private OnToolBarClickListener listener;

    @BindView(R.id.cb_ice)
    View vMask;

    @BindView(R.id.panel)
    View vItemsLayout;

    @BindView(R.id.actions)
    ImageView vShare;

    @BindView(R.id.buttonDefaultNeutral)
    ImageView vClose;

    public FoodToolBar(@NonNull Context context) {
        this(context, null);
    }

    public FoodToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodToolBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = DeviceUtils.isStatusBarTranslucent() ? DisplayUtils.getStatusBarHeight() : 0;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_food_tool_bar, this);
        ViewInjector.inject(this);

        // Widens the touch area of the two icon buttons.
        ViewUtils.expandTouchArea(vShare, 10);
        ViewUtils.expandTouchArea(vClose, 10);

        // Measured with UNSPECIFIED before the status-bar padding is added, so the mask height is
        // the panel's natural height plus the status bar. For example, a 48px panel and a 24px bar
        // give a 72px mask.
        vItemsLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        vMask.getLayoutParams().height = vItemsLayout.getMeasuredHeight() + statusBarHeight;
        vMask.setPadding(0, statusBarHeight, 0, 0);

        vItemsLayout.setPadding(vItemsLayout.getPaddingLeft(), vItemsLayout.getPaddingTop() + statusBarHeight,
                vItemsLayout.getPaddingRight(), vItemsLayout.getPaddingBottom());
    }

    public void setInitialTranslationY(int initialTranslationY) {
        // The stored value is always 8dp more than the argument.
        this.initialTranslationY = DisplayUtils.dp2px(8.0F) + initialTranslationY;
    }

    /**
     * 工具栏位移动画
     *
     * @param offsetY       顶部位移
     * @param toScrollRange 最大滚动范围
     */
    public void updateOffset(int offsetY, int toScrollRange) {

        // Toolbar translation is offsetY plus the stored initial value, clamped at 0. For example,
        // with initial 100, offsetY -40 gives 60 and offsetY -150 gives 0.
        int trans = offsetY + initialTranslationY;

        if (trans < 0) {
            trans = 0;
        }
        setTranslationY(trans);

        // Positive offsets count as no scroll.
        float scrollY = offsetY > 0 ? 0f : (float) offsetY;

        // Fraction of the initial translation already scrolled, capped at 1; a non-positive
        // initial value fixes it at 1. For example, initial 100 and offsetY -40 give 0.4.
        float headerScaleRatio = initialTranslationY > 0 ? -scrollY / initialTranslationY : 1f;
        if (headerScaleRatio > 1f) {
            headerScaleRatio = 1f;
        }

        // The panel is pulled up by the part of the status-bar padding not yet scrolled away: at
        // ratio 0 it moves up the full statusBarHeight, and at ratio 1 it does not move. For
        // example, a 24px bar at ratio 0.4 shifts it up 14.4px.
        float panelTranslationY = (1f - headerScaleRatio) * statusBarHeight;
        vItemsLayout.setTranslationY(-panelTranslationY);

        // Scroll progress over toScrollRange, capped at 1; for example, offsetY -100 with range
        // 200 gives 0.5. The result goes to the interpolator with bounds 0.80 and 1 to produce the
        // mask alpha.
        float alphaRatio = -scrollY / toScrollRange;
        if (alphaRatio > 1f) {
            alphaRatio = 1f;
        }
        vMask.setAlpha(alphaInterpolator.computeProgress(alphaRatio, 0.80f, 1f));

    }

    public void setOnToolBarClickListener(OnToolBarClickListener onToolBarClickListener) {
        this.listener = onToolBarClickListener;
    }

    public interface OnToolBarClickListener {

        void onShareClick();

        void onCloseClick();

    }

    @OnClick({R.id.share, R.id.close})
    public void onClick(View view) {
        // Dispatch is by view id; with no listener set, clicks are dropped.
        if (view.getId() == R.id.share) {
            if (listener != null) {
                listener.onShareClick();
            }
        } else if (view.getId() == R.id.close) {
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }

}
