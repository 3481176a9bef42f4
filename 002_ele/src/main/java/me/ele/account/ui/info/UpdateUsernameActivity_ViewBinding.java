/*
 * Wires UpdateUsernameActivity's username editor and submit view to views under the given root,
 * which defaults to the window's decor view, and nulls them on unbind. Because unbind clears
 * target first, a repeated call throws IllegalStateException instead of clearing the fields twice.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.account.R;
import me.ele.component.widget.EasyEditText;

public class UpdateUsernameActivity_ViewBinding implements Unbinder {

    private UpdateUsernameActivity target;

    @UiThread
    public UpdateUsernameActivity_ViewBinding(UpdateUsernameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateUsernameActivity_ViewBinding(UpdateUsernameActivity target, View source) {
        this.target = target;

        // Fails at bind time if the view is absent or is not an EasyEditText.
        target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameEditText'", EasyEditText.class);
        target.submitView = Utils.findRequiredView(source, R.id.submit, "field 'submitView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateUsernameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.usernameEditText = null;
        target.submitView = null;
    }
}
