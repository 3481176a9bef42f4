/*
 * Binds a popup list row's holder to views in its inflated layout. The constructor finds three
 * required views by id in source and stores them in the holder's fields, and unbind sets those
 * fields back to null. The constructor must run first, and unbind works once, because it clears
 * target and a second call throws.
 */
package me.ele.newretail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.newretail.R;

public class ListPopupDialog$ViewHolder_ViewBinding<T extends ListPopupDialog.ViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public ListPopupDialog$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given class; the quoted
        // text names the field in the error raised when the view is missing.
        target.itemView = Utils.findRequiredViewAsType(source, R.id.retail_item_wrapper, "field 'itemView'", ViewGroup.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.retail_restaurant_name, "field 'nameView'", TextView.class);
        target.infoView = Utils.findRequiredViewAsType(source, R.id.retail_info, "field 'infoView'", SpanTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemView = null;
        target.nameView = null;
        target.infoView = null;

        this.target = null;
    }
}
