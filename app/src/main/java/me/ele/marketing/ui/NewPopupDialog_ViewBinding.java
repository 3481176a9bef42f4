/*
 * Connects a NewPopupDialog to its layout. The constructor finds the close button, background
 * image and detail button in source, and stores the first two in the dialog's fields. It routes
 * clicks on both buttons to onCloseBtnClick and onDetailBtnClick through debouncing listeners. It
 * keeps its own references to the two button views so unbind can detach their listeners. unbind
 * then clears the dialog's fields and every reference held here.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.marketing.R;

public class NewPopupDialog_ViewBinding<T extends NewPopupDialog> implements Unbinder {

    public T target;

    public View closeButtonView;
    public View detailButtonView;

    @UiThread
    public NewPopupDialog_ViewBinding(final T target, View source) {

        this.target = target;

        View view;
        // The description string names the field and method that need this id; ButterKnife puts it
        // in the error it raises when the view is absent.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeBtn' and method 'onCloseBtnClick'");
        target.closeBtn = Utils.castView(view, R.id.btn_close, "field 'closeBtn'", ImageView.class);
        this.closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onCloseBtnClick();
            }
        });
        // Only the background image is stored here; it has no click handler, so no view reference
        // is kept for it.
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.img_popup_background, "field 'backgroundImage'", ImageView.class);
        // The detail button has a click method but no field in the dialog, so only this binding
        // holds its view.
        view = Utils.findRequiredView(source, R.id.btn_look_detail, "method 'onDetailBtnClick'");
        this.detailButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onDetailBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call reaches this throw.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.closeBtn = null;
        target.backgroundImage = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the dialog.
        this.closeButtonView.setOnClickListener(null);
        this.closeButtonView = null;
        this.detailButtonView.setOnClickListener(null);
        this.detailButtonView = null;

        this.target = null;
    }

}
