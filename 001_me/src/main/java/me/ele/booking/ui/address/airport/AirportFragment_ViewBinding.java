/*
 * Binds the airport picker fragment's views and click handlers. Three checkable tabs share one
 * onTabClicked handler, a further view calls dismiss, and three recycler views plus a layout are
 * stored on the target. The clickable views are also kept in private fields of the binding,
 * because unbind must detach their listeners as well as null the target's fields. Build it on the
 * UI thread once the layout is inflated, and unbind it only once, since a second call throws.
 */
package me.ele.booking.ui.address.airport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AirportFragment_ViewBinding<T extends AirportFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * These hold the views given listeners here, kept only so unbind can remove those listeners.
     * The dismiss view has no matching field on the target.
     */
    private View viewDismiss;
    private View viewTabOne;
    private View viewTabThree;
    private View viewTabTwo;

    static {
        ReportUtil.addClassCallTime(-223457568);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AirportFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mLayoutOne = Utils.findRequiredView(source, 2131298753, "field 'mLayoutOne'");
        // The description names both the field and the method, so a failed lookup reports every
        // binding that depends on this id.
        View view = Utils.findRequiredView(source, 2131301749, "field 'mTvTabOne' and method 'onTabClicked'");
        // castView checks that the found view is a CheckedTextView and fails with the field name
        // if it is not.
        target.mTvTabOne = Utils.castView(view, 2131301749, "field 'mTvTabOne'", CheckedTextView.class);
        this.viewTabOne = view;
        // The debouncing listener drops repeat clicks that arrive before the previous one is
        // handled. All three tabs forward the clicked view, so onTabClicked receives which tab was
        // pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                // A patch installed in $ipChange takes over the click; otherwise the target
                // handles it.
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onTabClicked(v);
                }
            }
        });
        View view2 = Utils.findRequiredView(source, 2131301751, "field 'mTvTabTwo' and method 'onTabClicked'");
        target.mTvTabTwo = Utils.castView(view2, 2131301751, "field 'mTvTabTwo'", CheckedTextView.class);
        this.viewTabTwo = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onTabClicked(v);
                }
            }
        });
        View view3 = Utils.findRequiredView(source, 2131301750, "field 'mTvTabThree' and method 'onTabClicked'");
        target.mTvTabThree = Utils.castView(view3, 2131301750, "field 'mTvTabThree'", CheckedTextView.class);
        this.viewTabThree = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onTabClicked(v);
                }
            }
        });
        // The recycler views get no listeners here, so unbind only nulls them.
        target.mRvSecond = Utils.findRequiredViewAsType(source, 2131299885, "field 'mRvSecond'", RecyclerView.class);
        target.mRvThird = Utils.findRequiredViewAsType(source, 2131299886, "field 'mRvThird'", RecyclerView.class);
        target.mRvFourth = Utils.findRequiredViewAsType(source, 2131299884, "field 'mRvFourth'", RecyclerView.class);
        // This view is bound only for its click and is not stored on the target.
        View view4 = Utils.findRequiredView(source, 2131298729, "method 'dismiss'");
        this.viewDismiss = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.dismiss();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // Nulls the target's fields first, then clears each listener before dropping its view, so
        // the views stop calling into a fragment that is being torn down.
        T target = this.target;
        if (target != null) {
            target.mLayoutOne = null;
            target.mTvTabOne = null;
            target.mTvTabTwo = null;
            target.mTvTabThree = null;
            target.mRvSecond = null;
            target.mRvThird = null;
            target.mRvFourth = null;
            this.viewTabOne.setOnClickListener(null);
            this.viewTabOne = null;
            this.viewTabTwo.setOnClickListener(null);
            this.viewTabTwo = null;
            this.viewTabThree.setOnClickListener(null);
            this.viewTabThree = null;
            this.viewDismiss.setOnClickListener(null);
            this.viewDismiss = null;
            this.target = null;
            return;
        }
        // A second unbind lands here because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
