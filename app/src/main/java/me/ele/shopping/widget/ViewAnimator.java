package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewAnimator that tells a listener which child it shows each time it moves on to the next one.
 */
public class ViewAnimator extends android.widget.ViewAnimator {
    private OnNextShowListener onNextShowListener;

    public interface OnNextShowListener {
        void onNextShow(int current);
    }

    public ViewAnimator(Context context) {
        super(context);
    }

    public ViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNextShowListener(OnNextShowListener listener) {
        this.onNextShowListener = listener;
    }

    @Override
    public void showNext() {
        super.showNext();
        if (onNextShowListener != null) {
            onNextShowListener.onNextShow(getDisplayedChild());
        }
    }
}
