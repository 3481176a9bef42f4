/*
 * Connects a NewUserMissionDialog to its layout. The constructor looks up four required views by
 * id, stores them in the dialog's fields and routes taps on the close container to the dialog's
 * onClick through a debouncing listener. unbind reverses this by clearing the fields and the
 * listener, and it may run only once per binding.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.order.R;

public class NewUserMissionDialog_ViewBinding<T extends NewUserMissionDialog> implements Unbinder {
    public T target;

    private View onClickView;

    @UiThread
    public NewUserMissionDialog_ViewBinding(final T target, View view) {
        this.target = target;

        // Each lookup names the field it fills, so a missing or wrongly typed view fails with that
        // name in the message.
        target.conditionText = Utils.findRequiredViewAsType(view, R.id.text_condition, "field 'conditionText'", TextView.class);
        target.rewardText = Utils.findRequiredViewAsType(view, R.id.text_reward_desc, "field 'rewardText'", TextView.class);
        target.hongbaoContainer = Utils.findRequiredViewAsType(view, R.id.hongbao_container, "field 'hongbaoContainer'", LinearLayout.class);
        target.detailButton = Utils.findRequiredViewAsType(view, R.id.button_detail, "field 'detailButton'", TextView.class);

        view = Utils.findRequiredView(view, R.id.close_container, "method 'onClick'");
        // The close view is kept so that unbind can detach its listener later.
        onClickView = view;
        onClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and a second call throws instead of touching
        // cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.conditionText = null;
        target.rewardText = null;
        target.hongbaoContainer = null;
        target.detailButton = null;

        // Removing the listener drops its reference to the target dialog.
        onClickView.setOnClickListener(null);
        onClickView = null;

        this.target = null;
    }
}
