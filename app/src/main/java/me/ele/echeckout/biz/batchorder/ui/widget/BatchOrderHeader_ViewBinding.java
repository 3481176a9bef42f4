/*
 * Connects a BatchOrderHeader to the views inside a source view. The constructor looks up the back
 * icon, title and divider by id and stores them in the header's public fields. It also gives the
 * back icon a debouncing click listener that calls target.onClickBack. unbind reverses this by
 * clearing those fields and the listener, and it may run only once per binding.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BatchOrderHeader_ViewBinding<T extends BatchOrderHeader> implements Unbinder {

    public static transient volatile IpChange $ipChange;
    /**
     * Null after unbind; unbind treats a null target as proof that the bindings were already
     * cleared.
     */
    public T target;
    /**
     * Kept only so unbind can detach the click listener from the same view it was set on.
     */
    private View backView;

    static {
        ReportUtil.addClassCallTime(1252957701);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public BatchOrderHeader_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent. The description names both the field and
        // the click method, so the failure says what was being bound.
        View view = Utils.findRequiredView(source, 2131301288, "field 'toolbarBackView' and method 'onClickBack'");
        target.toolbarBackView = Utils.castView(view, 2131301288, "field 'toolbarBackView'", ImageView.class);
        this.backView = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself, so a rapid
        // double tap reaches onClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickBack();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                }
            }
        });
        target.titleMakeOrder = Utils.findRequiredViewAsType(source, 2131301270, "field 'titleMakeOrder'", TextView.class);
        target.titleDivider = Utils.findRequiredViewAsType(source, 2131301263, "field 'titleDivider'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                // A second unbind ends here, because the first one set target to null.
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.toolbarBackView = null;
            t.titleMakeOrder = null;
            t.titleDivider = null;
            // Removing the listener drops the anonymous class's captured reference to target, so
            // the view no longer keeps the header reachable.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
