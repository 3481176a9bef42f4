/*
 * Looks up four required views under source by id in the constructor and assigns them to the
 * holder's fields. The first two are cast to the address widget types. unbind nulls those fields
 * once and throws if called again. No listeners are set, so no view references are held here.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;

public class DeliverAddressViewHolder_ViewBinding<T extends DeliverAddressViewHolder> implements Unbinder {

    @UiThread
    public DeliverAddressViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if the id is missing or the view is not of the requested class.
        target.phoneMemberView = Utils.findRequiredViewAsType(source, R.id.phone_member_view, "field 'phoneMemberView'", DeliverAddressPhoneMemberView.class);
        target.tagDetailView = Utils.findRequiredViewAsType(source, R.id.tag_detail_view, "field 'tagDetailView'", DeliverAddressTagDetailView.class);
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneMemberView = null;
        target.tagDetailView = null;
        target.container = null;
        target.mViewLine = null;
    }


    public T target;

}
