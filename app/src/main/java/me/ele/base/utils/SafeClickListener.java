/*
 * A click listener that drops clicks arriving while the subclass's onSafeClick is running or while
 * it is switched off with setEnabled(false). onClick is final, so every click passes the enabled
 * check before reaching onSafeClick.
 */
package me.ele.base.utils;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class SafeClickListener implements View.OnClickListener {

    private static transient IpChange $ipChange;
    private boolean enabled = true;

    @Override
    public final void onClick(View v) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142569")) {
            ipChange$.ipc$dispatch("142569", new Object[]{this, v});
            return;
        }
        // enabled is cleared before the callback and restored after it, so a click delivered
        // during onSafeClick is ignored; if onSafeClick throws, enabled stays false until
        // setEnabled(true).
        if (enabled) {
            enabled = false;
            onSafeClick(v);
            // Sets true unconditionally, so a setEnabled(false) made inside onSafeClick is
            // overwritten here.
            enabled = true;
        }
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142574")) {
            ipChange$.ipc$dispatch("142574", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }

    public abstract void onSafeClick(View v);

}
