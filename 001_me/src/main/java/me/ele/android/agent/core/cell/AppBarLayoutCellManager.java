/*
 * Extends the linear-layout cell manager so it can hold an app bar and a placeholder layout. Cells
 * that implement CellEventListener go into the placeholder instead of the parent's container, and
 * setExpanded is passed on to the app bar. Each method first checks the $ipChange hook; if it
 * supports that method's key, the call is handed to it and the method's own body is skipped.
 */
package me.ele.android.agent.core.cell;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutCellManager extends LinearLayoutCellManager {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Both fields stay null until their setters run, and the methods below read them as they are
     * at call time.
     */
    private AppBarLayout appBarLayout;
    private LinearLayout placeholderLayout;

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134606")) {
            ipChange.ipc$dispatch("134606", new Object[]{this, appBarLayout});
            return;
        }
        this.appBarLayout = appBarLayout;
    }

    public void setPlaceholderLayout(LinearLayout placeholderLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134633")) {
            ipChange.ipc$dispatch("134633", new Object[]{this, placeholderLayout});
            return;
        }
        this.placeholderLayout = placeholderLayout;
    }

    public void setExpanded(boolean expanded, boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134613")) {
            ipChange.ipc$dispatch("134613", new Object[]{this, Boolean.valueOf(expanded), Boolean.valueOf(animate)});
            return;
        }
        // With no app bar set, the call does nothing, so expanding before setAppBarLayout is
        // silently dropped.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded, animate);
        }
    }

    @Override
    protected void updateAllViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134638")) {
            ipChange.ipc$dispatch("134638", new Object[]{this});
        } else {
            // Adds nothing beyond the hook check; layout updates come entirely from the parent.
            super.updateAllViews();
        }
    }

    @Override
    protected ViewGroup getCellContainer(Section cell, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134592")) {
            return (ViewGroup)ipChange.ipc$dispatch("134592", new Object[]{this, cell, Integer.valueOf(position)});
        }
        // Returns placeholderLayout as is, so this is null if setPlaceholderLayout has not been
        // called.
        if (cell instanceof CellEventListener) {
            return placeholderLayout;
        }
        return super.getCellContainer(cell, position);
    }
}
