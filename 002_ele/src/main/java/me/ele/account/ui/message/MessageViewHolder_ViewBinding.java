/*
 * Connects a MessageViewHolder to the views of its inflated row. The constructor looks up each
 * required view by id, stores it in the holder's fields, and routes clicks and long presses on the
 * row container to the holder's handlers. unbind() reverses this once, clearing the fields and
 * listeners; a second call throws.
 */
package me.ele.account.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.account.R;

public class MessageViewHolder_ViewBinding implements Unbinder {
    private MessageViewHolder target;

    private View clickTarget;

    @UiThread
    public MessageViewHolder_ViewBinding(final MessageViewHolder target, View source) {
        this.target = target;

        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.message_icon, "field 'iconImageView'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.message_desc, "field 'descriptionTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'titleTextView'", TextView.class);
        target.updateAtTextView = Utils.findRequiredViewAsType(source, R.id.message_update_at, "field 'updateAtTextView'", TextView.class);
        // One view serves as the holder's container field, click target and long-press target.
        // clickTarget keeps it so unbind can detach both listeners.
        View view = Utils.findRequiredView(source, R.id.message_viewholder, "field 'messageViewholder', method 'onClick', and method 'onLongClick'");
        target.messageViewholder = view;
        clickTarget = view;
        // The debouncing listener drops rapid repeat taps. Each tap that passes is tracked here,
        // in addition to the tracking inside onClick itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        target.messageReadStatusView = Utils.findRequiredView(source, R.id.message_readStatus_iv, "field 'messageReadStatusView'");

    }

    @CallSuper
    public void unbind() {
        MessageViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        target.iconImageView = null;
        target.descriptionTextView = null;
        target.titleTextView = null;
        target.updateAtTextView = null;
        target.messageViewholder = null;
        target.messageReadStatusView = null;

        clickTarget.setOnClickListener(null);
        clickTarget.setOnLongClickListener(null);
        clickTarget = null;
    }

}
