/*
 * Binds the child views of SpdNavigatorLayoutV90 by id, using Butter Knife. The constructor finds
 * each required view in source and stores it in the matching field on target, with typed lookups
 * for the fields that need a specific class. unbind nulls those fields and the target reference,
 * so a second unbind is rejected.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopdetail.R;

public class SpdNavigatorLayoutV90_ViewBinding<T extends SpdNavigatorLayoutV90> implements Unbinder {
    public T target;

    @UiThread
    public SpdNavigatorLayoutV90_ViewBinding(T target, View source) {
        // The returned value is ignored here; binding goes ahead regardless.
        InstantFixClassMap.get(1009, 5332);
        this.target = target;

        // The required-view lookups throw IllegalStateException, naming the field, when an id is
        // absent; the typed variants also cast to the given class.
        target.vToolBarBg = Utils.findRequiredView(source, R.id.tool_bar_bg, "field 'vToolBarBg'");
        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
        target.vSearch = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'vSearch'", RoundRectView.class);
        target.vSearchIcon = Utils.findRequiredView(source, R.id.search_icon_view, "field 'vSearchIcon'");
        target.vHongbaoIcon = Utils.findRequiredViewAsType(source, R.id.hongbao_icon_view, "field 'vHongbaoIcon'", ImageView.class);
        target.vCollectContainer = Utils.findRequiredView(source, R.id.collect_container, "field 'vCollectContainer'");
        target.vCollectDarkIcon = Utils.findRequiredViewAsType(source, R.id.collect_dark_icon_view, "field 'vCollectDarkIcon'", TextView.class);
        target.vCollectIcon = Utils.findRequiredViewAsType(source, R.id.collect_icon_view, "field 'vCollectIcon'", TextView.class);
        target.vCollectNotice = Utils.findRequiredView(source, R.id.favor_notice, "field 'vCollectNotice'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a change object is returned, unbind hands off to it and returns without clearing
        // any field.
        IncrementalChange change = InstantFixClassMap.get(1009, 5333);
        if (change != null) {
            change._access$dispatch(5333, this);
            return;
        }
        T target = this.target;
        // A null target means bindings were already cleared, so a repeated unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vToolBarBg = null;
        target.vToolbar = null;
        target.vSearch = null;
        target.vSearchIcon = null;
        target.vHongbaoIcon = null;
        target.vCollectContainer = null;
        target.vCollectDarkIcon = null;
        target.vCollectIcon = null;
        target.vCollectNotice = null;

        // Dropping the target both releases the layout and marks this binder as used.
        this.target = null;
    }
}
