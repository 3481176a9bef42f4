/*
 * Binds ChannelTabOpenLayout's three view fields from an inflated view tree and clears them again.
 * The constructor looks up each id and checks its type, and the lookup throws if a required view
 * is missing. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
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

public class ChannelTabOpenLayout_ViewBinding<T extends ChannelTabOpenLayout> implements Unbinder {
    public T target;

    @UiThread
    public ChannelTabOpenLayout_ViewBinding(T target, View source) {

        // The result of this lookup is not used, so the bindings below always run.
        InstantFixClassMap.get(10857, 52401);
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", NRObservableTabLayout.class);
        target.mImgEdge = Utils.findRequiredViewAsType(source, R.id.img_edge, "field 'mImgEdge'", ImageView.class);
        target.mImgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'mImgMenu'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a replacement implementation is registered for this method, the call is handed to
        // it and the clearing below is skipped.
        IncrementalChange change = InstantFixClassMap.get(10857, 52402);
        if (change != null) {
            change._access$dispatch(52402, this);
            return;
        }

        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTabLayout = null;
        target.mImgEdge = null;
        target.mImgMenu = null;

        this.target = null;
    }
}
