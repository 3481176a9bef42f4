/*
 * Binds an OrderStatusView to its icon image and status text children, looked up by resource id in
 * a source view, and releases them again. Construction fails when either view is missing or has
 * the wrong type. unbind nulls both fields and the target, so it can run only once.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class OrderStatusView_ViewBinding<T extends OrderStatusView> implements Unbinder {
    public T target;

    @UiThread
    public OrderStatusView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(3345, 16818);
        this.target = target;
        target.orderIconView = Utils.findRequiredViewAsType(source, R.id.image, "field 'orderIconView'", EleImageView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'statusTextView'", OrderStatusTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch object is registered for this method, the call goes to it and the local
        // body is skipped.
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3345, 16819);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16819, new Object[]{this});
            return;
        }
        T target = this.target;
        // The target is nulled at the end of unbind, so a second call finds it null and throws
        // instead of clearing fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.orderIconView = null;
        target.statusTextView = null;
        this.target = null;
    }
}
