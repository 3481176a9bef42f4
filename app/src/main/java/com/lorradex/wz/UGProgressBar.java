/*
 * Draws a horizontal percentage bar from two plain views inside a FrameLayout, with a centered
 * white text label layered on top. A fill view is anchored left and a background view is anchored
 * right, and their widths split the bar's current width. setProgress computes that split from
 * getWidth, so it only has an effect once the bar has been laid out. Measure, layout, attach,
 * detach and focus callbacks are also forwarded to an optional listener. The width field tracks
 * the last measured or resized width.
 */
package com.lorradex.wz;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.listener.EditTextListener;

/**
 * 进度百分比控件
 */
@VersionInfo(range={0,1,1398,2160})
public class UGProgressBar extends FrameLayout{

    public TextView label;
    public View progressView;

    public View progressBgView;
    public int width;
    public EditTextListener listener;

    public UGProgressBar(Context context) {
        super(context);
        initViews(context);
    }

    // The order of addView sets the drawing order, so the label, added last, draws above both
    // bars.
    private void initViews(Context context){

        //设置进度百分比的ProgressView
        progressView = new View(context);
        //设置剩余部分的背景区域
        progressBgView = new View(context);
        addView(progressView);
        addView(progressBgView);
        
        //进度条从左向右增长
        FrameLayout.LayoutParams pl =  (FrameLayout.LayoutParams) progressView.getLayoutParams();
        pl.width = 0;
        pl.height = FrameLayout.LayoutParams.MATCH_PARENT;
        pl.gravity = Gravity.LEFT;
        progressView.setLayoutParams(pl);

        FrameLayout.LayoutParams bl =  (FrameLayout.LayoutParams) progressBgView.getLayoutParams();
        // No measurement has happened yet, so width is 0 and the background starts empty until
        // setProgress resizes it.
        bl.width = width;
        bl.gravity = Gravity.RIGHT;
        progressBgView.setLayoutParams(bl);
        
        label = new TextView(context);
        label.setTextColor(0xffffffff);//default is white
        label.setTextSize(16.0f);
        label.setGravity( Gravity.CENTER);
        addView(label);
    }
    
    // s is a percentage: with s = 25 and a width of 400, the fill gets 100 pixels and the
    // background gets the remaining 300; before the first layout getWidth is 0, so both get 0.
    public void setProgress(float s){
        int ww = getWidth();
        FrameLayout.LayoutParams fl =  (FrameLayout.LayoutParams) progressView.getLayoutParams();
        float pw = s/100.0f * ww;
        // Both widths come from the same float pw, so together the two views span ww, give or take
        // truncation.
        fl.width = (int) pw;
        progressView.setLayoutParams(fl);

        FrameLayout.LayoutParams xl =  (FrameLayout.LayoutParams) progressBgView.getLayoutParams();
        xl.width = (int) (ww - pw);
        progressBgView.setLayoutParams(xl);

        // The label's params are changed in place without setLayoutParams; the requestLayout below
        // makes the new width and gravity take effect.
        FrameLayout.LayoutParams lbl =  (FrameLayout.LayoutParams) label.getLayoutParams();
        lbl.width = ww;
        lbl.gravity = Gravity.CENTER;

        requestLayout();
    }
    
    public void setText(String t){
        label.setText(t);
    }
    
    public void setTextColor(int c){
        label.setTextColor(c);
    }
    
    public void setProgressColor(int c){
        progressView.setBackgroundColor(c);
    }
    
    public void setProgressBgColor(int c){
        progressBgView.setBackgroundColor(c);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces the value stored in onMeasure with the final assigned width.
        width = w;
        if(listener != null){
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The listener sees the spec before this view measures itself.
        if(listener != null){
            listener.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An EXACTLY spec of 300 gives 300, while AT_MOST or UNSPECIFIED give 0, because the base
        // passed in is 0.
        width = measureDimension(0, widthMeasureSpec);
    }
    
    /**
     * Determines the width of this view
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureDimension(int width, int measureSpec) {
        // Returns the spec size in EXACTLY mode, the smaller of the base and the spec size in
        // AT_MOST mode, and the base unchanged otherwise.
        int result = width;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(width, size);
        }
        return result;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // The listener is notified before the children are positioned, and the changed flag is not
        // passed on.
        if(listener != null){
            listener.onLayout(left, top, right, bottom);
        }
        super.onLayout(changed,left,top,right,bottom);
    }
    
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    
    public void setListener(EditTextListener listener) {
        this.listener = listener;
    }
    
    @Override
    
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach, detach and focus events reach the listener only after the framework has handled
        // them.
        if(listener != null){
            listener.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(listener != null){
            listener.onDetachedFromWindow();
        }
    }
    
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(listener != null){
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
