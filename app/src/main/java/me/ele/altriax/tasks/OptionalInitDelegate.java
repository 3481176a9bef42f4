/*
 * Implements OptionalInitBridge with an empty initOptional, so a call through this class does
 * nothing beyond the TraceHelper construction.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.OptionalInitBridge;

public class OptionalInitDelegate extends TraceHelper implements OptionalInitBridge {

    public OptionalInitDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initOptional() {
    }

}
