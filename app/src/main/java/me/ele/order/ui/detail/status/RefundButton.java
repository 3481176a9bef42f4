/*
 * A styled status button that opens a URL through the router when clicked. It can also post a
 * refund event on the app's event bus just before opening. The base constructor calls initView,
 * which layers this button's text, minimum width and colour over the shared styling.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.DisplayUtils;
import me.ele.StringUtils;
import me.ele.Router2;
import me.ele.base.EventBus2;
import me.ele.order.event.RefundEvent;

public class RefundButton extends StatusButton {
    public RefundButton(Context context) {
        super(context);
    }

    @Override // me.ele.order.ui.detail.status.StatusButton
    protected void initView() {
        super.initView();
        setText(2131362469);
        setMinWidth(DisplayUtils.dp2px(80.0f));
        setTextColor(ContextCompat.getColor(getContext(), 2131689508));
    }

    @Override // me.ele.order.ui.detail.status.StatusButton
    protected int getBackgroundRes() {
        return 2130838425;
    }

    public void bindRefundAction(final String url, final boolean postEvent) {
        // The debouncing listener drops rapid repeat taps. Calling this method again replaces the
        // earlier binding.
        setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                // With an empty url the tap does nothing, so no event is posted either.
                if (StringUtils.isNotEmpty(url)) {
                    if (postEvent) {
                        EventBus2.getInstance().post(new RefundEvent());
                    }
                    Router2.with(v.getContext(), url).open();
                }
            }
        });
    }
}
