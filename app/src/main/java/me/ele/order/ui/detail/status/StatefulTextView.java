package me.ele.order.ui.detail.status;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import me.ele.DisplayUtils;

/**
 * Single-line button text whose background dims with its pressed/disabled state. Subclasses
 * supply the background through getBackgroundRes and may restyle in initView.
 */
public abstract class StatefulTextView extends TextView {

    public StatefulTextView(Context context) {
        super(context);
        // initView runs inside the constructor, so overrides of initView and getBackgroundRes
        // must not rely on subclass fields.
        initView();
    }

    public StatefulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StatefulTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public StatefulTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    protected void initView() {
        setGravity(17);
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        // Unit 2 is sp.
        setTextSize(2, 14.0f);
        setTextColor(ContextCompat.getColor(getContext(), 17170443));
        setMinHeight(DisplayUtils.dp2px(28.0f));
        setStatefulBackground(getBackgroundRes());
    }

    protected abstract int getBackgroundRes();

    public void setStatefulBackground(int resid) {
        // A resource id of zero or below leaves the current background unchanged.
        if (resid > 0) {
            StateAlphaDrawable drawable = StateAlphaDrawable.create(getContext(), resid);
            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        }
    }
}
