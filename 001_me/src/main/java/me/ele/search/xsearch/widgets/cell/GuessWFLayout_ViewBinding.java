/*
 * Binds the title text and food list of a GuessWFLayout to child views found by id under a source
 * view, and sets those references back to null on unbind. The constructor fills both fields at
 * once, and unbind may run only once, since a second call throws.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GuessWFLayout_ViewBinding<T extends GuessWFLayout> implements Unbinder {
    /**
     * When this static hook is non-null, unbind hands the call to it and skips all of the local
     * clearing.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1283367026);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public GuessWFLayout_ViewBinding(T target, View source) {
        // Kept so that unbind knows which layout to clear; it becomes null afterwards to mark the
        // binding as released.
        this.target = target;


        // Each lookup fails with an error naming the quoted field if the id is missing or the view
        // there has a different type.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.search_guess_what_title, "field 'vTitle'", TextView.class);
        target.vFoodList = Utils.findRequiredViewAsType(source, R.id.search_guess_food, "field 'vFoodList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vTitle = null;
        target.vFoodList = null;

        this.target = null;
    }
}
