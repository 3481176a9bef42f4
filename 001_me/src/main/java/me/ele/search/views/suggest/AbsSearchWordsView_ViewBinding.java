/*
 * Binds the single SearchHistoryView field of an AbsSearchWordsView by id and clears it on unbind.
 * Because the generic bound is AbsSearchWordsView, the same binding serves any subclass whose
 * layout has that id. Unbind nulls the field and the target once and throws on a second call.
 */
package me.ele.search.views.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AbsSearchWordsView_ViewBinding<T extends AbsSearchWordsView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1936996096);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AbsSearchWordsView_ViewBinding(T target, View source) {
        this.target = target;
        target.vHistoryView = Utils.findRequiredViewAsType(source, 2131300153, "field 'vHistoryView'", SearchHistoryView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local path runs only when no IpChange is installed; otherwise ipc$dispatch receives
        // this binding under the unbind signature.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vHistoryView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
