/*
 * Binds an EpwdShareDialog's content text, its two share buttons, its two containers and its close
 * control, and wires four of these views to dialog methods through debouncing click listeners.
 * Each clicked view is also kept in a private field, because unbind must detach its listener
 * before dropping it. unbind clears the dialog's fields, removes every listener and nulls the
 * target, so a second unbind throws.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EpwdShareDialog_ViewBinding<T extends EpwdShareDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * These four fields keep only the views that got click listeners, so unbind can detach each
     * one; the other bound views are reached through target.
     */
    private View closeDialogView;
    private View goEpwdQQView;
    private View goEpwdWXView;
    private View goWxqqContainerView;
    public T target;

    static {
        ReportUtil.addClassCallTime(673551174);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public EpwdShareDialog_ViewBinding(final T target, View source) {
        this.target = target;
        target.epwdContent = Utils.findRequiredViewAsType(source, R.id.epwd_content, "field 'epwdContent'", TextView.class);
        target.goWXQQ = Utils.findRequiredViewAsType(source, R.id.go_wxqq, "field 'goWXQQ'", TextView.class);
        // The view is looked up once and then cast, because the same view is stored in the dialog
        // field, kept for unbind and given a listener; the description names both the field and
        // the method for the error raised when the view is missing.
        View view = Utils.findRequiredView(source, R.id.go_epwd_wx, "field 'goEpwdWX' and method 'goEpwdWX'");
        target.goEpwdWX = Utils.castView(view, R.id.go_epwd_wx, "field 'goEpwdWX'", TextView.class);
        this.goEpwdWXView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, clickedView});
                } else {
                    target.goEpwdWX();
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.go_epwd_qq, "field 'goEpwdQQ' and method 'goEpwdQQ'");
        target.goEpwdQQ = Utils.castView(view2, R.id.go_epwd_qq, "field 'goEpwdQQ'", TextView.class);
        this.goEpwdQQView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, clickedView});
                } else {
                    target.goEpwdQQ();
                }
            }
        });
        // The container binds to field goWxqqContainer, but its click calls target.goWXQQ(), a
        // method that shares its name with the goWXQQ text field bound above.
        View view3 = Utils.findRequiredView(source, R.id.go_wxqq_container, "field 'goWxqqContainer' and method 'goWXQQ'");
        target.goWxqqContainer = Utils.castView(view3, R.id.go_wxqq_container, "field 'goWxqqContainer'", LinearLayout.class);
        this.goWxqqContainerView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, clickedView});
                } else {
                    target.goWXQQ();
                }
            }
        });
        target.goEpwdContainer = Utils.findRequiredViewAsType(source, R.id.go_epwd_container, "field 'goEpwdContainer'", LinearLayout.class);
        // close_dialog has a click method but no field, so the view is kept only in
        // closeDialogView for unbind.
        View view4 = Utils.findRequiredView(source, R.id.close_dialog, "method 'onClickCloseDialog'");
        this.closeDialogView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("afe1748e", new Object[]{this, clickedView});
                } else {
                    target.onClickCloseDialog();
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("92e5a7dd", new Object[]{this});
            return;
        }
        // Dialog fields are cleared first, then each listener is removed before its view reference
        // is dropped, and target is nulled last.
        T target = this.target;
        if (target != null) {
            target.epwdContent = null;
            target.goWXQQ = null;
            target.goEpwdWX = null;
            target.goEpwdQQ = null;
            target.goWxqqContainer = null;
            target.goEpwdContainer = null;
            this.goEpwdWXView.setOnClickListener(null);
            this.goEpwdWXView = null;
            this.goEpwdQQView.setOnClickListener(null);
            this.goEpwdQQView = null;
            this.goWxqqContainerView.setOnClickListener(null);
            this.goWxqqContainerView = null;
            this.closeDialogView.setOnClickListener(null);
            this.closeDialogView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
