/*
 * Shows or hides a single tip line. setTip hides the tip container for blank text, and otherwise
 * sets the text and makes the container visible.
 */
package me.ele.booking.ui.checkout.fee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.utils.StringUtils;
import me.ele.booking.R;

public class FeeSpecTipViewHolder {
    public static transient volatile IpChange $ipChange;

    /**
     * The container is what gets shown or hidden; feeSpecTip only holds the text.
     */
    @BindView(R.id.tip_container)
    public ViewGroup tipContainer;

    @BindView(R.id.tip)
    public TextView feeSpecTip;

    static {
        ReportUtil.addClassCallTime(363922720);
    }

    /**
     * ViewInjector fills both fields from itemView, so they must be set before setTip is called.
     */
    public FeeSpecTipViewHolder(View itemView) {
        ViewInjector.inject(this, itemView);
    }

    public void setTip(String text){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        // For blank text the previous text is left in feeSpecTip; only the container is hidden.
        if(StringUtils.isBlank(text)){
            tipContainer.setVisibility(View.GONE);
        }else{
            feeSpecTip.setText(text);
            // The container is shown again here, so a tip hidden by an earlier blank call
            // reappears once real text arrives.
            tipContainer.setVisibility(View.VISIBLE);
        }
    }

}
