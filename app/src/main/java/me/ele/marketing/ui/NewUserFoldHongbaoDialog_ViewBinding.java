/*
 * Binds NewUserFoldHongbaoDialog's close button and new-user image by looking them up in a root
 * view. It assigns them to the dialog's fields and attaches debouncing click listeners that call
 * onCloseGuideBtnClick and onNewUserImgClick. The listened views are kept so that unbind can
 * remove the listeners and clear the fields. unbind works once; a second call throws.
 */
package me.ele.marketing.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;

public class NewUserFoldHongbaoDialog_ViewBinding implements Unbinder {
    private NewUserFoldHongbaoDialog target;

    private View closeGuideBtnView;

    private View imageNewUserView;

    public NewUserFoldHongbaoDialog_ViewBinding(NewUserFoldHongbaoDialog target) {
        // Uses the window's decor view as the root, so the dialog's content view must already be
        // set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public NewUserFoldHongbaoDialog_ViewBinding(final NewUserFoldHongbaoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.marketing_close_guide_btn, "field 'closeGuideBtn' and method 'onCloseGuideBtnClick'");
        target.closeGuideBtn = Utils.castView(view, R.id.marketing_close_guide_btn, "field 'closeGuideBtn'", ImageView.class);
        // Kept so unbind can remove the listener from this exact view.
        closeGuideBtnView = view;
        // DebouncingOnClickListener drops clicks that arrive back to back, so a quick double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseGuideBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.marketing_new_user, "field 'imageNewUser' and method 'onNewUserImgClick'");
        target.imageNewUser = Utils.castView(view, R.id.marketing_new_user, "field 'imageNewUser'", ImageView.class);
        imageNewUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewUserImgClick();
            }
        });
    }

    @Override
    public void unbind() {
        NewUserFoldHongbaoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the other fields is what makes a second unbind hit the exception
        // above.
        this.target = null;

        target.closeGuideBtn = null;
        target.imageNewUser = null;

        // Removing the listeners drops the anonymous classes' hold on the dialog.
        closeGuideBtnView.setOnClickListener(null);
        closeGuideBtnView = null;
        imageNewUserView.setOnClickListener(null);
        imageNewUserView = null;
    }
}
