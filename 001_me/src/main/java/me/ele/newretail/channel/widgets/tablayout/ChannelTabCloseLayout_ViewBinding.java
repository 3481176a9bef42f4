/*
 * Connects a ChannelTabCloseLayout to its icon by finding R.id.img_close inside the given view and
 * storing it in mImgClose. Butter Knife's findRequiredViewAsType throws if that id is missing or
 * the view is not an ImageView. unbind() clears the field and the target. Calling unbind() a
 * second time throws IllegalStateException, because target is null by then.
 */
package me.ele.newretail.channel.widgets.tablayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;

public class ChannelTabCloseLayout_ViewBinding<T extends ChannelTabCloseLayout> implements Unbinder {
    public T target;

    @UiThread
    public ChannelTabCloseLayout_ViewBinding(T t, View view) {
        InstantFixClassMap.get(10845, 52341);
        this.target = t;
        t.mImgClose = Utils.findRequiredViewAsType(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10845, 52342);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52342, this);
            return;
        }
        T t = this.target;
        // A null target means unbind already ran, so a repeated call fails loudly rather than
        // passing silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mImgClose = null;
        this.target = null;
    }
}
