/*
 * Draws an upload progress card: a rounded background, a grey ring with a coloured arc whose sweep
 * follows progress, the percentage inside the ring and a description line below. onMeasure keeps
 * the view square and at least 100dp, and onSizeChanged derives all geometry from that size.
 * onDraw only reads that geometry, so it must be computed before the first draw.
 */
package com.taobao.taopai.business.publish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PostProgressView extends View {
    private Paint mPaint;
    private RectF bgRectF;
    private float bgRadius;

    private RectF circleRectF;
    private float circleX;
    private float circleY;
    private float circleRadius;

    private float descYBase;
    private Rect descRect;

    /**
     * Read as a percent: the default 90 draws a 324° arc and the text "90%".
     */
    private int progress = 90;
    private Paint mTextPaint;
    private String desc = "上传中";
    private float density = getResources().getDisplayMetrics().density;

    public PostProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        descRect = new Rect();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
    }

    public PostProgressView(Context context) {
        this(context, null);
    }

    public PostProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float calculateSize;
        // When both sides are fixed, the smaller one is used but never below 100dp. With density 3
        // and 200×400 EXACTLY, the minimum is 200, which is raised to 300, so the view is 300×300.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            calculateSize = Math.max(density * 100, Math.min(widthSize, heightSize));
        } else {
            if (widthMode == MeasureSpec.EXACTLY)
                calculateSize = widthSize;
            else if (heightMode == MeasureSpec.EXACTLY)
                calculateSize = heightSize;
            else
                calculateSize = density * 100;

            // With only one side fixed, that side sets the square; with neither fixed, 100dp is
            // used. The 100dp floor applies in every branch.
            calculateSize = Math.max(density * 100, calculateSize);
        }
        setMeasuredDimension((int) calculateSize, (int) calculateSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w / 100 is integer division done before the multiply: w = 300 gives 3 * 6 = 18px
        // corners, and any width under 100 gives square corners.
        bgRadius = w / 100 * 6;
        bgRectF = new RectF(0, 0, getWidth(), getHeight());

        // For a 300×300 view the centre is (150, 120), the radius is 60 (integer division of the
        // width), and the description is placed from y = 270.
        circleX = getWidth() / 2;
        circleY = getHeight() * 40 / 100;
        circleRadius = getWidth() / 5;
        circleRectF = new RectF(circleX - circleRadius, circleY - circleRadius,
                circleX + circleRadius, circleY + circleRadius);

        mPaint.setTextSize(density * 14);
        descRect = new Rect();
        // descRect holds the bounds of desc at 14dp, and onDraw centres desc with them. They are
        // measured only here, so they describe the text that was set when the size last changed.
        mPaint.getTextBounds(desc, 0, desc.length(), descRect);
        descYBase = getHeight() * 90 / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#cc000000"));
        canvas.drawRoundRect(bgRectF, bgRadius, bgRadius, mPaint);

        //画圆环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density * 2);
        mPaint.setColor(Color.parseColor("#80999999"));
        canvas.drawCircle(circleX, circleY, circleRadius, mPaint);

        mPaint.setColor(Color.parseColor("#00ABF0"));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The arc starts at 270°, the top of the ring, because angles run clockwise from 3
        // o'clock. It sweeps 360 * progress / 100 in integer math, so progress 90 gives 324°.
        canvas.drawArc(circleRectF,270,360 * progress / 100,false,mPaint);

        //画进度值
        String progressText = progress + "%";
        Rect rect = new Rect();
        mTextPaint.setTextSize(density * 14);
        mTextPaint.getTextBounds(progressText, 0, progressText.length(), rect);
        // drawText takes a baseline, so adding half the text bounds' height to circleY roughly
        // centres the digits vertically in the ring.
        canvas.drawText(progressText, circleX - rect.width() / 2, circleY + rect.height() / 2, mTextPaint);


        //画描述文字
        mTextPaint.setTextSize(density * 14);
        canvas.drawText(desc, circleX - descRect.width() / 2, descYBase - descRect.height() / 2, mTextPaint);
    }

    /**
     * postInvalidate, unlike invalidate, may be called from a non-UI thread; the redraw still runs
     * on the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setDesc(String desc) {
        this.desc = desc;
        postInvalidate();
    }
}
