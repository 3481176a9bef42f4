/*
 * Binds a qualification card holder. It assigns the safety description text view and makes the
 * layout's root a debounced button that passes the clicked view to the holder's onClick. unbind
 * clears the field, removes the listener, and rejects a second call with an exception.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShopInfoActivity$QualificationViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.QualificationViewHolder target;
    /**
     * Stored only so that unbind can remove the click listener from the root view.
     */
    private View rootView;

    @UiThread
    public ShopInfoActivity$QualificationViewHolder_ViewBinding(final ShopInfoActivity.QualificationViewHolder target, View source) {
        this.target = target;
        View view;
        target.vSafetyDescription = Utils.findRequiredViewAsType(source, R.id.safety_description, "field 'vSafetyDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
        this.rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // The clicked view is passed on because the holder opens its link using that
                // view's context.
                target.onClick(v);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.QualificationViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vSafetyDescription = null;
        this.rootView.setOnClickListener(null);
        this.rootView = null;
    }
}
