/*
 * Binds the message text of a SystemNoticeView and wires its close button to close(), then undoes
 * both on unbind. The view inflates its own layout, so the one-argument constructor searches the
 * target itself. The close view is kept in a field so unbind can remove its listener.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class SystemNoticeView_ViewBinding implements Unbinder {
    private SystemNoticeView target;

    private View closeView;

    @UiThread
    public SystemNoticeView_ViewBinding(SystemNoticeView target) {
        this(target, target);
    }

    @UiThread
    public SystemNoticeView_ViewBinding(final SystemNoticeView target, View source) {
        this.target = target;
        target.msgView = (TextView) Utils.findRequiredViewAsType(source, R.id.notice_msg, "field 'msgView'", TextView.class);
        // The description string appears in the exception thrown when the close id is missing
        // under source.
        View view = Utils.findRequiredView(source, R.id.notice_close, "method 'close'");
        closeView = view;
        // The debouncing listener drops rapid repeat taps. The click closes the notice first, then
        // tracks it; a tracking exception is printed and swallowed, so the notice stays closed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        SystemNoticeView target = this.target;
        // A repeated unbind throws, because target is nulled on the first call.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.msgView = null;

            // Removing the listener breaks the link from the close view back to the target, whose
            // close() the listener calls.
            closeView.setOnClickListener(null);
            closeView = null;
        }
    }
}
