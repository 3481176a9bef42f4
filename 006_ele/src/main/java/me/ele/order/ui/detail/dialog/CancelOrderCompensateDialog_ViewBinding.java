/*
 * Wires a CancelOrderCompensateDialog to its layout. The constructor looks up six text and
 * container views plus the close image and stores them in the dialog's fields. It then attaches
 * debounced click listeners that forward to onClose, cancelOrder and reminderOrder, each reporting
 * the click to ClickTracker afterwards. unbind reverses this once: it clears the dialog's fields
 * and detaches the three listeners, and a second call throws IllegalStateException.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class CancelOrderCompensateDialog_ViewBinding implements Unbinder {

    private CancelOrderCompensateDialog target;

    /**
     * Clickable views are kept here as well as on the dialog because unbind must detach listeners
     * even from the cancel and reminder views, which have no field on the dialog.
     */
    private View closeView;
    private View cancelView;
    private View reminderView;

    @UiThread
    public CancelOrderCompensateDialog_ViewBinding(final CancelOrderCompensateDialog target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source, R.id.tv_descriptionText, "field 'descriptionText'", TextView.class);
        target.hongbaoText = Utils.findRequiredViewAsType(source, R.id.tv_hongbaoText, "field 'hongbaoText'", TextView.class);
        target.modifyContainer = Utils.findRequiredViewAsType(source, R.id.modify_container, "field 'modifyContainer'", LinearLayout.class);
        target.modifyPrefix = Utils.findRequiredViewAsType(source, R.id.modify_prefix, "field 'modifyPrefix'", TextView.class);
        target.modifyDesc = Utils.findRequiredViewAsType(source, R.id.modify_desc, "field 'modifyDesc'", TextView.class);
        // The close view is looked up once and used twice: it is cast into the close field and
        // given the onClose listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'close' and method 'onClose'");
        target.close = Utils.castView(view, R.id.iv_close, "field 'close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
                // Tracking runs after the dialog's handler, and its failures are only printed, so
                // a tracking error never stops the action that already ran.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelOrder'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelOrder();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reminder, "method 'reminderOrder'");
        reminderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reminderOrder();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first makes any later unbind fail at the
        // check instead of clearing the views a second time.
        CancelOrderCompensateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.descriptionText = null;
        target.hongbaoText = null;
        target.modifyContainer = null;
        target.modifyPrefix = null;
        target.modifyDesc = null;
        target.close = null;

        closeView.setOnClickListener(null);
        closeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        reminderView.setOnClickListener(null);
        reminderView = null;
    }
}
