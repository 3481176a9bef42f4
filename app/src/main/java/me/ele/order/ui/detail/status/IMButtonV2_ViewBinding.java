/*
 * Fills the text, icon and unread-bubble fields of an IMButtonV2 from views under source, and
 * unbind() sets those fields back to null. There are no listeners, so unbind only clears fields
 * and the target, and calling it twice throws. Both methods defer to the static $ipChange hook
 * when it is set.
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

import me.ele.order.R;

public class IMButtonV2_ViewBinding<T extends IMButtonV2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1374540860);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public IMButtonV2_ViewBinding(T target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'imageView'", ImageView.class);
        // The unread bubble must be a TextView, and findRequiredViewAsType throws if
        // R.id.unread_tip_new is missing or of another type.
        target.bubbleView = Utils.findRequiredViewAsType(source, R.id.unread_tip_new, "field 'bubbleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target != null) {
                target.textView = null;
                target.imageView = null;
                target.bubbleView = null;
                this.target = null;
                return;
            }
            // Reached when target is already null, meaning unbind() has run before.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
