/*
 * Binds a MarkerView's message text and marker icon from a source view, and sends clicks on the
 * message to the view's onInfoWindowClick and then to ClickTracker. The binding keeps the clicked
 * view so that unbind can detach the listener and clear both fields.
 */
package me.ele.order.ui.detail.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class MarkerView_ViewBinding implements Unbinder {
    private MarkerView target;

    private View messageClickView;

    @UiThread
    public MarkerView_ViewBinding(MarkerView target) {
        // Uses the marker itself as the root that the bound child views are searched under.
        this(target, target);
    }

    @UiThread
    public MarkerView_ViewBinding(final MarkerView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.message, "field 'messageView' and method 'onInfoWindowClick'");
        target.messageView = Utils.castView(view, R.id.message, "field 'messageView'", TextView.class);
        // The clickable view is kept separately because unbind must remove its listener after the
        // target's fields are nulled.
        messageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfoWindowClick();
                // Tracking runs only after the marker's own handler, and any exception from it is
                // printed rather than rethrown, so a tracking failure cannot escape the click.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.markerIconView = Utils.findRequiredViewAsType(source, R.id.marker_icon, "field 'markerIconView'", PasteSimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarkerView target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageView = null;
        target.markerIconView = null;

        messageClickView.setOnClickListener(null);
        messageClickView = null;
    }
}
