package me.ele.newretail.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.application.widget.FragmentSwitcher;

/**
 * The retail pages' fragment switcher: the program's {@link FragmentSwitcher}, driven by an
 * {@link NRFragmentSwitcherAdapter}.
 */
public class NRFragmentSwitcher extends FragmentSwitcher {

    public NRFragmentSwitcher(Context context) {
        super(context);
    }

    public NRFragmentSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NRFragmentSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
