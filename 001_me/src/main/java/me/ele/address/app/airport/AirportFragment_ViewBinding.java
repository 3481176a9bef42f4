/*
 * Wires an AirportFragment to its layout. The constructor looks up each required view in the given
 * root, casts it to the field's type and assigns it to the fragment. It also attaches click
 * listeners that call back into the fragment: the three tab views all go to onTabClicked with the
 * clicked view, and a fourth view goes to dismiss. The views that carry listeners are also kept in
 * this object, so that unbind, called at most once after construction, can null the fragment's
 * view fields, detach every listener and drop the target.
 */
package me.ele.address.app.airport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AirportFragment_ViewBinding<T extends AirportFragment> implements Unbinder {
    /**
     * When this is set, each method here passes its call to the hook's ipc$dispatch with a key and
     * its arguments, and its own body does not run.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * These views carry listeners and are kept only so unbind can detach them; the fragment holds
     * no field for the last one.
     */
    private View view2131301647;
    private View view2131301649;
    private View view2131301648;
    private View view2131298641;

    static {
        // Registers the class with ReportUtil under fixed keys when the class is loaded.
        ReportUtil.addClassCallTime(-296602585);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AirportFragment_ViewBinding(final T t, View view) {
        this.target = t;
        t.mTvTitle = Utils.findRequiredViewAsType(view, 2131301676, "field 'mTvTitle'", TextView.class);
        t.mLayoutOne = Utils.findRequiredView(view, 2131298665, "field 'mLayoutOne'");
        // Each lookup throws if the id is not found under the root. The description string names
        // the field and method that need the view, so a missing view is reported by name.
        View findRequiredView = Utils.findRequiredView(view, 2131301647, "field 'mTvTabOne' and method 'onTabClicked'");
        t.mTvTabOne = Utils.castView(findRequiredView, 2131301647, "field 'mTvTabOne'", CheckedTextView.class);
        this.view2131301647 = findRequiredView;
        // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap
        // calls onTabClicked once. With a hook installed, the click goes to the hook and the
        // fragment is not called.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onTabClicked(view);
                } else {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                }
            }
        });
        // This tab shares the first tab's handler, so onTabClicked has to tell the tabs apart by
        // the view it receives.
        View findRequiredView2 = Utils.findRequiredView(view, 2131301649, "field 'mTvTabTwo' and method 'onTabClicked'");
        t.mTvTabTwo = Utils.castView(findRequiredView2, 2131301649, "field 'mTvTabTwo'", CheckedTextView.class);
        this.view2131301649 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onTabClicked(view);
                } else {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                }
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, 2131301648, "field 'mTvTabThree' and method 'onTabClicked'");
        t.mTvTabThree = Utils.castView(findRequiredView3, 2131301648, "field 'mTvTabThree'", CheckedTextView.class);
        this.view2131301648 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onTabClicked(view);
                } else {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                }
            }
        });
        t.mRvSecond = Utils.findRequiredViewAsType(view, 2131299784, "field 'mRvSecond'", RecyclerView.class);
        t.mRvThird = Utils.findRequiredViewAsType(view, 2131299785, "field 'mRvThird'", RecyclerView.class);
        t.mRvFourth = Utils.findRequiredViewAsType(view, 2131299783, "field 'mRvFourth'", RecyclerView.class);
        // Only a click handler is bound for this view; no fragment field receives it.
        View findRequiredView4 = Utils.findRequiredView(view, 2131298641, "method 'dismiss'");
        this.view2131298641 = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.dismiss();
                } else {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, view});
                }
            }
        });
    }

    /**
     * Clears in a fixed order: the fragment's fields first, then the listeners, then the target.
     * Because target is nulled last, a second call throws IllegalStateException at the null check.
     * With a hook installed, the call returns after dispatching and leaves the fields and
     * listeners as they were.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.mTvTitle = null;
                t.mLayoutOne = null;
                t.mTvTabOne = null;
                t.mTvTabTwo = null;
                t.mTvTabThree = null;
                t.mRvSecond = null;
                t.mRvThird = null;
                t.mRvFourth = null;
            } else {
                throw new IllegalStateException("Bindings already cleared.");
            }
        } else {
            ipChange.ipc$dispatch("92e5a7dd", new Object[]{this});
            return;
        }
        this.view2131301647.setOnClickListener(null);
        this.view2131301647 = null;
        this.view2131301649.setOnClickListener(null);
        this.view2131301649 = null;
        this.view2131301648.setOnClickListener(null);
        this.view2131301648 = null;
        this.view2131298641.setOnClickListener(null);
        this.view2131298641 = null;
        this.target = null;
    }
}
