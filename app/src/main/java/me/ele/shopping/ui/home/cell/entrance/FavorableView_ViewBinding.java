/*
 * Binds a FavorableView's content container, found in a source view, onto the target and clears
 * that reference again on unbind. The constructor must run first; unbind may then succeed only
 * once.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class FavorableView_ViewBinding<T extends FavorableView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1419161378);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FavorableView_ViewBinding(T target, View source) {
        this.target = target;
        // Butter Knife throws if content_container is absent or not a FrameLayout, and uses the
        // quoted field name in that error.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When the static hook is set, the call goes to it and local clearing is skipped.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind fails here because the target was nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.contentView = null;
        this.target = null;
    }
}
