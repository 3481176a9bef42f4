/*
 * Lets a FrameLayout extend under the status bar for immersive screens. The constructor reads
 * requirePaddingTop and, when true, adds the status bar height to the top padding so children
 * start below the bar. setRequirePaddingTop later removes or re-adds that same amount. onMeasure
 * grows a fixed layout height by the status bar height so the added padding does not shrink the
 * content.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.util.SystemBarDecorator;

import me.ele.R;

/**
 * 主要用于沉浸式效果
 *
 * 功能:
 * 1. 对于布局文件中layout_height为固定值的view, 会将其高度设为该值+状态栏高度
 *
 */
public class TBInsetFrameLayout extends FrameLayout {

    /**
     * True while the top padding includes the status bar inset; the constructor and
     * setRequirePaddingTop keep the two in step.
     */
    private boolean mRequirePaddingTop = true;

    public TBInsetFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TBInsetFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When attrs is null, as from the one-argument constructor, the default of true below
        // applies, so the inset is added unless XML turns it off.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TBInsetFrameLayout, 0, 0);

        try {
            mRequirePaddingTop = a.getBoolean(R.styleable.TBInsetFrameLayout_requirePaddingTop, true);
        } finally {
            a.recycle();
        }

        if (mRequirePaddingTop) {
            setPaddingTop();
        }
    }

    /**
     * 在顶部内边距上加上状态栏高度
     */
    protected void setPaddingTop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setPadding(getPaddingLeft(), getPaddingTop() + SystemBarDecorator.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Only a positive, fixed layout_height is kept; MATCH_PARENT and WRAP_CONTENT are
            // negative and 0 is skipped, leaving height 0 so the parent's spec passes through
            // unchanged.
            int height = 0;
            //外面写的高度
            if (lp.height > 0) {
                height = lp.height;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (height > 0) {
                    // Example: layout_height 48px with a 24px status bar gives an exact 72px, so
                    // 48px remain for content below the 24px of added padding.
                    height = height + SystemBarDecorator.getStatusBarHeight(getContext());
                }
                setFitsSystemWindows(true);
            }

            // Below KitKat a fixed height is still forced as EXACTLY, just without the inset.
            if (height > 0) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setRequirePaddingTop(boolean requirePaddingTop) {
        // A call with the current value changes nothing, so repeated calls never apply the inset
        // twice.
        if (mRequirePaddingTop != requirePaddingTop) {
            if (mRequirePaddingTop) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Subtracting assumes the top padding still holds the inset added earlier.
                    setPadding(getPaddingLeft(), getPaddingTop() - SystemBarDecorator.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
                }
            } else {
                setPaddingTop();
            }
        }

        mRequirePaddingTop = requirePaddingTop;
    }
}
