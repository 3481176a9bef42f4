/*
 * Connects an ImageRatingView to three child views found in the supplied root and later releases
 * them. The constructor resolves each view by id and writes it into the target's public fields.
 * unbind clears exactly those fields plus its own target reference, which makes any second unbind
 * fail.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.ui.rate.adapter.view.ImageGroupView;

public class ImageRatingView_ViewBinding<T extends ImageRatingView> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1136572290);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public ImageRatingView_ViewBinding(T t, View view) {
        this.target = t;
        t.imageGroupView = Utils.findRequiredViewAsType(view, 2131298306, "field 'imageGroupView'", ImageGroupView.class);
        // addPictureView is taken as a plain View, so no cast check applies to it.
        t.addPictureView = Utils.findRequiredView(view, 2131299263, "field 'addPictureView'");
        t.coinHint = Utils.findRequiredViewAsType(view, 2131297221, "field 'coinHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The dispatched signature string identifies this method, and returning here skips the
            // field clearing entirely.
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.imageGroupView = null;
            t.addPictureView = null;
            t.coinHint = null;
            this.target = null;
            return;
        }
    }
}
