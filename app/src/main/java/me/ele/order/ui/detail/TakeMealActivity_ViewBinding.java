/*
 * Finds the take-meal screen's code, phone, container, logo and close views inside a source view
 * and stores them on the target activity. Clicks on the close view are routed to the activity's
 * onClick. unbind nulls those fields and detaches the listener, and may run only once after
 * construction.
 */
package me.ele.order.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TakeMealActivity_ViewBinding<T extends TakeMealActivity> implements Unbinder {
    public T target;

    private View closeView;

    @UiThread
    public TakeMealActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.codeView = Utils.findRequiredViewAsType(source, R.id.take_meal_code, "field 'codeTextView'", TextView.class);
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.take_meal_phone, "field 'phoneTextView'", TextView.class);
        target.codeContainer = Utils.findRequiredViewAsType(source, R.id.code_container, "field 'codeContainer'", LinearLayout.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.take_meal_logo, "field 'logo'", ImageView.class);
        // The close view is both stored on the target and given a listener, so it is looked up
        // once here and then cast for the field.
        closeView = Utils.findRequiredView(source, R.id.btn_close, "field 'close' and method 'onClick'");
        // castView checks that the found view is an ImageView and throws, naming the field, if it
        // is not.
        target.closeView = Utils.castView(closeView, R.id.btn_close, "field 'close'", ImageView.class);
        // Debouncing ignores further taps until the first has been dispatched, so rapid repeats do
        // not each reach onClick.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed through, letting onClick tell which view fired.
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.codeView = null;
        target.phoneView = null;
        target.codeContainer = null;
        target.logoView = null;
        target.closeView = null;

        closeView.setOnClickListener(null);
        closeView = null;

        // Clearing target last makes any later unbind call fail at the null check above.
        this.target = null;
    }
}
