/*
 * Wires a ScuttleActivity to its views. The constructor finds the list view by id inside the given
 * root view and stores it on the target. unbind later clears both that field and the stored
 * target, so it must come after construction and may run only once.
 */
package me.ele.application.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.application.R;

public class ScuttleActivity_ViewBinding<T extends ScuttleActivity> implements Unbinder {
    public T target;

    @UiThread
    public ScuttleActivity_ViewBinding(T target, View source) {
        InstantFixClassMap.get(10592, 51166);
        this.target = target;
        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10592, 51167);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(51167, this);
            return;
        }
        T target = this.target;
        // A second unbind finds the target already null and throws instead of clearing the field
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vList = null;
        this.target = null;
    }
}
