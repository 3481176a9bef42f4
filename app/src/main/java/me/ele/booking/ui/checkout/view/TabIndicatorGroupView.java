/*
 * Draws a two-tab switch in which a rounded highlight slides under one of two text tabs while the
 * tab text colours cross-fade, following an animation progress value. A click on either tab
 * notifies the listener with type 0 or 1 before storing that type, and the accessibility delegates
 * read the same businessType to report which tab is checked. The animation methods set
 * indicatorOffsetX and invalidate, and dispatchDraw then paints the highlight at that offset
 * beneath the children. The highlight exists only after setVisibleState(true), so nothing is
 * painted while hidden.
 */
package me.ele.booking.ui.checkout.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.ResourceUtils;
import me.ele.booking.R;
import me.ele.booking.ui.checkout.BusinessTypeListener;

public class TabIndicatorGroupView extends RelativeLayout {

    @BindView(R.id.tk_takeout_indicator)
    public TextView takeoutIndicator;

    @BindView(R.id.tk_self_take_indicator)
    public TextView selfTakeIndicator;

    public int businessType;

    /**
     * Left edge of the highlight in pixels; 0 places it over the takeout tab, half the width over
     * the self-take tab.
     */
    public int indicatorOffsetX = 0;
    /**
     * The animations give the selected tab's text this colour at full progress and the other tab
     * indicatorEndColor.
     */
    public int indicatorStartColor = ColorUtils.parseColor("#00A6FF");
    public int indicatorEndColor = ColorUtils.parseColor("#ecf5fc");

    public ArgbEvaluator colorEvaluator;
    public Drawable indicatorDrawable;

    public BusinessTypeListener typeChangeListener;

    public TabIndicatorGroupView(Context context) {
        this(context, null);
    }

    public TabIndicatorGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicatorGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before binding so both tab ids exist; the click and accessibility
        // setup below relies on the bound fields.
        inflate(context, R.layout.bk_view_business_type_layout, this);
        ViewInjector.bind(this);


        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Any view other than the takeout tab is treated as the self-take tab.
                if (view.getId() == R.id.tk_takeout_indicator) {
                    onClickTakeout();
                } else {
                    onClickSelfTake();
                }
            }
        };

        takeoutIndicator.setOnClickListener(listener);
        selfTakeIndicator.setOnClickListener(listener);

        takeoutIndicator.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                // Evaluated each time node info is built, so it reflects the current businessType;
                // any nonzero type marks self-take as checked.
                info.setChecked(businessType == 0);
            }
        });

        selfTakeIndicator.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(businessType != 0);
            }
        });
    }

    public void setTypeChangeListener(BusinessTypeListener listener) {
        this.typeChangeListener = listener;
    }

    public void setVisibleState(boolean isVisible) {
        if (isVisible) {
            setVisibility(VISIBLE);
            // The drawable is created once and reused; mutate() gives this view its own copy of
            // the drawable's shared state.
            if (indicatorDrawable == null) {
                indicatorDrawable = ResourceUtils.getDrawable(R.drawable.bk_white_round_16_rect).mutate();
            }
            setBackgroundResource(R.drawable.bk_blue_round_16_rect);
        } else {
            setVisibility(GONE);
            // Dropping the drawable makes dispatchDraw skip the highlight.
            indicatorDrawable = null;
        }
    }

    public void onClickTakeout() {
        if (typeChangeListener != null) {
            // The listener runs before the type is stored, so during onChange businessType still
            // holds the previous value.
            typeChangeListener.onChange(0);
        }
        setBusinessType(0);
    }

    public void onClickSelfTake() {
        if (typeChangeListener != null) {
            typeChangeListener.onChange(1);
        }
        setBusinessType(1);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // the indicator covers half the width, shifted by indicatorOffsetX
        if (indicatorDrawable != null) {
            // Bounds span half the canvas from the offset, e.g. width 400 and offset 200 give 200
            // to 400, the right half.
            indicatorDrawable.setBounds(indicatorOffsetX, 0, (int) (indicatorOffsetX + canvas.getWidth() / 2.0f), canvas.getHeight());
            indicatorDrawable.draw(canvas);
        }

        // Children draw after the highlight so the tab text sits on top of it.
        super.dispatchDraw(canvas);
    }

    public void animationToTakeout(float y, boolean isY) {
        if (colorEvaluator == null) {
            colorEvaluator = new ArgbEvaluator();
        }
        // Progress y runs 0 to 1: with width 400, y=0 gives offset 200, y=0.25 gives 150 and y=1
        // gives 0, over the takeout tab.
        indicatorOffsetX = (int) (getWidth() * (1 - y) / 2.0f);
        // At y=1 the takeout text gets indicatorStartColor and the self-take text
        // indicatorEndColor; at y=0 they are swapped.
        int startIndicatorColor = (int) colorEvaluator.evaluate(y, indicatorEndColor, indicatorStartColor);
        int endIndicatorColor = (int) colorEvaluator.evaluate(y, indicatorStartColor, indicatorEndColor);
        takeoutIndicator.setTextColor(startIndicatorColor);
        selfTakeIndicator.setTextColor(endIndicatorColor);
        invalidate();
    }

    public void animationToSelfTake(float y, boolean isY) {
        if (colorEvaluator == null) {
            colorEvaluator = new ArgbEvaluator();
        }
        // Mirror of animationToTakeout: y=0 keeps the highlight at 0 and y=1 moves it to half the
        // width.
        indicatorOffsetX = (int) (getWidth() * y / 2.0f);
        int startIndicatorColor = (int) colorEvaluator.evaluate(y, indicatorStartColor, indicatorEndColor);
        int endIndicatorColor = (int) colorEvaluator.evaluate(y, indicatorEndColor, indicatorStartColor);
        takeoutIndicator.setTextColor(startIndicatorColor);
        selfTakeIndicator.setTextColor(endIndicatorColor);
        invalidate();
    }

    public void setBusinessType(int businessType) {
        // Only stores the value; it neither redraws nor notifies the listener.
        this.businessType = businessType;
    }
}
