/*
 * Binds a PindanActivity.AfterInviteDialog to its window views. It fills the dialog's message and
 * action-button fields, and it routes clicks on the action view to onClickButton, followed by
 * click tracking. The action view is both a field and the click source, so it is looked up once
 * and then cast. unbind() nulls the dialog's fields and this binding's references, and it may run
 * only once.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.component.widget.RoundButton;

public class PindanActivity$AfterInviteDialog_ViewBinding implements Unbinder {
    private PindanActivity.AfterInviteDialog target;
    private View viewAction;

    @UiThread
    public PindanActivity$AfterInviteDialog_ViewBinding(PindanActivity.AfterInviteDialog afterInviteDialog) {
        this(afterInviteDialog, afterInviteDialog.getWindow().getDecorView());
    }

    @UiThread
    public PindanActivity$AfterInviteDialog_ViewBinding(final PindanActivity.AfterInviteDialog target, View source) {
        this.target = target;
        target.mMessageView = (TextView) Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", TextView.class);
        // The view is looked up untyped first so the same view can be kept as the listener holder
        // and then cast; the cast fails if the view is not a RoundButton.
        View view2 = Utils.findRequiredView(source, R.id.action, "field 'mActionButton' and method 'onClickButton'");
        target.mActionButton = (RoundButton) Utils.castView(view2, R.id.action, "field 'mActionButton'", RoundButton.class);
        this.viewAction = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onClickButton();
                try {
                    ClickTracker.trackClick(view3, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling the dialog's own fields as well releases its views; code touching mMessageView
        // or mActionButton after unbind sees null.
        PindanActivity.AfterInviteDialog afterInviteDialog = this.target;
        if (afterInviteDialog != null) {
            this.target = null;
            afterInviteDialog.mMessageView = null;
            afterInviteDialog.mActionButton = null;
            this.viewAction.setOnClickListener(null);
            this.viewAction = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
