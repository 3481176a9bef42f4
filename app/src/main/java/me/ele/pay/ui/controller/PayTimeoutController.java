/*
 * Drives one timeout label inside a given root view by showing or hiding it, filling it with a
 * "--:--" placeholder, or writing a millisecond duration formatted by TimeFormatUtil.
 */
package me.ele.pay.ui.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.ele.R;
import me.ele.pay.ui.util.TimeFormatUtil;

public class PayTimeoutController extends PayBaseController {

    protected TextView timeoutText;

    public PayTimeoutController(Context context, View rootView) {
        super(context);
        // The label is found once here, so rootView must already contain the pay_timeout view.
        timeoutText = (TextView) rootView.findViewById(R.id.pay_timeout);
    }

    public void setTimeoutVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden label takes no layout space.
        timeoutText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showPlaceholder() {
        timeoutText.setText("--:--");
    }

    public void resetTime() {
        timeoutText.setText("--:--");
    }

    public void showTime(long millis) {
        timeoutText.setText(TimeFormatUtil.formatDuration(millis));
    }
}
