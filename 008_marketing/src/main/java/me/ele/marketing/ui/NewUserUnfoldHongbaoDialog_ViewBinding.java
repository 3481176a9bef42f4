/*
 * Binds the NewUserUnfoldHongbaoDialog's list, close button and title from the dialog's view tree.
 * It wires the close button to onCloseGuideBtnClick, followed by click tracking. unbind clears the
 * three fields and the close button's listener, and may run only once after construction.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.marketing.R;

public class NewUserUnfoldHongbaoDialog_ViewBinding implements Unbinder {
    private NewUserUnfoldHongbaoDialog target;

    private View viewCloseGuideBtn;

    @UiThread
    public NewUserUnfoldHongbaoDialog_ViewBinding(NewUserUnfoldHongbaoDialog target) {
        // With no root given, views are looked up under the dialog window's decor view, so the
        // content must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewUserUnfoldHongbaoDialog_ViewBinding(final NewUserUnfoldHongbaoDialog target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_close_guide, "field 'closeGuideBtn' and method 'onCloseGuideBtnClick'");
        target.closeGuideBtn = view;
        // Kept apart from the target field so unbind can still reach the button after clearing
        // target.closeGuideBtn.
        viewCloseGuideBtn = view;
        // The debouncing listener drops taps that arrive too soon after one it has already
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseGuideBtnClick();

                // A tracker error is printed and does not undo the close.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewUserUnfoldHongbaoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.closeGuideBtn = null;
        target.titleText = null;

        viewCloseGuideBtn.setOnClickListener(null);
        viewCloseGuideBtn = null;
    }
}
