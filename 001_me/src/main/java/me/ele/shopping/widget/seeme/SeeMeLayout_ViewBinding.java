/*
 * Attaches three views, looked up by id in a source view, to the fields of a SeeMeLayout target,
 * and clears them again on unbind. The constructor fetches each required view and casts it to its
 * field type. unbind nulls those fields and the target reference, so a second call throws. When
 * the $ipChange hook is set, unbind hands the call to the hook and clears nothing itself.
 */
package me.ele.shopping.widget.seeme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;
import me.ele.shopping.widget.EleViewSwitcher;

public class SeeMeLayout_ViewBinding<T extends SeeMeLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(800601958);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SeeMeLayout_ViewBinding(T target, View source) {
        this.target = target;
        // The last argument of each lookup names the field, so a missing or wrongly typed view
        // fails with that field in the message.
        target.mEleImageView = Utils.findRequiredViewAsType(source, R.id.see_me_image1, "field 'mEleImageView'", EleImageView.class);
        target.mEleViewSwitcher = Utils.findRequiredViewAsType(source, R.id.see_me_switcher, "field 'mEleViewSwitcher'", EleViewSwitcher.class);
        target.mBg = Utils.findRequiredViewAsType(source, R.id.ll_see_me_parent, "field 'mBg'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // A non-null hook takes over, and the fields and target stay set.
        if (ipChange != null) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t != null) {
            t.mEleImageView = null;
            t.mEleViewSwitcher = null;
            t.mBg = null;
            this.target = null;
            return;
        }
        // Reached only when target is already null, which is when unbind has run before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
