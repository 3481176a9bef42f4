/*
 * Binds the out-of-scope header's logo image, content text and bottom divider to the target, and
 * clears all three on unbind. unbind works once, and defers to $ipChange when that is set.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchShopOutScopeHeaderView_ViewBinding<T extends SearchShopOutScopeHeaderView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(877014839);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchShopOutScopeHeaderView_ViewBinding(T target, View source) {
        this.target = target;
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        // dividerBottom is fetched as a plain View with no type check, so any view at
        // divider_bottom is accepted. logo and content must be an ImageView and a TextView, or the
        // constructor throws.
        target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.logo = null;
            target.content = null;
            target.dividerBottom = null;
            // Clearing target after the three fields is what makes a second unbind throw.
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
