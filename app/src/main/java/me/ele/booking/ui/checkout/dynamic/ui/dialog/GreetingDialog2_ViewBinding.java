/*
 * Binds the GreetingDialog2 layout to its target: the constructor finds the editable note field
 * and the close button in the source view, then wires a debounced click on the button to the
 * target's onClickCloseDialog. unbind undoes both steps, and only its first call succeeds, because
 * it nulls target. The click handler and unbind first hand the call to the static $ipChange hook
 * when one is set, and then skip their own code.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.booking.widget.NotesEditText;

public class GreetingDialog2_ViewBinding<T extends GreetingDialog2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View closeDialogView;

    static {
        ReportUtil.addClassCallTime(525693834);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public GreetingDialog2_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // missing or the view is not a NotesEditText, so a layout mismatch shows up at bind time.
        target.editableNote = Utils.findRequiredViewAsType(source, R.id.editable_note, "field 'editableNote'", NotesEditText.class);
        this.closeDialogView = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickCloseDialog'");
        this.closeDialogView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View source) {
                // A non-null hook takes over the click completely; the signature string identifies
                // doClick(View), and the array passes this listener and the clicked view.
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
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            // target doubles as the bound flag, so a second unbind throws instead of silently
            // clearing again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.editableNote = null;
            this.closeDialogView.setOnClickListener(null);
            this.closeDialogView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
