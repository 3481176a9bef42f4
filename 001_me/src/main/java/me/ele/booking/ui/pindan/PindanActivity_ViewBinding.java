/*
 * Wires a PindanActivity's views to its fields and its unlock button to onUnlockClick when
 * constructed, and undoes all of it in unbind. The constructor looks up each view by id under the
 * given root view and writes it straight into the target's fields. unbind nulls those fields,
 * detaches the click listener and drops the target, so a binding can be cleared only once.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class PindanActivity_ViewBinding<T extends PindanActivity> implements Unbinder {
    /**
     * When this is set, each method below that checks it hands its call to this object instead of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    private View unlockView;

    static {
        ReportUtil.addClassCallTime(1009509282);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PindanActivity_ViewBinding(final T t, View view) {
        this.target = t;
        t.mCartView = Utils.findRequiredViewAsType(view, R.id.cart_view, "field 'mCartView'", PindanCartView.class);
        t.mCartList = Utils.findRequiredViewAsType(view, R.id.pindan_cart_list, "field 'mCartList'", EMRecyclerView.class);
        t.mEmptyView = Utils.findRequiredView(view, R.id.emptyView, "field 'mEmptyView'");
        t.mLockedView = Utils.findRequiredView(view, R.id.locked_view, "field 'mLockedView'");
        // The unlock button is kept in a field only so that unbind can remove its listener later.
        View findRequiredView = Utils.findRequiredView(view, R.id.unlockBtn, "method 'onUnlockClick'");
        this.unlockView = findRequiredView;
        // The debouncing listener filters rapid repeat clicks, and doClick then calls
        // onUnlockClick on the activity captured from the constructor.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onUnlockClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view2});
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null target means unbind already ran, so a second call throws
            // IllegalStateException instead of repeating the cleanup.
            T t = this.target;
            if (t != null) {
                t.mCartView = null;
                t.mCartList = null;
                t.mEmptyView = null;
                t.mLockedView = null;
                this.unlockView.setOnClickListener(null);
                this.unlockView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
