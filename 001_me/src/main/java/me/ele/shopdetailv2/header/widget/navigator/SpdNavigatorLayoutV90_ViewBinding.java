/*
 * Connects the toolbar, search, vHongbaoIcon and collect controls of a SpdNavigatorLayoutV90 to
 * their views in the layout, and disconnects them on unbind. The constructor resolves nine ids
 * within source. It checks the class of the toolbar, search view, EleImageView and the two collect
 * text views, and only the presence of the other four. unbind mirrors it field for field, then
 * drops the target so repeated calls fail with an exception.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.shopdetailv2.R;

public class SpdNavigatorLayoutV90_ViewBinding<T extends SpdNavigatorLayoutV90> implements Unbinder {

    public T target;

    @UiThread
    public SpdNavigatorLayoutV90_ViewBinding(T target, View source) {
        InstantFixClassMap.get(234, 1196);
        this.target = target;
        target.vToolBarBg = Utils.findRequiredView(source, R.id.tool_bar_bg, "field 'vToolBarBg'");
        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
        // RoundRectView resolves from this package without an import, so the layout's search_view
        // must be an instance of that class or binding throws.
        target.vSearch = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'vSearch'", RoundRectView.class);
        target.vSearchIcon = Utils.findRequiredView(source, R.id.search_icon_view, "field 'vSearchIcon'");
        target.vHongbaoIcon = Utils.findRequiredViewAsType(source, R.id.hongbao_icon_view, "field 'vHongbaoIcon'", EleImageView.class);
        target.vCollectContainer = Utils.findRequiredView(source, R.id.collect_container, "field 'vCollectContainer'");
        target.vCollectDarkIcon = Utils.findRequiredViewAsType(source, R.id.collect_dark_icon_view, "field 'vCollectDarkIcon'", TextView.class);
        target.vCollectIcon = Utils.findRequiredViewAsType(source, R.id.collect_icon_view, "field 'vCollectIcon'", TextView.class);
        target.vCollectNotice = Utils.findRequiredView(source, R.id.favor_notice, "field 'vCollectNotice'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // If a replacement implementation is registered, the call goes there and none of the
        // fields below are cleared.
        IncrementalChange incrementalChange = InstantFixClassMap.get(234, 1197);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(1197, this);
            return;
        }
        // A null target means unbind already ran; the exception reports that instead of silently
        // succeeding.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vToolBarBg = null;
        t.vToolbar = null;
        t.vSearch = null;
        t.vSearchIcon = null;
        t.vHongbaoIcon = null;
        t.vCollectContainer = null;
        t.vCollectDarkIcon = null;
        t.vCollectIcon = null;
        t.vCollectNotice = null;
        this.target = null;
    }
}
