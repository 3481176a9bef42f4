/*
 * Binds an InvoiceTagView's RoundButton tag and invoice-name TextView from source into the
 * target's fields. unbind nulls those fields and the target reference, so a second call throws.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.component.widget.RoundButton;

public class InvoiceTagView_ViewBinding<T extends InvoiceTagView> implements Unbinder {

    static {
        ReportUtil.addClassCallTime(421438273);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public InvoiceTagView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent from source. A layout without these ids therefore fails here, not later on a
        // null field.
        target.tagRoundView = Utils.findRequiredViewAsType(source, R.id.tag_round_view, "field 'tagRoundView'", RoundButton.class);
        target.invoiceNameView = Utils.findRequiredViewAsType(source, R.id.bk_tv_indo, "field 'invoiceNameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tagRoundView = null;
        target.invoiceNameView = null;

        this.target = null;
    }
}
