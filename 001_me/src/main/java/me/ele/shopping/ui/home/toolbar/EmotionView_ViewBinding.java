/*
 * Binds an EmotionView to two child views of a source view and later releases them. The
 * constructor looks up each child by resource id and casts it to the field's type, failing when a
 * required view is missing. unbind nulls both fields and the target reference, so the bindings
 * only exist between those two calls.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.R;

public class EmotionView_ViewBinding<T extends EmotionView> implements Unbinder {
    public T target;

    @UiThread
    public EmotionView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(3325, 16712);
        this.target = target;
        target.infoAndIconView = Utils.findRequiredViewAsType(source, R.id.info_and_icon, "field 'infoAndIconView'", InfoAndIconView.class);
        target.orderStatusView = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatusView'", OrderStatusView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch object is registered for this method, the call is handed to it and the body
        // below is skipped.
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3325, 16713);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16713, new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, because its last step clears the reference, so a
        // second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.infoAndIconView = null;
        target.orderStatusView = null;
        this.target = null;
    }
}
