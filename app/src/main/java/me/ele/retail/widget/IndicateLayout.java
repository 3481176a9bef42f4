/*
 * Frame layout holding an IndicateView and a text label, inflated as either a head or a foot
 * variant. init must run before any setter, because the indicateView and indicateTextView fields
 * are only assigned there and every setter dereferences them directly. The setters then forward
 * percent, text, alpha and visibility to the two children independently.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.retail.R;

public class IndicateLayout extends FrameLayout {
    public TextView indicateTextView;
    public IndicateView indicateView;

    public IndicateLayout(@NonNull Context context) {
        super(context);
    }

    public IndicateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicateLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IndicateLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflates the head or foot layout into this layout and looks up the children by id. The casts
     * require the inflated layout to contain an IndicateView with id indicateView and a TextView
     * with id tv. The head flag is passed on so the arrow draws the matching shape.
     */
    public void init(boolean head) {
        if (head) {
            inflate(getContext(), R.layout.re_head_layout, this);
        } else {
            inflate(getContext(), R.layout.re_foot_layout, this);
        }
        indicateView = (IndicateView) findViewById(R.id.indicateView);
        indicateView.setHead(head);
        indicateTextView = (TextView) findViewById(R.id.tv);
    }

    /**
     * Changes both the arrow's bend and its opacity, because IndicateView.setPercent derives alpha
     * from the same value.
     */
    public void setIndicatePercent(float percent) {
        indicateView.setPercent(percent);
    }

    /**
     * Uses the value directly as the label's alpha, so 0 hides the text and 1 shows it fully.
     */
    public void setTxtPercent(float percent) {
        indicateTextView.setAlpha(percent);
    }

    public void setText(String content) {
        indicateTextView.setText(content);
    }

    public void setTxtVisibility(int visible) {
        indicateTextView.setVisibility(visible);
    }

    public void setIndicateVisibility(int visible) {
        indicateView.setVisibility(visible);
    }

}
