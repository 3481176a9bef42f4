package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The badge on a public app's title bar that leads back to its home page: it shows the app's
 * name (its logo url is kept as the badge's tag) and shrinks while the page scrolls.
 */
public class PubIndexBadge extends TextView {

    private static final float SHORT_SCALE = 0.8f;

    public PubIndexBadge(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    public void setData(String appLogo, String appName) {
        setTag(appLogo);
        setText(appName);
    }

    public void scaleShort() {
        animate().scaleX(SHORT_SCALE).scaleY(SHORT_SCALE).setDuration(200).start();
    }

    public void scaleRevert() {
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
