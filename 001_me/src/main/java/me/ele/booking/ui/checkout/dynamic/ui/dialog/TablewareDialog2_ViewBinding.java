/*
 * Attaches TablewareDialog2's number RecyclerView and close button from the inflated layout, with
 * close clicks going to onClickCloseDialog. unbind releases both again. If $ipChange is set,
 * doClick and unbind delegate to it instead of running their own code.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

public class TablewareDialog2_ViewBinding<T extends TablewareDialog2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View closeDialogView;

    static {
        ReportUtil.addClassCallTime(-1502482552);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public TablewareDialog2_ViewBinding(final T target, View source) {
        this.target = target;
        // The RecyclerView must exist with the right type or binding fails with the quoted
        // description. The close button is held in a private field for the later listener removal.
        target.numberRecyclerView = Utils.findRequiredViewAsType(source, R.id.number_recycler_view, "field 'numberRecyclerView'", RecyclerView.class);
        this.closeDialogView = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickCloseDialog'");
        this.closeDialogView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View source) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, source});
                    return;
                }
                target.onClickCloseDialog();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // Without a hook, unbind clears numberRecyclerView, removes the click listener and
        // releases the target. Repeating it throws, since target is already null.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.numberRecyclerView = null;
            this.closeDialogView.setOnClickListener(null);
            this.closeDialogView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
