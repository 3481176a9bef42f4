/*
 * Connects a ChannelTabLayout to its two children by finding R.id.open_layout and
 * R.id.close_layout in the given view. The lookups use Butter Knife's findRequiredViewAsType,
 * which throws if either id is missing or has the wrong type. unbind() nulls both fields and the
 * target, so the host must not touch either child afterwards. A second unbind() throws
 * IllegalStateException.
 */
package me.ele.newretail.channel.widgets.tablayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;

public class ChannelTabLayout_ViewBinding<T extends ChannelTabLayout> implements Unbinder {
    public T target;

    @UiThread
    public ChannelTabLayout_ViewBinding(T t, View view) {
        InstantFixClassMap.get(10849, 52362);
        this.target = t;
        // Both lookups must succeed before the constructor returns, so a host layout without
        // either id fails here instead of later.
        t.mOpenLayout = Utils.findRequiredViewAsType(view, R.id.open_layout, "field 'mOpenLayout'", ChannelTabOpenLayout.class);
        t.mCloseLayout = Utils.findRequiredViewAsType(view, R.id.close_layout, "field 'mCloseLayout'", ChannelTabCloseLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10849, 52363);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52363, this);
            return;
        }
        T t = this.target;
        if (t == null) {
            // target is null only after an earlier unbind, which is why a repeat call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mOpenLayout = null;
        t.mCloseLayout = null;
        this.target = null;
    }
}
