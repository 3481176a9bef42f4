package me.ele.base.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Hands a click on its text slice to the listener; a null listener ignores the click.
 */
class ClickableTextSpan extends ClickableSpan {

    private final View.OnClickListener listener;

    ClickableTextSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }
}
