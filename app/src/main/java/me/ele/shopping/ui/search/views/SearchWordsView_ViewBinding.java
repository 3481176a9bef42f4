/*
 * Butter Knife binding for SearchWordsView: the constructor looks up the two required child views
 * in source by id and assigns them to the target's fields, and unbind() clears those fields and
 * drops the target reference.
 */
package me.ele.shopping.ui.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class SearchWordsView_ViewBinding<T extends SearchWordsView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(2143053531);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchWordsView_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name is used in that error message.
        target.historyView = (SearchHistoryView) Utils.findRequiredViewAsType(source, R.id.history_view, "field 'historyView'", SearchHistoryView.class);
        target.mostSearchWordsView = (MostSearchWordsView) Utils.findRequiredViewAsType(source, R.id.most_search_word_view, "field 'mostSearchWordsView'", MostSearchWordsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.historyView = null;
        target.mostSearchWordsView = null;

        // Dropping the reference is what makes any later unbind fail the check above.
        this.target = null;
    }
}
