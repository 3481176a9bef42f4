/*
 * Fills three view fields of an IMButtonV3 from a source view when constructed, and clears them on
 * unbind, which may run only once per binding.
 */
package me.ele.order.ui.detail.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMButtonV3_ViewBinding<T extends IMButtonV3> implements Unbinder {
    /**
     * When set, unbind hands the call to this object and returns without clearing any field.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1667943867);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public IMButtonV3_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the view under that ID is missing or of another type, so
        // construction fails rather than leaving a field null.
        target.textView = Utils.findRequiredViewAsType(source, 2131301402, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, 2131298481, "field 'imageView'", ImageView.class);
        target.bubbleView = Utils.findRequiredViewAsType(source, 2131301421, "field 'bubbleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.textView = null;
        t.imageView = null;
        t.bubbleView = null;
        // Clearing the target is what the check above uses to detect a repeat call.
        this.target = null;
    }
}
