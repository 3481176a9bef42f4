/*
 * A base for single-line, ellipsized status buttons. Both constructors call initView, which
 * applies the common text and size styling. It then wraps the subclass's getBackgroundRes resource
 * in a StateAlphaDrawable to use as the background.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import me.ele.DisplayUtils;

public abstract class StatusButton extends AppCompatTextView {
    public StatusButton(Context context) {
        super(context);
        // initView runs before subclass constructors finish, so overrides see an object that is
        // only partly built.
        initView();
    }

    public StatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        setGravity(17);
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(2, 14.0f);
        setTextColor(ContextCompat.getColor(getContext(), 17170443));
        setMinHeight(DisplayUtils.dp2px(28.0f));
        setStatefulBackground(getBackgroundRes());
    }

    protected abstract int getBackgroundRes();

    public void setStatefulBackground(int resid) {
        // A zero or negative id skips the call, leaving the default background in place.
        if (resid > 0) {
            StateAlphaDrawable drawable = StateAlphaDrawable.create(getContext(), resid);
            // setBackground exists only from API 16; older devices use setBackgroundDrawable
            // instead.
            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        }
    }
}
