/*
 * Base for the order status buttons: a single-line, centered, ellipsized text view with a stateful
 * background. Both constructors call init, which subclasses extend, and getBackgroundRes picks the
 * background applied there.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import me.ele.DisplayUtils;

public abstract class StatusButton extends TextView {

    public StatusButton(Context context) {
        super(context);
        init();
    }

    public StatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * init runs from the constructor, before any subclass field initializers, so overrides must
     * not depend on those fields.
     */
    protected void init() {
        setGravity(Gravity.CENTER);
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        setMinHeight(DisplayUtils.dp2px(28f));
        setStatefulBackground(getBackgroundRes());
    }

    protected abstract int getBackgroundRes();

    /**
     * A value of 0 or below leaves the current background, and subclasses that return 0 call this
     * again later with their own drawable. setBackground was added in JELLY_BEAN, so older
     * versions use setBackgroundDrawable.
     */
    public void setStatefulBackground(int backgroundRes) {
        if (backgroundRes > 0) {
            StateAlphaDrawable drawable = StateAlphaDrawable.create(getContext(), backgroundRes);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        }
    }

}
