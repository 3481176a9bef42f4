/*
 * Binds the close image view of a CateTabCloseLayout through ButterKnife and releases it again in
 * unbind. The constructor must run first. Unbind then clears the field and the target, but when
 * the static $ipChange hook is set, the call is handed to that hook instead.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CateTabCloseLayout_ViewBinding<T extends CateTabCloseLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1825902833);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CateTabCloseLayout_ViewBinding(T t, View view) {
        this.target = t;
        // ButterKnife throws if img_close is missing or is not an ImageView, so the inflated
        // layout must contain it.
        t.mImgClose = Utils.findRequiredViewAsType(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.mImgClose = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
