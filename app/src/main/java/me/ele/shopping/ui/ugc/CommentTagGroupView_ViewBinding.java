/*
 * Binds three views of a CommentTagGroupView to its fields and clears them again. The constructor
 * looks up each required view in source by id and casts it to the field's type. unbind nulls the
 * same three fields and then the target reference, so a binding can be released only once. When
 * $ipChange is set, unbind is forwarded to it, but the constructor always binds directly.
 */
package me.ele.shopping.ui.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.FlowLayout;

public class CommentTagGroupView_ViewBinding<T extends CommentTagGroupView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(2078852112);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CommentTagGroupView_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the view is missing or has a different type, and the
        // quoted text names the field in that error.
        target.commentLayout = Utils.findRequiredViewAsType(source, 2131297251, "field 'commentLayout'", FlowLayout.class);
        target.contentOnlyCheckBox = Utils.findRequiredViewAsType(source, 2131297319, "field 'contentOnlyCheckBox'", LinearLayout.class);
        target.contentOnlyCheckBoxIcon = Utils.findRequiredViewAsType(source, 2131297320, "field 'contentOnlyCheckBoxIcon'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means unbind already ran.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.commentLayout = null;
            t.contentOnlyCheckBox = null;
            t.contentOnlyCheckBoxIcon = null;
            this.target = null;
            return;
        }
        // With a patch installed, the call is forwarded and none of the fields above are cleared
        // here.
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
