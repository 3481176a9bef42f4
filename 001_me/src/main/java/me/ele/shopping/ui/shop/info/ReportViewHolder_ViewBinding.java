/*
 * Binds a ReportViewHolder to its view. The constructor looks up the required clickable view,
 * keeps it, and sets a debouncing click listener that calls the holder's onReportOrSuggestClick;
 * unbind removes that listener and drops both references. Unbind may run only once, since target
 * is cleared and a second call throws.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReportViewHolder_ViewBinding<T extends ReportViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View reportView;

    static {
        ReportUtil.addClassCallTime(-534292438);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ReportViewHolder_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView fails with the given description if the id is not in source, so a
        // layout without this view breaks at bind time rather than on click.
        View view = Utils.findRequiredView(source, 2131299935, "method 'onReportOrSuggestClick'");
        // Kept so that unbind can detach the listener from the same view.
        this.reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
                    return;
                }
                target.onReportOrSuggestClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Removing the listener stops the view from holding the anonymous listener, which captures
        // target.
        this.reportView.setOnClickListener(null);
        this.reportView = null;
        this.target = null;
    }
}
