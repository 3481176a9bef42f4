/*
 * Shows the payment countdown in one text view. showCountdown renders a duration through
 * TimeFormatter, and the two reset methods restore the same placeholder. setTimeoutVisible
 * switches between VISIBLE and GONE, so a hidden timer takes no layout space.
 */
package me.ele.pay.ui.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.pay.ui.util.TimeFormatter;

public class TimeoutController extends BaseController {

    /**
     * Protected, so subclasses can update the text directly.
     */
    protected TextView timeoutView;

    public TimeoutController(Context context, View parent) {
        super(context);
        timeoutView = (TextView) parent.findViewById(R.id.pay_timeout);
    }

    public void setTimeoutVisible(boolean isVisible) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82669")){
            change.ipc$dispatch("82669",new Object[]{this,isVisible});
            return;
        }
        timeoutView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void resetTimeout() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82660")){
            change.ipc$dispatch("82660",new Object[]{this});
            return;
        }
        // resetTimeout and resetTimeoutText write the identical placeholder, so callers can use
        // either.
        timeoutView.setText("--:--");
    }

    public void resetTimeoutText(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82665")){
            change.ipc$dispatch("82665",new Object[]{this});
            return;
        }
        timeoutView.setText("--:--");
    }

    public void showCountdown(long timeout) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82651")){
            change.ipc$dispatch("82651",new Object[]{this,timeout});
            return;
        }
        // The value is passed to TimeFormatter.formatDuration unchanged, so its unit is whatever
        // that formatter expects.
        timeoutView.setText(TimeFormatter.formatDuration(timeout));
    }

    /**
     * Each method checks this field with its key first and hands the call to ipc$dispatch when
     * AndroidInstantRuntime.support returns true.
     */
    private static transient IpChange $ipChange;
}
