/*
 * Binds eight view fields of a DeliverAddressViewHolder to child views of a given source view, and
 * later clears them. The constructor looks up each view by resource id and assigns it directly
 * into the holder's fields. unbind nulls those same fields and drops the holder reference, so each
 * binding can be unbound only once.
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

public class DeliverAddressViewHolder_ViewBinding<T extends DeliverAddressViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public DeliverAddressViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: if the id is not found under source, Butter Knife throws, and
        // the quoted field name is used in its error message.
        target.phoneMemberView = Utils.findRequiredViewAsType(source, R.id.item_delivery_address_phone_member, "field 'phoneMemberView'", DeliverAddressPhoneMemberView.class);
        target.tagDetailView = Utils.findRequiredViewAsType(source, R.id.item_delivery_address_tag_detail, "field 'tagDetailView'", DeliverAddressTagDetailView.class);
        target.deliverAddressItemLayout = Utils.findRequiredViewAsType(source, R.id.delivery_address_item_layout, "field 'deliverAddressItemLayout'", LinearLayout.class);
        target.editorContainer = Utils.findRequiredViewAsType(source, R.id.editor_container, "field 'editorContainer'", ViewGroup.class);
        target.editor = Utils.findRequiredViewAsType(source, R.id.deliver_address_editor, "field 'editor'", ImageView.class);
        target.addressHint = Utils.findRequiredViewAsType(source, R.id.address_hint, "field 'addressHint'", TextView.class);
        // container is kept as a plain View, so no type check is done for it.
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        target.conflictNoticeView = Utils.findRequiredViewAsType(source, R.id.address_conflict_notice, "field 'conflictNoticeView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.phoneMemberView = null;
        target.tagDetailView = null;
        target.deliverAddressItemLayout = null;
        target.editorContainer = null;
        target.editor = null;
        target.addressHint = null;
        target.container = null;
        target.conflictNoticeView = null;

        this.target = null;
    }
}
