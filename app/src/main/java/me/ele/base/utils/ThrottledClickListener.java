/*
 * Passes only the first click on to onSingleClick, then disables the view until resetButton is
 * called. For a TextView it keeps the text seen on the first click so resetButton can restore it
 * after setButtonText changes it.
 */
package me.ele.base.utils;

import android.view.View;
import android.widget.TextView;

public abstract class ThrottledClickListener implements View.OnClickListener {

    //为了只在第一次点击时获取view对象
    private boolean isFirstClick = true;
    private boolean isClickable = true;

    private View view;
    private CharSequence originalText;

    @Override
    public final void onClick(View v) {
        if (isFirstClick) {
            view = v;
            if (view instanceof TextView) {
                originalText = ((TextView) view).getText();
            }
            isFirstClick = false;
        }
        // isClickable, not the view's own state, decides whether the click is passed on; it stays
        // false until resetButton.
        if (isClickable) {
            view.setEnabled(false);
            view.setClickable(false);
            isClickable = false;
            onSingleClick(view);
        }
    }

    public abstract void onSingleClick(View view);

    /**
     * Does nothing before the first click, since no view has been captured yet.
     */
    public void resetButton() {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(originalText);
            }
            view.setEnabled(true);
            view.setClickable(true);
            isClickable = true;
        }
    }

    public void setButtonText(String text) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }
}
