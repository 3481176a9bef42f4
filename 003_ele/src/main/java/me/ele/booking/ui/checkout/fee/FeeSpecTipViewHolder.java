/*
 * Shows or hides a single tip line: bindTip puts the text into its view and shows the container,
 * or hides the whole container when the tip is empty.
 */
package me.ele.booking.ui.checkout.fee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.booking.R;

public class FeeSpecTipViewHolder {

    @BindView(R.id.ssl)
    protected ViewGroup tipContainer;

    @BindView(R.id.request_time)
    protected TextView feeSpecTip;



    public FeeSpecTipViewHolder(View view) {
        ViewInjector.bind(this, view);
    }

    /**
     * Sets the container's visibility both ways, so a reused holder always matches the latest tip.
     */
    public void bindTip(String tip) {
        if (StringUtils2.isEmpty(tip)) {
            tipContainer.setVisibility(View.GONE);
        } else {
            feeSpecTip.setText(tip);
            tipContainer.setVisibility(View.VISIBLE);
        }
    }
}
