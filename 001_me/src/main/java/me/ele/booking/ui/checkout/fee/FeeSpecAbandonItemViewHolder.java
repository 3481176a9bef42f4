/*
 * Fills one abandoned-item row in the fee breakdown. The constructor binds reasonView and
 * promptView through ViewInjector. bindItem then shows the item's description and makes the prompt
 * open the item's URL when tapped. bindItem must run after construction, because the views stay
 * null until injection.
 */
package me.ele.booking.ui.checkout.fee;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.utils.UrlUtils;
import me.ele.booking.biz.model.AbandonItem;

public class FeeSpecAbandonItemViewHolder {
    /**
     * When a patch object is installed here, each method hands its call and arguments to it and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    @BindView(2131495997)
    public TextView reasonView;
    @BindView(2131495896)
    public TextView promptView;

    static {
        ReportUtil.addClassCallTime(15531885);
    }

    public FeeSpecAbandonItemViewHolder(View itemView) {
        ViewInjector.inject(this, itemView);
    }

    public void bindItem(final AbandonItem item) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lme/ele/booking/biz/model/j;)V", new Object[]{this, item});
            return;
        }
        this.reasonView.setText(item.getDescription());
        // The listener captures item, so each rebind replaces the previous listener and a tap
        // opens the URL of the most recently bound item.
        this.promptView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    UrlUtils.open(v.getContext(), item.getUrl());
                }
            }
        });
    }
}
