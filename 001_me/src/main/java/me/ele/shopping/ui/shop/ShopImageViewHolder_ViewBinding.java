/*
 * Binds the four child views of a shop image item to fields on a ShopImageViewHolder and clears
 * them again. The constructor looks up each view by resource ID under the given root. unbind nulls
 * those same fields and the target, so it can succeed only once per binding.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class ShopImageViewHolder_ViewBinding<T extends ShopImageViewHolder> implements Unbinder {
    /**
     * When set, unbind forwards the call to this handler instead of running its own body; when
     * null, the local clearing runs.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(229104378);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopImageViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup throws an exception naming the field if the ID is absent under view or the
        // view has another type, so the layout must hold all four.
        t.picView = Utils.findRequiredViewAsType(view, R.id.pic_view, "field 'picView'", EleImageView.class);
        t.nameView = Utils.findRequiredViewAsType(view, R.id.name_view, "field 'nameView'", TextView.class);
        t.outOfUseHintView = Utils.findRequiredViewAsType(view, R.id.out_of_use, "field 'outOfUseHintView'", TextView.class);
        t.picMask = Utils.findRequiredView(view, R.id.pic_mask, "field 'picMask'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange instantRuntime = $ipChange;
        if (instantRuntime == null || !(instantRuntime instanceof IpChange)) {
            T t = this.target;
            // A second unbind finds target already null and throws rather than passing silently.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.picView = null;
            t.nameView = null;
            t.outOfUseHintView = null;
            t.picMask = null;
            this.target = null;
            return;
        }
        instantRuntime.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
