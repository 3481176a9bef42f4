/*
 * Connects a PopupDialog to its views. The constructor finds the close button, which becomes a
 * field and gets a click handler, and the background image, which only becomes a field. It also
 * finds the detail view, which only gets a click handler. Clicks go through debounced listeners to
 * onCloseBtnClick and onDetailBtnClick. unbind clears everything and throws if called a second
 * time.
 */
package me.ele.marketing.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class PopupDialog_ViewBinding implements Unbinder {
    private PopupDialog target;

    private View view2131821342;

    private View view2131821710;

    public PopupDialog_ViewBinding(PopupDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public PopupDialog_ViewBinding(final PopupDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131821342, "field 'closeBtn' and method 'onCloseBtnClick'");
        // castView throws if the found view is not an ImageView.
        target.closeBtn = Utils.castView(view, 2131821342, "field 'closeBtn'", ImageView.class);
        view2131821342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseBtnClick();
            }
        });
        target.backgroundImage = Utils.findRequiredViewAsType(source, 2131821709,
                "field 'backgroundImage'", SimpleDraweeView.class);
        // The detail view has no dialog field. It is kept here only so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, 2131821710, "method 'onDetailBtnClick'");
        view2131821710 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDetailBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled before fields and listeners are cleared, so repeated calls fail
        // fast.
        PopupDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.closeBtn = null;
        target.backgroundImage = null;

        view2131821342.setOnClickListener(null);
        view2131821342 = null;
        view2131821710.setOnClickListener(null);
        view2131821710 = null;
    }
}
