/*
 * Custom view that draws a square upload-progress card: a translucent rounded background, a grey
 * full ring, a blue arc sweeping clockwise from the top in proportion to progress, the percentage
 * in the ring's centre, and a caption near the bottom. onMeasure forces a square of at least
 * 100dp. onSizeChanged derives all geometry from the final size, and onDraw only reads those
 * values, so drawing relies on a size change having happened first. setProgress stores the value
 * and requests a redraw from any thread.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PostProgressView extends View {

    /**
     * Treated as a percentage: onDraw turns it into progress * 360 / 100 degrees, and it starts at
     * 90 until setProgress is called.
     */
    private int progress = 90;
    private String desc = "上传中";
    private float density = getResources().getDisplayMetrics().density;

    private Paint mPaint = new Paint();
    private Paint mTextPaint;
    private float bgRadius;
    private RectF bgRectF;
    private float circleX;
    private float circleY;
    private float circleRadius;
    private RectF circleRectF;

    private Rect descRect;
    private float descYBase;

    public PostProgressView(Context context) {
        this(context, null);
    }

    public PostProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        descRect = new Rect();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //按照先左右后上下布局的
        int measureWidth;
        int measureHeight;
        // The side length is the smaller exact size, else whichever dimension is exact, else
        // 100dp, and never below 100dp. For example, at density 3 with an exact 500x400 px, the
        // minimum 400 beats the 300 px floor, giving 400x400.
        if(widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            float length = Math.min(widthSpecSize, heightSpecSize);
            float minLength = density * 100;
            length = Math.max(minLength, length);
            measureWidth = measureHeight = (int) length;
        } else if(widthSpecMode == MeasureSpec.EXACTLY) {
            float length = widthSpecSize;
            float minLength = density * 100;
            length = Math.max(minLength, length);
            measureWidth = measureHeight = (int) length;
        } else if(heightSpecMode == MeasureSpec.EXACTLY) {
            float length = heightSpecSize;
            float minLength = density * 100;
            length = Math.max(minLength, length);
            measureWidth = measureHeight = (int) length;
        } else {
            float length = density * 100;
            float minLength = density * 100;
            length = Math.max(minLength, length);
            measureWidth = measureHeight = (int) length;
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens first: w = 250 gives 250 / 100 = 2, times 6, for a 12 px corner
        // radius.
        bgRadius = (w / 100 * 6);
        bgRectF = new RectF(0, 0, getWidth(), getHeight());

        circleX = getWidth() / 2;
        // The ring centre sits at 40% of the height with a radius of one fifth of the width,
        // leaving the lower part for the caption baseline at 90%.
        circleY = getHeight() * 40 / 100;
        circleRadius = getWidth() / 5;
        circleRectF = new RectF(circleX - circleRadius, circleY - circleRadius,
            circleX + circleRadius, circleY + circleRadius);

        mPaint.setTextSize(14 * density);
        descRect = new Rect();
        // Caption bounds are measured once here at the same 14dp size onDraw uses with mTextPaint,
        // so the centring done in onDraw matches.
        mPaint.getTextBounds(desc, 0, desc.length(), descRect);

        descYBase = getHeight() * 90 / 100;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#cc000000"));
        canvas.drawRoundRect(bgRectF, bgRadius, bgRadius, mPaint);

        //整个圆环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(Color.parseColor("#80999999"));
        canvas.drawCircle(circleX, circleY, circleRadius, mPaint);

        //当前的显示圆环
        mPaint.setColor(Color.parseColor("#00ABF0"));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The sweep starts at 270 degrees (12 o'clock); a progress of 90 gives 90 * 360 / 100 =
        // 324 degrees.
        canvas.drawArc(circleRectF, 270, progress * 360 / 100, false, mPaint);

        //中间进度
        String progressStr = progress + "%";
        Rect progressRect = new Rect();
        mTextPaint.setTextSize(14 * density);
        mTextPaint.getTextBounds(progressStr, 0, progressStr.length(), progressRect);
        // Offsetting by half the text bounds centres the percentage horizontally and roughly
        // vertically on the ring centre.
        canvas.drawText(progressStr, circleX - progressRect.width() / 2,
            circleY + progressRect.height() / 2, mTextPaint);

        //描述
        mTextPaint.setTextSize(14 * density);
        canvas.drawText(desc, circleX - descRect.width() / 2, descYBase - descRect.height() / 2, mTextPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

}
