/*
 * Holds one preload slot: the inflated view waiting to be handed out and a flag set once a
 * consumer has claimed the slot. The accessors do no locking of their own; callers such as
 * XmlPreloader hold the public lock while reading and changing both fields together.
 */
package me.ele.homepage.load.preload;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PreloadEntry {
    private static transient IpChange $ipChange;

    /**
     * Final, so every thread synchronizes on the same monitor for this entry.
     */
    public final Object lock = new Object();

    public boolean getUsed() {
        IpChange ipChange$ = $ipChange;
        return (AndroidInstantRuntime.support(ipChange$, "42775")) ? (Boolean) ipChange$.ipc$dispatch("42775", new Object[]{this}) : used;
    }

    /**
     * False at creation, meaning no consumer has claimed the slot yet.
     */
    private boolean used;

    public void setUsed(boolean used) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "42776")) {
            ipChange$.ipc$dispatch("42776", new Object[]{this, used});
        } else {
            this.used = used;
        }
    }

    public View getView() {
        IpChange ipChange$ = $ipChange;
        return (AndroidInstantRuntime.support(ipChange$, "42772")) ? (View) ipChange$.ipc$dispatch("42772", new Object[]{this}) : view;
    }


    private View view;

    public void setView(View view) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "42778")) {
            ipChange$.ipc$dispatch("42778", new Object[]{this, view});
        } else {
            this.view = view;
        }
    }
}
