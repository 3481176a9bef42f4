/*
 * Specialises the activity delegate for the pure host: it adds a delayed-layout flag to the page's
 * init params and creates no toolbar.
 */
package me.ele.android.emagex.container;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.ele.android.lmagex.container.widget.toolbar.LMagexToolbar;

public class EMagexPureActivityDelegate extends EMagexActivityDelegate {

    public EMagexPureActivityDelegate(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected Bundle getInitParams() {
        Bundle arguments = super.getInitParams();
        // These params become the fragment's arguments. Nothing is set when the page has none.
        if (arguments != null) {
            // The flag is added only to existing params, leaving the null case as the base returns
            // it.
            arguments.putBoolean("delayRequestLayout", true);
        }
        return arguments;
    }

    public boolean isUseLTracker() {
        // Always true for this delegate type.
        return true;
    }

    @Override
    protected LMagexToolbar setupToolbar() {
        // Returning null means this delegate creates no toolbar for the page.
        return null;
    }
}
