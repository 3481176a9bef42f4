/*
 * Draws a pull tab for a horizontal slide: a filled half-disc joined on its right to a fixed
 * rectangle, with a four-character vertical label. During a drag the caller uses updateArcWidth to
 * widen the half-disc, updateTransX to shift the view, and lookMore to switch between the default
 * and release wording that canLookMore reports. None of these setters invalidate or request
 * layout, so the caller must trigger that for changes to show.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;

public class SlideLookMoreView extends View
{
    public Paint mArcPaint;

    public Paint mRectPaint;

    public Paint mTextPaint;

    public int mArcWidth;

    public int mInitArcWidth;

    public int mInitRectWidth;

    public int mInitTextSpace;

    public boolean mCanLookMore;

    public SlideLookMoreView(Context context)
    {
        super(context);
        init();
    }

    public SlideLookMoreView(Context context, AttributeSet attr)
    {
        super(context, attr);
        init();
    }

    private void init()
    {
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        // 半圆颜色
        mArcPaint.setColor(getContext().getResources().getColor(R.color.starhomepage_custom_dialog_background));
        mArcPaint.setStyle(Paint.Style.FILL);

        // 矩形
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(getContext().getResources().getColor(R.color.starhomepage_custom_dialog_background));
        mArcPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                .getDisplayMetrics()));
        mTextPaint.setColor(getContext().getResources().getColor(R.color.starhomepage_custom_dialog_infocolor));
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Fixed sizes in pixels: 20dp initial radius, 10dp rectangle, 3dp gap between stacked
        // characters.
        mInitArcWidth = Utils.dip2px(getContext(), 20);
        mInitRectWidth = Utils.dip2px(getContext(), 10);

        mInitTextSpace = Utils.dip2px(getContext(), 3);

        mArcWidth = mInitArcWidth;
        mCanLookMore = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wideMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Width is at least radius plus rectangle, 30dp at first, so the shape is not clipped;
        // height is 0 under the unspecified spec from updateTransX.
        setMeasuredDimension(Math.max(width, mArcWidth + mInitRectWidth), height);

    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // 画半圆
        canvas.drawArc(new RectF(0, 0, mArcWidth * 2, getMeasuredHeight()), 90, 180, true, mArcPaint);
        // 画矩形
        canvas.drawRect(new RectF(mArcWidth, 0, mArcWidth + mInitRectWidth, getMeasuredHeight()), mRectPaint);

        Rect rect = new Rect();
        mTextPaint.getTextBounds("查", 0, 1, rect);

        // 画文字

        float x = getMeasuredWidth() - mInitRectWidth - mInitArcWidth / 2;
        // The column x is measured from the right edge so the label holds its place as the view
        // widens; the step is one glyph's height plus the gap.
        int initTextHeight = rect.height() + mInitTextSpace;
        // Centers four lines; drawText positions by baseline, so the first sits one step below the
        // block's top. Height 200 with step 40 gives (200 - 160) / 2 + 40 = 60, then 100, 140 and
        // 180.
        float initHeight = (getMeasuredHeight() - 4 * initTextHeight) / 2 + initTextHeight;
        if (mCanLookMore)
        {
            canvas.drawText("释", x, initHeight, mTextPaint);
            canvas.drawText("放", x, initHeight + initTextHeight, mTextPaint);
            canvas.drawText("查", x, initHeight + 2 * initTextHeight, mTextPaint);
            canvas.drawText("看", x, initHeight + 3 * initTextHeight, mTextPaint);
        } else
        {
            canvas.drawText("查", x, initHeight, mTextPaint);
            canvas.drawText("看", x, initHeight + initTextHeight, mTextPaint);
            canvas.drawText("更", x, initHeight + 2 * initTextHeight, mTextPaint);
            canvas.drawText("多", x, initHeight + 3 * initTextHeight, mTextPaint);
        }
    }

    /**
     * 更新 半圆的宽度
     * @param per 百分比
     */
    public void updateArcWidth(float per)
    {
        // Per 0 gives a 20dp radius, 0.5 gives 30dp and 1 gives 40dp; onMeasure and onDraw read it
        // on their next run.
        mArcWidth = mInitArcWidth + Utils.dip2px(getContext(), (20 * per));
    }

    /**
     * 更新translationX
     * @param per 百分比
     */
    public void updateTransX(float per)
    {
        // Before first layout the width is 0, so measuring with unspecified specs yields the
        // minimum width from onMeasure.
        if (getMeasuredWidth() == 0)
        {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // Shifts right by that fraction of the width, so per 1 moves the view its full width.
        setTranslationX(per * getMeasuredWidth());
    }

    /**
     * 设置查看更多状态
     */
    public void lookMore(boolean lookMore)
    {
        mCanLookMore = lookMore;
    }

    /**
     * 是否可以查看更多状态
     */
    public boolean canLookMore()
    {
        return mCanLookMore;
    }
}
