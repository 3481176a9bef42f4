/*
 * ButterKnife binding for NewUserFoldHongbaoDialog, rooted at the window's decor view. It finds
 * the close-guide button and the new-user image and stores them in the dialog's fields. It also
 * attaches debounced click listeners that call the dialog's handlers and then track the click.
 * unbind() nulls the fields, detaches both listeners, and throws if called twice.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.marketing.R;

public class NewUserFoldHongbaoDialog_ViewBinding implements Unbinder {

    private NewUserFoldHongbaoDialog target;
    private View closeGuideBtnView;
    private View imageNewUserView;

    @UiThread
    public NewUserFoldHongbaoDialog_ViewBinding(NewUserFoldHongbaoDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewUserFoldHongbaoDialog_ViewBinding(final NewUserFoldHongbaoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view is not an
        // ImageView, so a layout change fails here rather than later.
        view = Utils.findRequiredView(source, R.id.btn_close_guide, "field 'closeGuideBtn' and method 'onCloseGuideBtnClick'");
        target.closeGuideBtn = Utils.castView(view, R.id.btn_close_guide, "field 'closeGuideBtn'", ImageView.class);
        // The view is kept so that unbind() can remove its listener.
        closeGuideBtnView = view;
        closeGuideBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseGuideBtnClick();
                // Tracking failures are printed and swallowed, so the handler's effects stand.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.img_new_user, "field 'imageNewUser' and method 'onNewUserImgClick'");
        target.imageNewUser = Utils.castView(view, R.id.img_new_user, "field 'imageNewUser'", ImageView.class);
        imageNewUserView = view;
        imageNewUserView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewUserImgClick();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewUserFoldHongbaoDialog target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeGuideBtn = null;
        target.imageNewUser = null;

        closeGuideBtnView.setOnClickListener(null);
        closeGuideBtnView = null;
        imageNewUserView.setOnClickListener(null);
        imageNewUserView = null;
    }
}
