/*
 * Binds two child views of a source view into an XSearchLayout's fields and clears them again. The
 * constructor looks up the loading container and the filter title by id and stores the target;
 * unbind nulls both fields and then the target, so it may run only once per binding.
 */
package me.ele.search.xsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XSearchLayout_ViewBinding<T extends XSearchLayout> implements Unbinder {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-310609859);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public XSearchLayout_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when this id is missing or of
        // another type.
        target.vLoadingLayout = Utils.findRequiredViewAsType(source, R.id.x_search_loading_container, "field 'vLoadingLayout'", FrameLayout.class);
        target.vClearFilter = Utils.findRequiredViewAsType(source, R.id.tv_x_toolbar_filter_title, "field 'vClearFilter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;

        // When the static hook is set, the call is forwarded with the method signature and this,
        // and nothing is cleared here.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws rather than passing
            // silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.vLoadingLayout = null;
            target.vClearFilter = null;

            // Clearing the target last is what lets a repeated unbind be detected above.
            this.target = null;
        }
    }

}
