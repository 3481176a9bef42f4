/*
 * A RelativeLayout that fixes one side from the other using the aspectRatio attribute, read as
 * width divided by height. The constructor parses the ratio once, and onMeasure rewrites the
 * matching measure spec as EXACTLY before RelativeLayout measures its children.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import me.ele.R;

public class AspectRatioRelativeLayout extends RelativeLayout {
    private float aspectRatio;

    public AspectRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioRelativeLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioRelativeLayout);
        try {
            // A missing attribute gives a null string, and Float.parseFloat then throws. The catch
            // turns that, or any unparsable text, into -1, which turns the ratio logic off.
            aspectRatio = Float.parseFloat(typedArray.getString(R.styleable.AspectRatioRelativeLayout_aspectRatio));
        } catch (Exception e) {
            //获取自定义属性aspectRatio的数字出现异常时，直接不设比例
            aspectRatio = -1;
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A ratio of zero or less leaves measuring entirely to RelativeLayout.
        if (aspectRatio > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Width wins when it is known, meaning MATCH_PARENT or a fixed size. For example, an
            // exact 400px width with 10px horizontal padding on each side and ratio 2 gives (400 -
            // 20) / 2 = 190, plus the vertical padding, as the exact height.
            if (params.width == ViewGroup.LayoutParams.MATCH_PARENT || params.width >= 0) {//宽固定
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((getDefaultSize(0, widthMeasureSpec) - getHorizontalPadding()) / aspectRatio)
                        + getVerticalPadding(), MeasureSpec.EXACTLY);
            } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT || params.height >= 0) {//高固定
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((getDefaultSize(0, heightMeasureSpec) - getVerticalPadding()) * aspectRatio)
                        + getHorizontalPadding(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    private int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

}
