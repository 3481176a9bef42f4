/*
 * Connects the dialog to its layout. The constructor finds the container, title, hongbao and open
 * views as their required types and stores them in the dialog's fields. It wires clicks on the
 * close view through a debouncing listener to onClickClose. Only the close view is kept here,
 * because it is the only one given a listener at this point; the open button's listener is set by
 * the dialog itself.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.marketing.R;

public class TaobaoVipDialog_ViewBinding<T extends TaobaoVipDialog> implements Unbinder {

    public T target;

    public View closeButtonView;

    @UiThread
    public TaobaoVipDialog_ViewBinding(final T target, View source) {

        this.target = target;

        View view;
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'",
                ViewGroup.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'",
                TextView.class);
        target.vHongbao = Utils.findRequiredViewAsType(source, R.id.hongbao, "field 'vHongbao'",
                TextView.class);
        target.vButton = Utils.findRequiredViewAsType(source, R.id.open, "field 'vButton'",
                TextView.class);
        // The close view has no field in the dialog, so this binding holds its only reference.
        view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickClose(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so calling it twice throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.vContainer = null;
        target.vTitle = null;
        target.vHongbao = null;
        target.vButton = null;

        // The listener is removed before the reference is dropped, so later clicks no longer reach
        // the dialog.
        this.closeButtonView.setOnClickListener(null);
        this.closeButtonView = null;

        this.target = null;
    }

}
