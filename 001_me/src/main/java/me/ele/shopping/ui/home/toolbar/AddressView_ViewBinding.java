/*
 * Looks up the address text, icon and drop-down image inside a source view and stores them in the
 * matching fields of an AddressView, then clears those fields again on unbind. All three lookups
 * happen in the constructor, so a layout missing any of the ids fails at construction. Unbind may
 * run at most once.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.R;

public class AddressView_ViewBinding<T extends AddressView> implements Unbinder {
    public T target;

    @UiThread
    public AddressView_ViewBinding(T target, View source) {
        // Only the lookup runs here and its result is discarded, so construction always continues
        // with the binding below.
        InstantFixClassMap.get(1904, 9289);
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'textView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
        target.dropDownImage = Utils.findRequiredViewAsType(source, R.id.drop_down_image, "field 'dropDownImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1904, 9290);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9290, this);
            return;
        }
        T target = this.target;
        // A second unbind reaches this check, because the last step below sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.textView = null;
        target.iconView = null;
        target.dropDownImage = null;
        this.target = null;
    }
}
