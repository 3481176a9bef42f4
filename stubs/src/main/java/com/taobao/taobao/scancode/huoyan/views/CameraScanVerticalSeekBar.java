// Stand-in for the scan SDK's zoom bar (com.taobao.taobao.scancode.huoyan.views.CameraScanVerticalSeekBar):
// a seek bar standing upright, its maximum at the top, moved by dragging along its height.
package com.taobao.taobao.scancode.huoyan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CameraScanVerticalSeekBar extends SeekBar {

    public CameraScanVerticalSeekBar(Context context) {
        super(context);
    }

    public CameraScanVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraScanVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    setProgress(getMax() - (int) (getMax() * event.getY() / height));
                }
                return true;
            default:
                return true;
        }
    }
}
