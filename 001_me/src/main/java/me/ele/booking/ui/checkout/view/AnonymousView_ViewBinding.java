/*
 * Connects AnonymousView's views and handlers for Butter Knife. The switch and the title are each
 * found once as plain views, cast into the view's typed fields, and kept here so that unbind can
 * remove their listeners. The notice view is only found. Switch changes go straight to
 * onCheckChanged through a checked-change listener, and title taps go through a debouncing click
 * listener to onTitleClicked.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;

public class AnonymousView_ViewBinding<T extends AnonymousView> implements Unbinder {

    public T target;


    public View switchboxView;
    public View titleView;

    @UiThread
    public AnonymousView_ViewBinding(final T target, View source) {
        InstantFixClassMap.get(16643, 83917);
        this.target = target;

        // Lookups throw if an id is missing, and the casts throw if a view is not of the field's
        // type, so a mismatched layout fails as soon as the view is built.
        switchboxView = Utils.findRequiredView(source, R.id.anonymous_switchbox,
                "field 'switchbox' and method 'onCheckChanged'");
        target.switchbox = Utils.castView(switchboxView, R.id.anonymous_switchbox, "field 'switchbox'", SwitchCompat.class);
        ((CompoundButton) switchboxView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            {
                InstantFixClassMap.get(16641, 83913);
            }

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(16641, 83914);
                if (incrementalChange != null) {
                    // The flag is boxed so it can be passed to a registered replacement along with
                    // the button.
                    incrementalChange._access$dispatch(83914, this, button, new Boolean(isChecked));
                } else {
                    target.onCheckChanged(button, isChecked);
                }
            }
        });
        target.noticeView = Utils.findRequiredViewAsType(source, R.id.anonymous_notice, "field 'noticeView'", TextView.class);
        titleView = Utils.findRequiredView(source, R.id.anonymous_title, "field 'title' and method 'onTitleClicked'");
        target.title = Utils.castView(titleView, R.id.anonymous_title, "field 'title'", TextView.class);
        titleView.setOnClickListener(new AnonymousView_ViewBinding_TitleListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16643, 83918);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83918, this);
            return;
        }

        T target = this.target;
        // Calling unbind twice fails here rather than on the views that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.switchbox = null;
        target.noticeView = null;
        target.title = null;


        ((CompoundButton) switchboxView).setOnCheckedChangeListener(null);
        switchboxView = null;

        // Detaching the listener, as is done for the switch above, stops later taps from reaching
        // a view that has been unbound.
        titleView.setOnClickListener(null);
        titleView = null;

        this.target = null;
    }
}
