/*
 * Makes a RelativeLayout square by giving both dimensions the same EXACTLY measure spec. In width
 * mode the width decides the side, and in height mode the height does. The mode comes from an
 * integer layout attribute that is read once at construction and converted with FitMode.fromId.
 */
package me.ele.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

public class SquareRelativeLayout extends RelativeLayout {

    private FitMode fitMode;

    static {
        ReportUtil.addClassCallTime(703235829);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
        obtainStyle(context, null);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        obtainStyle(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyle(context, attrs);
    }

    private void obtainStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
        // An unset attribute gives id 0, which is width mode.
        fitMode = FitMode.fromId(typedArray.getInt(0, 0));
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies only when the height is not already exact. resolveSize(0, spec) returns the
        // spec's size for AT_MOST or EXACTLY and 0 for UNSPECIFIED. For example, a width spec of
        // AT_MOST 300 makes both specs EXACTLY 300.
        if (FitMode.width.equals(fitMode) && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resolveSize(0, widthMeasureSpec), View.MeasureSpec.EXACTLY);
            widthMeasureSpec = heightMeasureSpec;
        }

        // Mirrors the width case, with the height spec deciding the side whenever the width is not
        // exact.
        if (FitMode.height.equals(fitMode) && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resolveSize(0, heightMeasureSpec), View.MeasureSpec.EXACTLY);
            widthMeasureSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public enum FitMode {
        width(0),
        height(1);

        private int id;

        FitMode(int id) {
            this.id = id;
        }

        /**
         * Any id other than 0 or 1 falls back to height mode.
         */
        public static FitMode fromId(int id) {
            for (FitMode fitMode : values()) {
                if (fitMode.id == id) {
                    return fitMode;
                }
            }

            return height;
        }
    }
}
