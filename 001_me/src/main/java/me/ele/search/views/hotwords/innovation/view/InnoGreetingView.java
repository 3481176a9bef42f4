/*
 * Draws a rounded bubble behind a "···" label pinned to the right edge, with a centered tip text
 * that starts fully transparent. The bubble is a GradientDrawable painted by hand in onDraw.
 * onSizeChanged feeds the new size into the corner radii and bounds, and updateBgCorner works out
 * the left edge from mBgRatio and applies both. Colors are chosen once in init, based on whether
 * the hosting XSearchActivity has its search view focused.
 */
package me.ele.search.views.hotwords.innovation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;

public class InnoGreetingView extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * Drawn by hand in onDraw rather than set as the view background, with bounds set explicitly
     * so it can cover only part of the width.
     */
    private final GradientDrawable mGradientDrawable = new GradientDrawable();
    /**
     * Share of the width the bubble spreads beyond the dot area: at 0 it covers only mMinimalWidth
     * at the right, at 1 the full width.
     */
    private float mBgRatio = 0;
    private TextView mDotView;
    private TextView mTitleView;

    /**
     * Corner radii as x,y pairs in GradientDrawable order: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private final float[] mRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private final Rect mBoundRect = new Rect();

    private float mMinimalWidth;
    private float mMinimalRadius;

    public InnoGreetingView(@NonNull Context context) {
        this(context, null);
    }

    public InnoGreetingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnoGreetingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6612")) {
            change.ipc$dispatch("6612", new Object[]{this});
            return;
        }
        // FrameLayout skips onDraw by default; without this call the bubble would never be
        // painted.
        setWillNotDraw(false);

        mMinimalWidth = ScreenUtil2.dpToPx(27.0F);
        mMinimalRadius = ScreenUtil2.dpToPx(1.0F);

        mDotView = new TextView(getContext());
        mDotView.setIncludeFontPadding(false);
        mDotView.setTextColor(Color.WHITE);
        mDotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.dpToPx(11.0F));
        mDotView.setGravity(Gravity.CENTER);
        mDotView.setText("···");
        // The dot label is mMinimalWidth wide and full height at the end edge, which matches the
        // bubble's narrowest form.
        FrameLayout.LayoutParams dotParams = new LayoutParams((int) mMinimalWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        dotParams.gravity = Gravity.END;
        addView(mDotView, dotParams);
        mTitleView = new TextView(getContext());
        mTitleView.setIncludeFontPadding(false);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.dpToPx(10.0F));
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setText(ResourceHelper.getString(R.string.sc_inno_try_to_click_tip));
        mTitleView.setAlpha(0f);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        addView(mTitleView, titleParams);
        mGradientDrawable.setColor(ResourceHelper.getColor(R.color.sc_inno_greeting_color));
        // Inside an XSearchActivity whose search view is focused, the tip text turns black and the
        // bubble white, while the dot stays white. The check runs once, so later focus changes do
        // not recolor the view.
        if (getContext() instanceof XSearchActivity && ((XSearchActivity) getContext()).isSearchViewFocused()) {
            mTitleView.setTextColor(Color.BLACK);
            mGradientDrawable.setColor(Color.WHITE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6621")) {
            change.ipc$dispatch("6621", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh || w != oldw) {
            // Every corner except the bottom-right gets radius h; updateBgCorner sets the
            // bottom-right pair.
            mRadius[0] = mRadius[1] = mRadius[2] = mRadius[3] = h;
            mRadius[6] = mRadius[7] = h;
            mBoundRect.top = 0;
            mBoundRect.bottom = h;
            mBoundRect.right = w;
            updateBgCorner();
        }
    }

    private void updateBgCorner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6629")) {
            change.ipc$dispatch("6629", new Object[]{this});
            return;
        }
        // Before the first layout the size is 0 and the bounds would be empty, so nothing is
        // applied until onSizeChanged calls again.
        if (getHeight() <= 0 || getWidth() <= 0) {
            return;
        }
        mRadius[5] = mRadius[4] = mMinimalRadius;
        // For example, width 300px and mMinimalWidth 81px (27dp at 3x): mBgRatio 0 gives left 219,
        // 0.5 gives left 109 and 1 gives left 0.
        mBoundRect.left = (int) ((getWidth() - mMinimalWidth) * (1 - mBgRatio));
        mGradientDrawable.setCornerRadii(mRadius);
        mGradientDrawable.setBounds(mBoundRect);
        // postInvalidate schedules a redraw so onDraw paints the new bounds, and it can be called
        // from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6616")) {
            change.ipc$dispatch("6616", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Painted inside onDraw, which a ViewGroup runs before drawing its children, so the bubble
        // sits behind the dot and tip text.
        mGradientDrawable.draw(canvas);
    }

}
