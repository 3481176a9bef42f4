/*
 * Builds a fixed-size blue button for the order-detail status area that holds a message counter
 * view inflated from a layout. Callers construct it and then push counts through updateView, which
 * looks the counter up by id on each call.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.order.ui.im.MessageView;

public class IMButton extends FrameLayout {
    private static transient IpChange $ipChange;

    static {
        // Registers the class with the code-tracking reporter when it loads.
        ReportUtil.addClassCallTime(1610218791);
    }

    public IMButton(Context context) {
        this(context, null);
    }

    public IMButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Turning off clipping lets the inflated children draw beyond this frame's bounds and
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        setBackgroundResource(R.drawable.od_shape_blue_button);

        LayoutInflater.from(context).inflate(R.layout.od_view_im_button, this);
        setLayoutParams(new ViewGroup.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_im_width),
                ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_height)));
    }

    public void updateView(int messageCount) {
        IpChange change = $ipChange;
        // When the instant runtime holds a replacement for this method, the call is forwarded with
        // the receiver and count, and the lookup below is skipped.
        if (AndroidInstantRuntime.support(change, "40304")) {
            change.ipc$dispatch("40304", new Object[]{this, messageCount});
            return;
        }
        MessageView view = (MessageView) findViewById(R.id.message);
        view.setMessageCount(messageCount);
    }
}
