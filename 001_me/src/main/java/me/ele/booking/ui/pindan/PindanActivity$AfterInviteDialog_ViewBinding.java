/*
 * Binds the after-invite dialog's message text view and confirm button into the dialog's public
 * fields, and sends confirm taps to its onClickButton method. The confirm view is found once: it
 * is cast to RoundButton for the field and also kept privately so that unbind can remove its
 * listener. unbind clears the dialog's fields, the listener and the target, and it throws if
 * called again. A non-null static $ipChange takes over both the click and unbind through
 * ipc$dispatch.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.booking.R;
import me.ele.component.widget.RoundButton;

public class PindanActivity$AfterInviteDialog_ViewBinding<T extends PindanActivity.AfterInviteDialog>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View confirmView;

    @UiThread
    public PindanActivity$AfterInviteDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view and checks that it is a TextView, and it fails
        // with the quoted field name if either step does not hold.
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'",
                TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mActionButton' and method 'onClickButton'");
        // castView reuses the view already found, so one lookup serves both the field and the
        // click binding.
        target.mActionButton = Utils.castView(view, R.id.confirm, "field 'mActionButton'", RoundButton.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.onClickButton();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // These fields are nulled before the target reference is dropped, so the dialog no
                // longer holds views from its layout.
                target.mMessageView = null;
                target.mActionButton = null;

                confirmView.setOnClickListener(null);
                this.confirmView = null;

                this.target = null;
            }
        }
    }
}
