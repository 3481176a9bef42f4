/*
 * Binds the LinearLayout with id ll_content in the source view to the contentLl field of a
 * GatePage, and clears that field and its own target reference on unbind. Unbind works only once,
 * because a second call finds target null and throws IllegalStateException.
 */
package me.ele.newretail.gate.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;

public class GatePage_ViewBinding<T extends GatePage> implements Unbinder {
    public T target;

    @UiThread
    public GatePage_ViewBinding(T target, View source) {
        InstantFixClassMap.get(12145, 59629);
        this.target = target;
        // Utils.findRequiredViewAsType throws if source has no ll_content view or that view is not
        // a LinearLayout, and the quoted field description is used in that error message.
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If InstantFixClassMap returns an IncrementalChange for this method, the call is
        // dispatched to it and the clearing below is skipped.
        IncrementalChange change = InstantFixClassMap.get(12145, 59630);
        if (change != null) {
            change._access$dispatch(59630, this);
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.contentLl = null;
            this.target = null;
        }
    }
}
