/*
 * Binds the name label, switch and spinner of one ScuttleActivity row holder to views found in the
 * row, and clears them again in unbind.
 */
package me.ele.application.ui.tools;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;

public final class ScuttleActivity$ViewHolder_ViewBinding implements Unbinder {
    private ScuttleActivity.ViewHolder target;

    @UiThread
    public ScuttleActivity$ViewHolder_ViewBinding(ScuttleActivity.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing from the row
        // layout; the quoted field name goes into that message.
        target.vName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field \'vName\'", TextView.class);
        target.vSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field \'vSwitch\'", SwitchCompat.class);
        target.vSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field \'vSpinner\'", Spinner.class);
    }

    @Override
    public void unbind() {
        ScuttleActivity.ViewHolder target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vName = null;
        target.vSwitch = null;
        target.vSpinner = null;
    }
}
