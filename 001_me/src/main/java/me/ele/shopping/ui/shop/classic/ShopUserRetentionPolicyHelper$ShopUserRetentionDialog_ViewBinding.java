/*
 * Wires a ShopUserRetentionDialog to its content view. It fills the title, container and two
 * button fields by id and routes clicks on the two buttons to the dialog's cancelClick and
 * confirmClick. The binding keeps its own references to the button views so that unbind() can
 * detach their listeners after it has nulled the dialog's fields. unbind() then drops target, and
 * a second call throws.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class ShopUserRetentionPolicyHelper$ShopUserRetentionDialog_ViewBinding<T extends ShopUserRetentionPolicyHelper.ShopUserRetentionDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept so that unbind() can remove the listener; the dialog's own vCancelBtn field is nulled
     * first and cannot be used for that.
     */
    private View cancelBtnView;
    private View confirmBtnView;

    @UiThread
    public ShopUserRetentionPolicyHelper$ShopUserRetentionDialog_ViewBinding(T target, View source) {
        this.target = target;
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.z6, "field 'vTitle'", TextView.class);
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.uk, "field 'vContainer'", ViewGroup.class);
        // A single lookup serves both the field and the click handler; castView then checks that
        // the found view is a RoundButton.
        View view = Utils.findRequiredView(source, R.id.vv, "field 'vCancelBtn' and method 'cancelClick'");
        target.vCancelBtn = Utils.castView(view, R.id.vv, "field 'vCancelBtn'", RoundButton.class);
        this.cancelBtnView = view;
        // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
        // fast double tap reaches cancelClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                // A patch dispatcher in $ipChange takes over the click instead of the dialog.
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                target.cancelClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.x5, "field 'vConfirmBtn' and method 'confirmClick'");
        target.vConfirmBtn = Utils.castView(view, R.id.x5, "field 'vConfirmBtn'", RoundButton.class);
        this.confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                target.confirmClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vTitle = null;
        target.vContainer = null;
        target.vCancelBtn = null;
        target.vConfirmBtn = null;
        // Clearing the listeners stops the button views from holding the anonymous listeners,
        // which capture target.
        this.cancelBtnView.setOnClickListener(null);
        this.cancelBtnView = null;
        this.confirmBtnView.setOnClickListener(null);
        this.confirmBtnView = null;
        this.target = null;
    }
}
