/*
 * Binds the hotWordsContainer FlowLayout of an AbsSearchGuessView by id under the source view and
 * nulls it on unbind. Binding happens in the constructor on the UI thread. Unbind may run once;
 * after that target is null and another call throws IllegalStateException.
 */
package me.ele.search.views.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.FlowLayout;

public class AbsSearchGuessView_ViewBinding<T extends AbsSearchGuessView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(714419758);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AbsSearchGuessView_ViewBinding(T target, View source) {
        this.target = target;
        // The cast to FlowLayout is checked by findRequiredViewAsType, so a view of another type
        // at this id fails here with the field name in the message.
        target.hotWordsContainer = Utils.findRequiredViewAsType(source, 2131298230, "field 'hotWordsContainer'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.hotWordsContainer = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
