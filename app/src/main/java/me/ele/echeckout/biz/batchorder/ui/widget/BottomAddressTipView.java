/*
 * Frame view that holds one NumTextView for an address tip. init inflates the layout and finds the
 * text view, and setAddressTip fills or clears it. animateShow and animateHide only set the whole
 * view's visibility, with no animation. Empty input to setAddressTip also sets visibility 8, while
 * a non-empty tip leaves visibility unchanged, so showing the view again takes animateShow. init,
 * setAddressTip, animateShow and animateHide each defer to the $ipChange handler when one is set.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.NumTextView;

public class BottomAddressTipView extends FrameLayout {

    public static transient volatile IpChange $ipChange;
    /**
     * Assigned in init, which every constructor calls.
     */
    private NumTextView mTitle;

    static {
        ReportUtil.addClassCallTime(1947499194);
    }

    public BottomAddressTipView(Context context) {
        this(context, null);
    }

    public BottomAddressTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomAddressTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            inflate(context, 2131493383, this);
            this.mTitle = (NumTextView) findViewById(2131296462);
            return;
        }
        ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    public void setAddressTip(String addressTip) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // When isNotEmpty is false, the old text is cleared before visibility is set to 8, so
            // a later animateShow shows an empty tip rather than a stale one.
            if (StringUtils2.isNotEmpty(addressTip)) {
                this.mTitle.setText(addressTip);
                return;
            }
            this.mTitle.setText("");
            setVisibility(8);
            return;
        }
        ipChange.ipc$dispatch("setAddressTip.(Ljava/lang/String;)V", new Object[]{this, addressTip});
    }

    public void animateShow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setVisibility(0);
        } else {
            ipChange.ipc$dispatch("animateShow.()V", new Object[]{this});
        }
    }

    public void animateHide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setVisibility(8);
        } else {
            ipChange.ipc$dispatch("animateHide.()V", new Object[]{this});
        }
    }
}
