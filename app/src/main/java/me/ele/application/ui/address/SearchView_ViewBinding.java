/*
 * Connects a SearchView to its layout: searchEditView gets the text input and deleteIcon gets the
 * delete view. Clicks on the delete view call the target's onClickDelete with the clicked view.
 * deleteIconView keeps the same view so that unbind can remove the listener after nulling the
 * target's fields. The target is cleared last, which makes a second unbind throw.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View deleteIconView;

    static {
        ReportUtil.addClassCallTime(-1628687043);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchView_ViewBinding(final T t, View view) {
        this.target = t;
        t.searchEditView = Utils.findRequiredViewAsType(view, 2131297635, "field 'searchEditView'", EditText.class);
        // deleteIcon is typed as a plain View, so unlike searchEditView it needs no cast before it
        // is assigned and given the listener.
        View findRequiredView = Utils.findRequiredView(view, 2131297463, "field 'deleteIcon' and method 'onClickDelete'");
        t.deleteIcon = findRequiredView;
        this.deleteIconView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // The clicked view is passed through, and it is the same instance held in
                    // deleteIcon.
                    t.onClickDelete(view);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.searchEditView = null;
            t.deleteIcon = null;
            // Detaching the listener releases its captured reference to the target.
            this.deleteIconView.setOnClickListener(null);
            this.deleteIconView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
