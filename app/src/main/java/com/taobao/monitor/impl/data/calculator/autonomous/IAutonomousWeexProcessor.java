/*
 * Contract for telling whether a view is an autonomous Weex view and for reporting its integer
 * progress while skipping the given drawables.
 */
package com.taobao.monitor.impl.data.calculator.autonomous;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashSet;

public interface IAutonomousWeexProcessor {

    boolean isAutonomousWeexView(View view);

    int autonomousWeexViewProgress(View view, HashSet<Drawable> ignoreDrawables);
}
