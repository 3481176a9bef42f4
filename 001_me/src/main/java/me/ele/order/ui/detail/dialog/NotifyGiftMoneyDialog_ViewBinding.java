/*
 * Connects a NotifyGiftMoneyDialog to its layout. The constructor looks up six required views by
 * id into the dialog's fields, then attaches debouncing click listeners: the close view calls
 * closeDialog and the packet view calls sendRed_Packet. unbind undoes all of this exactly once by
 * nulling the fields, detaching both listeners and dropping the target, and a second call throws.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.order.R;

public class NotifyGiftMoneyDialog_ViewBinding<T extends NotifyGiftMoneyDialog> implements Unbinder {
    /**
     * The target is held until unbind, and its null state is how a repeated unbind is detected.
     */
    public T target;

    /**
     * Both clickable views are kept so that unbind can remove the listeners set on them.
     */
    private View closeView;
    private View sendView;

    @UiThread
    public NotifyGiftMoneyDialog_ViewBinding(final T target, View view) {
        this.target = target;
        target.sharePacketRoot = Utils.findRequiredViewAsType(view, R.id.packet_root, "field 'sharePacketRoot'", FrameLayout.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.share_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(view, R.id.share_description, "field 'description'", TextView.class);
        target.tips = Utils.findRequiredViewAsType(view, R.id.tips, "field 'tips'", TextView.class);
        target.redPacketDesc = Utils.findRequiredViewAsType(view, R.id.red_packet_desc, "field 'redPacketDesc'", TextView.class);
        // The coastline view is stored in the dialog's hinge field.
        target.hinge = Utils.findRequiredViewAsType(view, R.id.coastline, "field 'hinge'", ImageView.class);

        closeView = Utils.findRequiredView(view, R.id.close_dialog, "method 'closeDialog'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });

        // The tapped view is passed through so that sendRed_Packet can attach its click tracking
        // to it.
        sendView = Utils.findRequiredView(view, R.id.packet, "method 'sendRed_Packet'");
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendRed_Packet(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means bindings were already cleared, and calling again throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.sharePacketRoot = null;
        target.title = null;
        target.description = null;
        target.tips = null;
        target.redPacketDesc = null;
        target.hinge = null;

        // Each listener is detached before its view reference is dropped, which releases the
        // listener's hold on the target.
        closeView.setOnClickListener(null);
        closeView = null;
        sendView.setOnClickListener(null);
        sendView = null;

        this.target = null;
    }
}
