/*
 * Horizontal strip of ColorView swatches inflated from a layout resource; clicking a swatch checks
 * it, unchecks the rest and reports its fill color to the listener. The first child is highlighted
 * during construction, before any listener can be set, so setOnColorCheckedListener reports the
 * first child's color itself.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.R;

public class ColorSelectorView extends LinearLayout {

    public interface OnColorCheckedListener {

        void onColorChecked(int color);
    }

    private OnColorCheckedListener mOnColorCheckedListener;

    public ColorSelectorView(Context context) {

        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public ColorSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.HORIZONTAL);

        setClipChildren(false);

        LayoutInflater.from(getContext()).inflate(R.layout.taopai_color_selector, this);

        // Every inflated child is cast to ColorView on click and in setHighLight, so the layout
        // must contain only ColorView children.
        int N = this.getChildCount();
        for (int i = 0; i < N; i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    ColorView colorView = (ColorView)view;

                    setHighLight(colorView);
                }
            });
        }

        // Runs while the listener is still null, so only the checked state changes here.
        setHighLight((ColorView)getChildAt(0));

    }

    public void setOnColorCheckedListener(OnColorCheckedListener listener) {

        mOnColorCheckedListener = listener;

        // Report the first child's color right away
        mOnColorCheckedListener.onColorChecked(((ColorView)getChildAt(0)).getColor());
    }

    /**
     * Clicking a swatch that is already checked reports its color again.
     */
    private void setHighLight(ColorView colorView) {

        int N = this.getChildCount();
        for (int i = 0; i < N; i++) {
            View childAt = getChildAt(i);

            if (childAt == colorView) {
                ColorView colorView1 = (ColorView)childAt;
                colorView1.setChecked(true);
                if (mOnColorCheckedListener != null) {
                    mOnColorCheckedListener.onColorChecked(colorView1.getColor());
                }
            } else {
                ColorView colorView1 = (ColorView)childAt;
                colorView1.setChecked(false);
            }
        }
    }

}
