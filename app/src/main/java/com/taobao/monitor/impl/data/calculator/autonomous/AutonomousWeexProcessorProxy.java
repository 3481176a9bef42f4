/*
 * Forwards Weex-view checks to a processor that is set at runtime through the shared INSTANCE.
 * Until setReal is given a processor, it reports false and 0.
 */
package com.taobao.monitor.impl.data.calculator.autonomous;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashSet;

public class AutonomousWeexProcessorProxy implements IAutonomousWeexProcessor{

    public static final AutonomousWeexProcessorProxy INSTANCE = new AutonomousWeexProcessorProxy();

    private IAutonomousWeexProcessor real;

    /**
     * Replaces any earlier processor and returns this for chaining. Passing null brings back the
     * false and 0 defaults.
     */
    public AutonomousWeexProcessorProxy setReal(IAutonomousWeexProcessor real){
        this.real = real;
        return this;
    }


    @Override
    public boolean isAutonomousWeexView(View view){
        return real == null ? false : real.isAutonomousWeexView(view);
    }

    @Override
    public int autonomousWeexViewProgress(View view, HashSet<Drawable> ignoreDrawables) {
        return real == null ? 0 : real.autonomousWeexViewProgress(view,ignoreDrawables);
    }
}
