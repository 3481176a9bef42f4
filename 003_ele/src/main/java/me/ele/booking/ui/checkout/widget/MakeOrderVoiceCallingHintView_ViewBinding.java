/*
 * Binding that, when constructed, looks up two required TextViews in the source view and assigns
 * them to the target's fields. unbind clears those fields and the target reference.
 */
package me.ele.booking.ui.checkout.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class MakeOrderVoiceCallingHintView_ViewBinding implements Unbinder {
    private MakeOrderVoiceCallingHintView target;

    @UiThread
    public MakeOrderVoiceCallingHintView_ViewBinding(MakeOrderVoiceCallingHintView target) {
        // Uses the target itself as the view to search.
        this(target, target);
    }

    @UiThread
    public MakeOrderVoiceCallingHintView_ViewBinding(MakeOrderVoiceCallingHintView target, View source) {
        this.target = target;

        target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTV'", TextView.class);
        target.callingPhoneTV = Utils.findRequiredViewAsType(source, R.id.calling_phone, "field 'callingPhoneTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MakeOrderVoiceCallingHintView target = this.target;
        // A second unbind throws IllegalStateException, because the first call already set the
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionTV = null;
        target.callingPhoneTV = null;
    }
}
