/*
 * Binds the PopupDialog's close button and background image from its view tree. It wires the close
 * and detail buttons to onCloseBtnClick and onDetailBtnClick, each followed by click tracking. The
 * detail button sets no field, only a listener. unbind nulls both fields and removes both
 * listeners, and throws if run twice.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import me.ele.ClickTracker;
import me.ele.marketing.R;

public class PopupDialog_ViewBinding implements Unbinder {
    private PopupDialog target;

    private View viewCloseBtn;
    private View viewLookDetail;

    @UiThread
    public PopupDialog_ViewBinding(PopupDialog target) {
        // Looks views up under the dialog window's decor view, which holds the content once
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PopupDialog_ViewBinding(final PopupDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeBtn' and method 'onCloseBtnClick'");
        // castView throws if the btn_close view is not an ImageView.
        target.closeBtn = Utils.castView(view, R.id.btn_close, "field 'closeBtn'", ImageView.class);
        // The raw view is kept so unbind can detach the listener after closeBtn is nulled.
        viewCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseBtnClick();

                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.img_popup_background, "field 'backgroundImage'", SimpleDraweeView.class);
        // Only the click method needs this view, so the description names no field.
        view = Utils.findRequiredView(source, R.id.btn_look_detail, "method 'onDetailBtnClick'");
        viewLookDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDetailBtnClick();

                // Tracker errors are printed and don't affect the handler that has already run.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PopupDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeBtn = null;
        target.backgroundImage = null;

        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
        viewLookDetail.setOnClickListener(null);
        viewLookDetail = null;
    }
}
