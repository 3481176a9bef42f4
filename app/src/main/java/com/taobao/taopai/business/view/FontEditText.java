/*
 * Draws its own hint while the text is empty: an icon followed by hint text, placed as a pair near
 * the horizontal center. The hint text and its size come from the view's FontEditText styleable
 * attributes. The icon is loaded in onAttachedToWindow and released in onDetachedFromWindow; each
 * onDraw measures the icon and the text to place both.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.taobao.taopai.business.util.ScreenUtils;

import me.ele.R;

public class FontEditText extends androidx.appcompat.widget.AppCompatEditText {
    String eidtHintText;
    float editHintTextSize;
    int eidtHintTextColor;
    int editHintSrc;
    Paint paint;
    Drawable mDrawable;
    Context mContext;
    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initResource(context,attrs);
        initPaint();
    }

    private void initResource(Context context, AttributeSet attrs) {


        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FontEditText);
        eidtHintText=a.getString(R.styleable.FontEditText_eidtHintText);
        eidtHintTextColor=a.getColor(R.styleable.FontEditText_eidtHintTextColor,0xFF848484);
        // -1 when the attribute is absent; the value goes straight into the paint's text size.
        editHintTextSize=a.getDimension(R.styleable.FontEditText_editHintTextSize,-1);
        editHintSrc=a.getResourceId(R.styleable.FontEditText_editHintSrc,-1);

        // A TypedArray must be recycled after its values are read.
        a.recycle();
    }

    private void initPaint() {
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(android.R.color.white));
        paint.setTextSize(editHintTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSearchIcon(canvas);
    }

    private void drawSearchIcon(Canvas canvas) {
        // Any typed text hides the hint.
        if (getText().toString().length() != 0) {
            return;
        }
        float textWidth=paint.measureText(eidtHintText);
        float textHeight=getFontLeading(paint);

        // Centers icon, an 8 px gap and the text together: width 600, icon 40 and text 200 give
        // (600-40-200-8)/2 = 176, then shifted left by 10 dp.
        float pLeft=(getWidth()-mDrawable.getMinimumWidth()-textWidth-8)/2;
        // The icon's minimum width is also used as its height because its bounds are set as a
        // square on attach.
        float pTop=(getHeight()-mDrawable.getMinimumWidth())/2;

        // Save and restore confine the translation to the hint drawing.
        canvas.save();

        canvas.translate(
                (getScrollX() + pLeft) - ScreenUtils.dpToPx(mContext,10.0F),
                getScrollY() + pTop);
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }

        // 绘制hint文本
        pLeft=mDrawable.getMinimumWidth()+8;
        // Subtracting pTop removes the vertical translation, so the baseline centers a line of
        // height textHeight in the full view height.
        pTop=getHeight()-(getHeight()-textHeight)/2-paint.getFontMetrics().bottom-pTop;
        canvas.drawText(eidtHintText,getScrollX()+pLeft,getScrollY()+pTop,paint);

        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDrawable==null){
            try {
                mDrawable=getContext().getResources().getDrawable(R.drawable.tp_edit_font_hintimage);
                // Bounds are square, sized by the minimum width.
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumWidth());
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mDrawable!=null){
            // Clearing the callback drops the drawable's reference back to a view.
            mDrawable.setCallback(null);
            mDrawable=null;
        }
        super.onDetachedFromWindow();
    }

    public float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();

        // Full line height; with top -30 and bottom 8 it is 38.
        return fm.bottom - fm.top;
    }
}
