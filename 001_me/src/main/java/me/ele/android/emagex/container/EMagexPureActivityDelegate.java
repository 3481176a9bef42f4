package me.ele.android.emagex.container;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.ele.android.lmagex.container.LMagexFragment;
import me.ele.android.lmagex.container.widget.toolbar.LMagexToolbar;

public class EMagexPureActivityDelegate extends EMagexActivityDelegate {

    public EMagexPureActivityDelegate(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public LMagexFragment getLMageXFragment() {
        LMagexFragment fragment = super.getLMageXFragment();
        // This changes the fragment's own arguments bundle in place. Nothing is set when the
        // fragment has no arguments.
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            arguments.putBoolean("delayRequestLayout", true);
        }
        return fragment;
    }

    @Override
    public boolean isUseLTracker() {
        return true;
    }

    @Override
    protected LMagexToolbar setupToolbar() {
        // Returning null means this host sets up no toolbar.
        return null;
    }
}
