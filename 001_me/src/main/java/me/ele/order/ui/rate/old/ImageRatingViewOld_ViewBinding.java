/*
 * Connects an ImageRatingViewOld to its image group, add-picture and coin hint views found under a
 * root view, and later releases them. The constructor stores the target and assigns each looked-up
 * view to it. Unbind reverses this, so one binding supports a single unbind.
 */
package me.ele.order.ui.rate.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.view.ImageGroupView;

public class ImageRatingViewOld_ViewBinding<T extends ImageRatingViewOld> implements Unbinder {
    /**
     * If a dispatcher is set, unbind hands its call to it and returns without clearing anything.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-208331408);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ImageRatingViewOld_ViewBinding(T t, View view) {
        this.target = t;
        // Each required lookup throws instead of returning null when the id is missing, so a
        // constructor that completes means all three fields are set.
        t.imageGroupView = Utils.findRequiredViewAsType(view, R.id.image_gv, "field 'imageGroupView'", ImageGroupView.class);
        t.addPictureView = Utils.findRequiredView(view, R.id.add_picture, "field 'addPictureView'");
        t.coinHint = Utils.findRequiredViewAsType(view, R.id.rate_coin_hint, "field 'coinHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.imageGroupView = null;
        t.addPictureView = null;
        t.coinHint = null;
        this.target = null;
    }
}
