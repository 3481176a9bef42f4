/*
 * Renders a marker as one bitmap: a rounded, colored text bubble with a small pointed tail, placed
 * above an optional icon and separated from it by a fixed margin. bindData reads the text, colors,
 * font size, radius and padding from JSON and converts sizes from dp to pixels. measure then
 * derives the bubble size and the overall bitmap size from the text bounds. getBitmapImpl draws
 * the bubble, the text and the icon in that order and hands the bitmap to the callback. Whichever
 * of bubble and icon is narrower is centered horizontally over the wider one.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;

public class MarkerLabel extends MarkerStyle {
    private int mBubbleWidth;           // 气泡宽度
    private int mBubbleHeight;          // 气泡高度
    private int mPadding;               // 内边距
    private int mBubbleTailSize;        // 气泡尾巴大小

    private Bitmap mMarkerIcon;         // marker 图标
    private int mMarkerWidth;           // marker 宽度
    private int mMarkerHeight;          // marker 高度

    private String mContent;            // 文本内容
    private int mTextColor;             // 文本颜色
    private int mFontSize;              // 文本大小
    private int mBorderRadius;          // 气泡圆角
    private int mBubbleMargin;          // 气泡与 marker 的距离
    private int mBgColor;               // 气泡背景色
    private int mTopBottomPadding;      // 气泡上下 padding

    private Paint mTextPaint;

    MarkerLabel(H5MapContainer container, Bitmap markerIcon) {
        super(container);
        mMarkerIcon = markerIcon;
        // A missing icon counts as zero size, so the layout reduces to the bubble alone.
        if (mMarkerIcon != null) {
            mMarkerWidth = mMarkerIcon.getWidth();
            mMarkerHeight = mMarkerIcon.getHeight();
        }else {
            mMarkerWidth = 0;
            mMarkerHeight = 0;
        }

        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(DimensionUtil.dip2px(getContext(), 1.5f));
    }

    @Override
    MarkerStyle bindData(JSONObject jsonObject) {
        Context context = getContext();
        // Without a context no sizes can be converted, so all style fields keep their defaults.
        if (context == null) {
            return this;
        }
        mContent = jsonObject.getString("content");
        mTextColor = H5MapUtils.convertRGBAColor(jsonObject.getString("color"));
        mFontSize = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(jsonObject, "fontSize", 14f));
        mBorderRadius = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(jsonObject, "borderRadius", 20f));
        mBgColor = H5MapUtils.convertRGBAColor(jsonObject.getString("bgColor"), Color.WHITE);
        mPadding = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(jsonObject, "padding", 10f));
        // Vertical padding is half the pixel font size, using integer division: a 29 px font gives
        // 14.
        mTopBottomPadding = mFontSize / 2;
        mBubbleTailSize = DimensionUtil.dip2px(context, 4f);
        mBubbleMargin = DimensionUtil.dip2px(context, 5f);

        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mFontSize);
        return this;
    }

    @Override
    boolean measure() {
        Rect r = new Rect();
        mTextPaint.getTextBounds(mContent, 0, mContent.length(), r);
        mBubbleWidth = r.width() + mPadding * 2;
        // Bubble height includes the tail. Example: text bounds of 100 by 20, padding 30, font 42
        // (vertical padding 21) and tail 12 give a bubble of 160 by 74.
        mBubbleHeight = r.height() + mTopBottomPadding * 2 + mBubbleTailSize;
        mMeasuredWidth = Math.max(mBubbleWidth, mMarkerWidth);
        // Total height stacks the bubble, the margin and the icon; the width is the wider of
        // bubble and icon.
        mMeasuredHeight = r.height() + mTopBottomPadding * 2 + mBubbleTailSize + mMarkerHeight + mBubbleMargin;
        return true;
    }

    @Override
    void getBitmapImpl(Callback callback) {
        Bitmap bitmap = Bitmap.createBitmap(mMeasuredWidth, mMeasuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Order matters: the text is painted after the bubble background so that it stays visible.
        drawBubble(canvas);
        drawText(canvas);
        drawMarkerIcon(canvas);
        callback.call(bitmap, 0);
    }

    private void drawMarkerIcon(Canvas canvas) {
        if (mMarkerIcon == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 0;
        if (mMarkerWidth < mBubbleWidth) {
            x = (mBubbleWidth - mMarkerWidth) / 2;
        }
        // The icon's top sits below the whole bubble, tail included, plus the margin.
        int y = mBubbleHeight + mBubbleMargin;
        int saveCount = canvas.save();
        canvas.translate(x,y);
        canvas.drawBitmap(mMarkerIcon, 0, 0, paint);
        canvas.restoreToCount(saveCount);
    }

    private void drawText(Canvas canvas) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float top = fm.top;
        float bottom = fm.bottom;
        // Centers the text vertically in the bubble body (height without the tail). top is
        // negative, so subtracting the mean of top and bottom moves the baseline down. Example:
        // body 40, top -30 and bottom 8 give 20 + 15 - 4 = 31.
        int baseline = (int) ((mBubbleHeight - mBubbleTailSize) / 2 - (top / 2) - (bottom / 2));

        int offsetX = 0;
        if (mBubbleWidth < mMarkerWidth) {
            offsetX = (mMarkerWidth - mBubbleWidth) / 2;
        }
        canvas.drawText(mContent, offsetX + mPadding, baseline, mTextPaint);
    }

    private void drawBubble(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBgColor);
        paint.setAlpha(255);

        RectF rect = new RectF();
        // The body rectangle ends one tail size above the bubble bottom, which leaves room for the
        // tail.
        rect.set(0, 0, mBubbleWidth, mBubbleHeight - mBubbleTailSize);
        int dx = 0;
        if (mBubbleWidth < mMarkerWidth) {
            dx = (mMarkerWidth - mBubbleWidth) / 2;
        }
        int saveCount = canvas.save();
        canvas.translate(dx, 0);
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, paint);

        int x = mBubbleWidth / 2;
        // The tail is a square with sides twice the tail size, rotated 45 degrees, so its
        // half-diagonal is the tail size times sqrt 2. Centering it that far above the bubble
        // bottom puts its lower tip at about the bottom, and its upper half lies inside the body.
        // With tail 12 the center is 16 px above the bottom.
        int y = mBubbleHeight - (int) ((mBubbleTailSize) * Math.sqrt(2));
        rect.set(x - mBubbleTailSize, y - mBubbleTailSize, x + mBubbleTailSize, y + mBubbleTailSize);
        int saveCount1 = canvas.save();
        // Rotates about the square's center; this rotation is undone by its own save count before
        // the outer translation is restored.
        canvas.rotate(45, rect.centerX(), rect.centerY());
        canvas.drawRoundRect(rect, 2f, 2f, paint);
        canvas.restoreToCount(saveCount1);
        canvas.restoreToCount(saveCount);
    }
}
