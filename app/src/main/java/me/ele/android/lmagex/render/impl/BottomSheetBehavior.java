package me.ele.android.lmagex.render.impl;

import android.content.Context;
import android.view.View;

import me.ele.android.lmagex.PageContext2;

/**
 * The bottom-sheet behavior that pull-down-to-close pages and popups sit in: the Material one,
 * made from code and told which page it carries.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {

    private PageContext2 lMagexContext;

    public BottomSheetBehavior(Context context) {
        super(context, null);
    }

    public void setLMagexContext(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
    }

    public PageContext2 getLMagexContext() {
        return lMagexContext;
    }

    /** Replaces the callbacks added before with this one. */
    public void setStateChangeCallback(StateChangeCallback callback) {
        setBottomSheetCallback(callback);
    }

    /** Told of state changes and slides of the sheet. */
    public abstract static class StateChangeCallback extends BottomSheetCallback {
    }
}
