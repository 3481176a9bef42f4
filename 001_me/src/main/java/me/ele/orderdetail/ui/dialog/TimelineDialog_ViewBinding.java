/*
 * Wires a TimelineDialog to its layout. The constructor looks up the node container, scroll view
 * and cover view in the source view, and attaches a debounced click handler to the close button.
 * unbind clears those references and that listener, and a second call to unbind throws.
 */
package me.ele.orderdetail.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.orderdetail.R;

public class TimelineDialog_ViewBinding<T extends TimelineDialog> implements Unbinder {
    @UiThread
    public TimelineDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.timelineNodeContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.timeline_node_container, "field 'timelineNodeContainer'", LinearLayout.class);
        target.scrollView = (ScrollView) Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");
        view = Utils.findRequiredView(source, R.id.close_dialog_btn, "method 'onClickCloseDialog'");
        // The close button is kept so unbind can detach its listener later.
        this.view = view;
        // The debouncing listener ignores a quick second tap, so one double tap does not call
        // onClickCloseDialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCloseDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call fails here before it touches
        // cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.timelineNodeContainer = null;
        target.scrollView = null;
        target.coverView = null;

        // Removing the listener also drops the anonymous handler's hold on target.
        view.setOnClickListener(null);
        this.view = null;

        this.target = null;
    }

    /**
     * Set by the constructor and nulled by unbind, so null marks a cleared binding.
     */
    public T target;

    private View view;
}
