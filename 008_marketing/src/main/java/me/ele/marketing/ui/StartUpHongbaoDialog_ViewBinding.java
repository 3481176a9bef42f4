/*
 * Binds StartUpHongbaoDialog's seven view fields to views in the dialog layout. It also wires the
 * header and close views to onClickHeader and onCloseClick through debouncing listeners, and each
 * listener reports the click to ClickTracker afterwards. unbind clears the fields and both
 * listeners and works only once.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.marketing.R;

public class StartUpHongbaoDialog_ViewBinding implements Unbinder {
    private StartUpHongbaoDialog target;

    /**
     * Held only so unbind can remove the click listeners set on them.
     */
    private View headerView;
    private View closeView;

    @UiThread
    public StartUpHongbaoDialog_ViewBinding(StartUpHongbaoDialog target, View source) {
        this.target = target;

        target.hongbaoBackground = Utils.findRequiredView(source, R.id.startup_hongbao_background, "field 'hongbaoBackground'");
        View view;
        // The header view is looked up once and used both as the hongbaoHeader field, after a
        // checked cast to ImageView, and as the click target.
        view = Utils.findRequiredView(source, R.id.hongbao_header, "field 'hongbaoHeader' and method 'onClickHeader'");
        target.hongbaoHeader = Utils.castView(view, R.id.hongbao_header, "field 'hongbaoHeader'", ImageView.class);
        headerView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap runs onClickHeader once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClickHeader();
                // Tracking runs after the handler, and any exception it throws is printed and
                // swallowed, so tracking never breaks the click.
                try {
                    ClickTracker.trackClick(clickView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.hongbaoTitle = Utils.findRequiredViewAsType(source, R.id.startup_hongbao_title, "field 'hongbaoTitle'", TextView.class);
        target.hongbaoSubtitle = Utils.findRequiredViewAsType(source, R.id.startup_hongbao_subtitle, "field 'hongbaoSubtitle'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.hongbaoContainer = Utils.findRequiredViewAsType(source, R.id.dialog_startup_hongbao_container, "field 'hongbaoContainer'", LinearLayout.class);
        target.hongbaoBottomMask = Utils.findRequiredViewAsType(source, R.id.dialog_startup_hongbao_bottom_mask, "field 'hongbaoBottomMask'", ImageView.class);
        // The close view is not stored on target; only its click listener is set.
        view = Utils.findRequiredView(source, R.id.dialog_startup_hongbao_close, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCloseClick();
                try {
                    ClickTracker.trackClick(clickView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StartUpHongbaoDialog target = this.target;
        // target is cleared first, so a repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hongbaoBackground = null;
        target.hongbaoHeader = null;
        target.hongbaoTitle = null;
        target.hongbaoSubtitle = null;
        target.scrollView = null;
        target.hongbaoContainer = null;
        target.hongbaoBottomMask = null;

        // Listeners are removed so the views no longer call into the dialog after unbind.
        headerView.setOnClickListener(null);
        headerView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
