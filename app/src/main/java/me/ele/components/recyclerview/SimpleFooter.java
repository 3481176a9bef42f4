/*
 * Adapts a plain View to the LoadingFooter interface, so a list can show or hide it by switching
 * visibility between VISIBLE and GONE; attach and detach callbacks do nothing locally. Every
 * method first checks the static $ipChange hook, and when support accepts that method's key, it
 * passes the call and its arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.components.recyclerview;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SimpleFooter implements LoadingFooter {
    private static transient IpChange $ipChange;
    private View view;

    /**
     * The view is stored as given, with no null check, and getView, show and hide all act on this
     * same instance.
     */
    public SimpleFooter(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181727")) {
            return (View) change.ipc$dispatch("181727", new Object[]{this});
        }
        return view;
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181722")) {
            change.ipc$dispatch("181722", new Object[]{this});
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181718")) {
            change.ipc$dispatch("181718", new Object[]{this});
            return;
        }
        // GONE rather than INVISIBLE, so the hidden footer takes no layout space in the list.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToRecyclerView(EMRecyclerView recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181709")) {
            change.ipc$dispatch("181709", new Object[]{this, recyclerView});
        }
    }

    @Override
    public void onDetachedFromRecyclerView(EMRecyclerView recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181714")) {
            change.ipc$dispatch("181714", new Object[]{this, recyclerView});
        }
    }
}
