/*
 * Binds a FirstOrderHongbaoDialog to its views. The one-argument constructor searches from the
 * dialog window's decor view, so the content view must already be set. The close button is stored
 * in closeBtn and gets a debounced listener that calls onCloseBtnClick and then ClickTracker.
 * hongbaoGroup is looked up as a LinearLayout. unbind clears both fields and the listener, and it
 * works only once.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class FirstOrderHongbaoDialog_ViewBinding implements Unbinder {
    private FirstOrderHongbaoDialog target;

    private View closeView;

    @UiThread
    public FirstOrderHongbaoDialog_ViewBinding(FirstOrderHongbaoDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public FirstOrderHongbaoDialog_ViewBinding(final FirstOrderHongbaoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if btn_close is missing from the source, so closeBtn is never
        // silently left null.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeBtn' and method 'onCloseBtnClick'");
        target.closeBtn = Utils.castView(view, R.id.btn_close, "field 'closeBtn'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseBtnClick();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        target.hongbaoGroup = Utils.findRequiredViewAsType(source, R.id.hongbao_group, "field 'hongbaoGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstOrderHongbaoDialog target = this.target;
        // A second unbind throws here, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeBtn = null;
        target.hongbaoGroup = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
