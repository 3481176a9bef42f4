/*
 * A text view that hides itself (GONE) when its text wraps past a line limit or, with auto-hide
 * on, when its measured size plus margins exceeds the space the parent offers. In that second case
 * it also reports a size of zero. onMeasure first does a normal measure, then re-measures with
 * relaxed specs through remeasure. Those nested calls land back in onMeasure with preventCall set,
 * so only the line-limit check runs inside them. Auto-hide defaults to true and comes from
 * styleable index 0 or from setAutoHide.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import me.ele.shopping.R;

public class AutoHideTextView extends AppCompatTextView {

    private boolean mAutoHide = true;
    /**
     * True only while remeasure is inside super.measure.
     */
    private boolean preventCall = false;
    /**
     * Integer.MAX_VALUE means no line limit until setLinesToDisplay is called.
     */
    private int mLinesToDisplay = Integer.MAX_VALUE;

    public AutoHideTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AutoHideTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoHideTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sp_AutoHideTextView);
            // Index 0 of the styleable array; a missing attribute keeps auto-hide on.
            mAutoHide = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
    }

    public boolean isAutoHide() {
        return mAutoHide;
    }

    public AutoHideTextView setAutoHide(boolean autoHide) {
        mAutoHide = autoHide;
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This check runs even with auto-hide off and inside nested remeasure calls. For example,
        // with a limit of 2, text that wraps to 3 lines becomes GONE.
        if (getLineCount() > getLinesToDisplay()) {
            setVisibility(GONE);
            return;
        }

        if (!isAutoHide() || preventCall) {
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With an UNSPECIFIED mode or a size of zero or less, there is no bound to compare
        // against, so the view is never hidden here.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED ||
                widthSize <= 0 || heightSize <= 0) {
            return;
        }

        // measure the text without height limit, then without any limit, and hide it if it doesn't fit
        remeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED)
        );

        // This compares the size measured without a height bound against the original bounds. For
        // example, with widthSize 100, a measured width of 90 and margins of 8 on each side, 106
        // exceeds 100 and the view hides.
        if (needMoreSpace(widthSize, heightSize)) {
            setVisibility(GONE);
            // A zero size lets the parent give this view no space in the current layout pass.
            setMeasuredDimension(0, 0);
            return;
        }

        remeasure(
                MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED)
        );

        // The second pass also lifts the width bound, so the text is measured at its unwrapped
        // width. Text that only fit by wrapping is hidden here.
        if (needMoreSpace(widthSize, heightSize)) {
            setVisibility(GONE);
            setMeasuredDimension(0, 0);
        }
    }

    private void remeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // keeps the nested onMeasure call from re-running the auto-hide check
        preventCall = true;
        // super.measure calls back into onMeasure, including any subclass override. That is why
        // the flag must be set before this call and cleared after it.
        super.measure(widthMeasureSpec, heightMeasureSpec);
        preventCall = false;
    }

    public int getLinesToDisplay() {
        return mLinesToDisplay;
    }

    public void setLinesToDisplay(int linesToDisplay) {
        mLinesToDisplay = linesToDisplay;
    }

    /**
     * The measured size plus any margins must fit within the offered width and height, or this
     * returns true.
     */
    private boolean needMoreSpace(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            w += mlp.leftMargin + mlp.rightMargin;
            h += mlp.topMargin + mlp.bottomMargin;
        }
        return width < w || height < h;
    }
}
