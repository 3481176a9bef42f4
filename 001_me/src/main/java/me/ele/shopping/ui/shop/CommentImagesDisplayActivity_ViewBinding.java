/*
 * Binds three views of a CommentImagesDisplayActivity, the image pager and two text views, by
 * looking each up under the source view and assigning it to the target's fields. unbind reverses
 * this by nulling all three fields and the stored target, after which a further unbind fails.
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

import me.ele.components.banner.BannerLayout;

public class CommentImagesDisplayActivity_ViewBinding<T extends CommentImagesDisplayActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1909124792);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CommentImagesDisplayActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required: a missing id or a view of another type fails here, and the
        // quoted field name identifies which one.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", BannerLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T target = this.target;
            // A null target means unbind already ran once on this binding.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.viewPager = null;
            target.title = null;
            target.description = null;
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
