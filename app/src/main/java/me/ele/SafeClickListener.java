package me.ele;

import android.view.View;

/**
 * A click listener that drops clicks made while one is being handled; see
 * {@link me.ele.base.utils.SafeClickListener}. Implementations override onSafeClick or
 * onSingleClick.
 */
public abstract class SafeClickListener extends me.ele.base.utils.SafeClickListener {

    @Override
    public void onSafeClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        a(v);
    }

    public void a(View v) {
    }
}
