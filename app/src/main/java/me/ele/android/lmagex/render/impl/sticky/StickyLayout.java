/*
 * FrameLayout whose only change is making both addViewInLayout overloads public, so code outside
 * the class can attach children during a layout pass; each overload runs the IpChange dispatch
 * check first.
 */
package me.ele.android.lmagex.render.impl.sticky;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StickyLayout extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * The boolean is ViewGroup's preventRequestLayout flag: true attaches the child without
     * requesting another layout pass.
     */
    @Override // android.view.ViewGroup
    public boolean addViewInLayout(View view, int i, ViewGroup.LayoutParams layoutParams, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74962")) {
            return ((Boolean) ipChange.ipc$dispatch("74962", new Object[]{this, view, Integer.valueOf(i), layoutParams, Boolean.valueOf(z)})).booleanValue();
        }
        return super.addViewInLayout(view, i, layoutParams, z);
    }

    /**
     * ViewGroup's three-argument form passes preventRequestLayout as false through the
     * four-argument override above, so adding this way still requests layout.
     */
    @Override // android.view.ViewGroup
    public boolean addViewInLayout(View view, int i, ViewGroup.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74982")) {
            return ((Boolean) ipChange.ipc$dispatch("74982", new Object[]{this, view, Integer.valueOf(i), layoutParams})).booleanValue();
        }
        return super.addViewInLayout(view, i, layoutParams);
    }

    public StickyLayout(@NonNull Context context) {
        super(context);
    }
}
