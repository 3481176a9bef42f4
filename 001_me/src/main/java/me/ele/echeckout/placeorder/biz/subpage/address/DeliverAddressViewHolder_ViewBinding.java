/*
 * Finds eight child views of one address list item inside the source view and assigns them to the
 * target view holder's fields. The constructor fills every field at once. unbind clears the same
 * eight fields and the target reference, so it can run only once per binding.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;

public class DeliverAddressViewHolder_ViewBinding<T extends DeliverAddressViewHolder> implements Unbinder {
  public T target;

  @UiThread
  public DeliverAddressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Type-checked lookups cast to the declared class and fail with the quoted field name if the
    // id is missing or the view has another type. A failure leaves any earlier fields already
    // assigned.
    target.phoneMemberView = Utils.findRequiredViewAsType(source, 2131299496, "field 'phoneMemberView'", DeliverAddressPhoneMemberView.class);
    target.tagDetailView = Utils.findRequiredViewAsType(source, 2131300586, "field 'tagDetailView'", DeliverAddressTagDetailView.class);
    target.deliverAddressItemLayout = Utils.findRequiredViewAsType(source, 2131297475, "field 'deliverAddressItemLayout'", LinearLayout.class);
    target.editorContainer = Utils.findRequiredViewAsType(source, 2131296436, "field 'editorContainer'", ViewGroup.class);
    target.editor = Utils.findRequiredViewAsType(source, 2131297473, "field 'editor'", ImageView.class);
    target.addressHint = Utils.findRequiredViewAsType(source, 2131296437, "field 'addressHint'", TextView.class);
    // container is looked up as a plain View, so no cast or type check applies to it.
    target.container = Utils.findRequiredView(source, 2131297471, "field 'container'");
    target.conflictNoticeView = Utils.findRequiredViewAsType(source, 2131297288, "field 'conflictNoticeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneMemberView = null;
    target.tagDetailView = null;
    target.deliverAddressItemLayout = null;
    target.editorContainer = null;
    target.editor = null;
    target.addressHint = null;
    target.container = null;
    target.conflictNoticeView = null;

    // Dropping the reference stops the binding from keeping the view holder reachable and marks it
    // as cleared for the check above.
    this.target = null;
  }
}
