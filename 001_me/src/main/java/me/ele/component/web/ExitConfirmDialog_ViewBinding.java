/*
 * Attaches the views of an exit-confirmation dialog layout to a dialog object and wires its three
 * click targets. The constructor looks up the title and message TextViews and the yes and no
 * TextViews inside the given source view and stores them on the target. It also attaches
 * debouncing click listeners that call onYesClick, onNoClick and onCloseClick on the target.
 * unbind undoes all of this and may run once per binding, because it clears target and a second
 * call then throws.
 */
package me.ele.component.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExitConfirmDialog_ViewBinding<T extends ExitConfirmDialog> implements Unbinder {
    /**
     * When this static hook is set, every method here passes its call to ipc$dispatch with a
     * method signature string and its arguments instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    /**
     * These three views are kept only so that unbind can remove their listeners later; the close
     * view has no matching field on the target.
     */
    private View yesView;
    private View noView;
    private View closeView;

    static {
        ReportUtil.addClassCallTime(-854066602);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * The findRequired lookups throw if an id is missing from source, and the quoted string names
     * the field or method in that error, so a layout without one of these ids fails here rather
     * than later.
     */
    @UiThread
    public ExitConfirmDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.yes_text, "field 'yesText' and method 'onYesClick'");
        target.yesText = Utils.castView(view, R.id.yes_text, "field 'yesText'", TextView.class);
        yesView = view;
        // The debouncing base class filters rapid repeat taps before doClick runs, so a double tap
        // does not call onYesClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onYesClick();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.no_text, "field 'noText' and method 'onNoClick'");
        target.noText = Utils.castView(view, R.id.no_text, "field 'noText'", TextView.class);
        noView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onNoClick();
                }
            }
        });
        // The close icon is looked up without a cast and is never stored on the target; only its
        // click handler is bound.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onCloseClick();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            // Reading target into a local lets the null check and the clearing steps work on one
            // reference.
            T target = this.target;
            // A second unbind call finds target already null and fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.title = null;
            target.message = null;
            target.yesText = null;
            target.noText = null;

            // Removing the listeners lets the views drop the anonymous listeners, which still hold
            // the target, before the stored views are released.
            yesView.setOnClickListener(null);
            yesView = null;
            noView.setOnClickListener(null);
            noView = null;
            closeView.setOnClickListener(null);
            closeView = null;

            this.target = null;
        }
    }
}
