/*
 * Fills a GreetingDialog's note input from its layout and makes a second view call the dialog's
 * close method when clicked, undoing both on unbind. The click listener captures target. unbind
 * therefore detaches the listener before dropping the view reference, so the view no longer holds
 * the dialog.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.widget.NotesEditText;

/**
 * Binds editableNote and wires the close view's clicks to close.
 */
public class GreetingDialog_ViewBinding<T extends GreetingDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept only so unbind can remove the listener set on it; the dialog has no field for this
     * view.
     */
    private View closeDialogView;

    static {
        ReportUtil.addClassCallTime(1835269405);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public GreetingDialog_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted text appears only in the error raised when the id is missing; it does not
        // decide which field is set.
        target.notesInput = Utils.findRequiredViewAsType(source, 2131297637, "field 'editableNote'", NotesEditText.class);
        View view = Utils.findRequiredView(source, 2131297560, "method 'close'");
        this.closeDialogView = view;
        // The debouncing listener filters out rapid repeat clicks, so a burst of taps does not
        // reach close several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                // With no hot-patch hook installed, the click goes straight to the dialog's close.
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    target.close();
                    return;
                }
                $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.notesInput = null;
        // Detaching first stops a late click from calling close on a dialog whose bindings are
        // already gone.
        this.closeDialogView.setOnClickListener(null);
        this.closeDialogView = null;
        this.target = null;
        return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
