/*
 * Binds the DeliverAddressViewHolder fields to views found under a given root, and unbind clears
 * them again. Every lookup is required, so a missing id throws during construction. No click
 * listeners are attached, so no views are kept here beyond the target.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;

public class DeliverAddressViewHolder_ViewBinding implements Unbinder {
  private DeliverAddressViewHolder target;

  @UiThread
  public DeliverAddressViewHolder_ViewBinding(DeliverAddressViewHolder target, View source) {
    this.target = target;

    target.phoneMemberView = Utils.findRequiredViewAsType(source, R.id.phone_member, "field 'phoneMemberView'", DeliverAddressPhoneMemberView.class);
    target.tagDetailView = Utils.findRequiredViewAsType(source, R.id.tag_detail, "field 'tagDetailView'", DeliverAddressTagDetailView.class);
    // findRequiredView returns an untyped View, which matches indicator's type; the other lookups
    // cast to each field's declared type.
    target.indicator = Utils.findRequiredView(source, R.id.address_position_icon, "field 'indicator'");
    target.editorContainer = Utils.findRequiredViewAsType(source, R.id.address_editor_container, "field 'editorContainer'", ViewGroup.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.deliver_address_editor, "field 'editor'", ImageView.class);
    target.addressHint = Utils.findRequiredViewAsType(source, R.id.address_hint, "field 'addressHint'", TextView.class);
    target.container = Utils.findRequiredView(source, R.id.deliver_address_container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverAddressViewHolder target = this.target;
    // Guards against a second unbind; target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneMemberView = null;
    target.tagDetailView = null;
    target.indicator = null;
    target.editorContainer = null;
    target.editor = null;
    target.addressHint = null;
    target.container = null;
  }
}
