/*
 * Binds a SearchHistoryView's flow layout, clear button and title fields to child views looked up
 * by id in a source view, and clears them on unbind. The constructor fills the fields; unbind then
 * nulls them and the stored target.
 */
package me.ele.search.views.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.FlowLayout;
import me.ele.search.R;

public class SearchHistoryView_ViewBinding<T extends SearchHistoryView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1386840199);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchHistoryView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here, and the
        // quoted text names the field in that error.
        target.hotWordsContainer = Utils.findRequiredViewAsType(source, R.id.fl_search_history, "field 'hotWordsContainer'", FlowLayout.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.iv_search_clear_button, "field 'clearButton'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When $ipChange is set, the call is handed to it and none of the local clearing runs.
        if (change != null) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.hotWordsContainer = null;
        target.clearButton = null;
        target.title = null;

        // Dropping the target releases the view and makes any later unbind fail.
        this.target = null;
    }

}
