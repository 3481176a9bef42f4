/*
 * Binds a SearchView's hint TextView from a source view and later clears it. The constructor
 * stores the target and looks up the hint view, and unbind releases both, so unbind must follow
 * construction and run only once.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.R;

public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
    public T target;

    @UiThread
    public SearchView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(1952, 9514);
        this.target = target;
        // Butterknife's findRequiredViewAsType fails if R.id.hint is missing or not a TextView,
        // and names the quoted field in its error.
        target.hintView = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1952, 9515);
        // When a replacement is registered for this method, it runs instead, and the body below is
        // skipped.
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9515, this);
            return;
        }
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.hintView = null;
        this.target = null;
    }
}
