/*
 * Attaches a FavoredFragment's tab strip and ViewPager, found under a root view, and detaches them
 * on unbind. unbind must run at most once per binding: it nulls both fields and target, and a
 * repeat call throws. A non-null static $ipChange hook takes over unbind entirely.
 */
package me.ele.shopping.ui.favor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class FavoredFragment_ViewBinding<T extends FavoredFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-296304063);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FavoredFragment_ViewBinding(T target, View source) {
        this.target = target;
        // The tab strip is looked up as DeliciousRelativeLayout, so findRequiredViewAsType throws
        // if the tablayout id resolves to a view of another class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", DeliciousRelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            T target = this.target;
            target.tabLayout = null;
            target.viewPager = null;
            this.target = null;
        }
    }
}
