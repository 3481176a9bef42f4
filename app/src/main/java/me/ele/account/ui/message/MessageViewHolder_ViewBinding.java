/*
 * Connects MessageViewHolder's annotated fields and handlers to the inflated row, in the form of a
 * ButterKnife generated binding. The constructor looks up each view by ID, assigns it into the
 * holder and wires the row's click and long-click to the holder's methods. unbind reverses all of
 * this. Construct one binding per row and call unbind at most once.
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

import me.ele.account.R;
import me.ele.ClickTracker;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  private View clickableView;

  @UiThread
  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted description if the ID is missing or the view
    // has another type, so a layout mismatch fails here at binding time rather than later.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.message_icon, "field 'iconImageView'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.message_desc, "field 'descriptionTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'titleTextView'", TextView.class);
    target.updateAtTextView = Utils.findRequiredViewAsType(source, R.id.message_update_at, "field 'updateAtTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.message_viewholder, "field 'messageViewholder', method 'onClick', and method 'onLongClick'");
    target.messageViewholder = view;
    // Kept so unbind can detach both listeners after the holder's field has been cleared.
    clickableView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one fires, so a
    // double tap opens the content only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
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

  @Override
  @CallSuper
  public void unbind() {
    MessageViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.descriptionTextView = null;
    target.titleTextView = null;
    target.updateAtTextView = null;
    target.messageViewholder = null;
    target.messageReadStatusView = null;

    // Removing the listeners stops the row view from keeping the holder reachable through the
    // anonymous callbacks.
    clickableView.setOnClickListener(null);
    clickableView.setOnLongClickListener(null);
    clickableView = null;
  }
}
