package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Error tip of the list pages: a main tip, an optional sub tip and an action button, stacked in
 * the middle. The error type (e.g. 16 network error, 17 server error, 19 over limit) is kept for
 * whoever shows the tip. The simple type shows only the main tip and the button.
 */
public class NetErrorView extends LinearLayout {

    private final TextView tipsView;
    private final TextView subTipsView;
    private final Button actionButton;
    private int netErrorType;
    private boolean simpleType;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        subTipsView = new TextView(context);
        subTipsView.setGravity(Gravity.CENTER);
        subTipsView.setVisibility(GONE);
        actionButton = new Button(context);
        actionButton.setVisibility(GONE);
        addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(subTipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void resetNetErrorType(int type) {
        netErrorType = type;
        subTipsView.setText(null);
        subTipsView.setVisibility(GONE);
    }

    public int getNetErrorType() {
        return netErrorType;
    }

    public void setIsSimpleType(boolean simple) {
        simpleType = simple;
        if (simple) {
            subTipsView.setVisibility(GONE);
        }
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    /**
     * An empty sub tip, or the simple type, hides the sub tip line.
     */
    public void setSubTips(String subTips) {
        subTipsView.setText(subTips);
        subTipsView.setVisibility(simpleType || TextUtils.isEmpty(subTips) ? GONE : VISIBLE);
    }

    /**
     * An empty text hides the button.
     */
    public void setAction(String text, View.OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Puts the button at the bottom of the view instead of right under the tips.
     */
    public void setButtonBottom(boolean bottom) {
        setGravity(Gravity.CENTER_HORIZONTAL | (bottom ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL));
    }
}
