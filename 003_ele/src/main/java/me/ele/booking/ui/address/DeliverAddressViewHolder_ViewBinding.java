/*
 * Fills the ten view fields of an address-list row holder by id under the given row view and nulls
 * them again in unbind. It has a single constructor that needs an explicit source view, because
 * the holder is not an activity and has no window to search. No listeners are installed, so unbind
 * only clears fields, and it throws if called a second time.
 */
package me.ele.booking.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;

public class DeliverAddressViewHolder_ViewBinding implements Unbinder {
  private DeliverAddressViewHolder target;

  @UiThread
  public DeliverAddressViewHolder_ViewBinding(DeliverAddressViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a row layout missing any of these ids fails when the holder is
    // built instead of later during binding.
    target.phoneMemberView = Utils.findRequiredViewAsType(source, R.id.phone_member, "field 'phoneMemberView'", DeliverAddressPhoneMemberView.class);
    target.tagDetailView = Utils.findRequiredViewAsType(source, R.id.tag_detail, "field 'tagDetailView'", DeliverAddressTagDetailView.class);
    target.deliverAddressItemLayout = Utils.findRequiredViewAsType(source, R.id.deliver_address_item_layout, "field 'deliverAddressItemLayout'", LinearLayout.class);
    target.editorContainer = Utils.findRequiredViewAsType(source, R.id.address_editor_container, "field 'editorContainer'", ViewGroup.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.deliver_address_editor, "field 'editor'", ImageView.class);
    target.addressHint = Utils.findRequiredViewAsType(source, R.id.address_hint, "field 'addressHint'", TextView.class);
    // The container is taken as a plain View with no type cast, so any view type with this id is
    // accepted.
    target.container = Utils.findRequiredView(source, R.id.deliver_address_container, "field 'container'");
    target.itemDivider = Utils.findRequiredViewAsType(source, R.id.item_divider, "field 'itemDivider'", TextView.class);
    target.layoutDivider = Utils.findRequiredViewAsType(source, R.id.layout_divider, "field 'layoutDivider'", TextView.class);
    target.conflictNoticeView = Utils.findRequiredViewAsType(source, R.id.conflict_note, "field 'conflictNoticeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverAddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target is cleared first, so the guard above rejects a repeated call before any field is
    // touched.
    this.target = null;

    target.phoneMemberView = null;
    target.tagDetailView = null;
    target.deliverAddressItemLayout = null;
    target.editorContainer = null;
    target.editor = null;
    target.addressHint = null;
    target.container = null;
    target.itemDivider = null;
    target.layoutDivider = null;
    target.conflictNoticeView = null;
  }
}
