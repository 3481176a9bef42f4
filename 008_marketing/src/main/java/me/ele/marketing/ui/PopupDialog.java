/*
 * Shows a full-screen image popup chosen from the list stored under the Hawk key popups, then
 * records that it was shown. The constructor picks the first popup whose time window contains now
 * and that hasn't been shown, and prefetches its image. show displays the dialog only when that
 * image is already in the local cache; otherwise it tells navigator the dialog is finished. After
 * a successful show, the popup is marked shown and written back, so later instances pick another.
 * The close and detail buttons dismiss and report event 2170 or 2169 with the target URL.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.DialogUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.marketing.R;
import me.ele.marketing.biz.model.Popup;
import me.ele.marketing.route.DialogFlowRouter;

public class PopupDialog extends Dialog {

    public static final int IMAGE_WIDTH = 350;
    public static final int IMAGE_HEIGHT = 450;
    private Activity activity;

    @BindView(R.id.new_food_icon_view)
    protected SimpleDraweeView backgroundImage;
    @Inject
    protected ActivityRouter2 navigator;
    @BindView(R.id.image_container)
    protected ImageView closeBtn;

    private Popup popup;
    private ImageUrlBuilder imageRequest;
    private String pageName;

    public PopupDialog(Activity activity) {
        super(activity, R.style.PopupDialogStyle);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_popup);
        this.activity = activity;

        // Chosen before binding. It is null when no stored popup is both active and unshown, which
        // leaves imageRequest null.
        popup = findValidPopup();
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);

        ViewUtils.expandTouchArea(closeBtn, 20);

        if (popup != null) {
            // The request is kept so show can look up the cached file for the same hash and size.
            imageRequest = ImageUrlBuilder.fromHash(popup.getImageHash())
                    .width(IMAGE_WIDTH)
                    .height(IMAGE_HEIGHT);
            ImageLoader.getInstance().load(imageRequest).prefetch();
        }

        if (activity instanceof BaseActivity) {
            pageName = ((BaseActivity) activity).getPageName();
        } else {
            pageName = "";
        }
    }

    @Override
    public void show() {
        File imageFile = getCachedImageFile();

        // A null popup or a missing cached file skips showing and goes to onDialogFinished, so the
        // dialog flow continues.
        if (imageFile != null && imageFile.exists()) {
            // Any exception while building, showing, saving or tracking is ignored, and
            // onDialogFinished is then not called.
            try {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.fromFile(imageFile))
                        .setAutoPlayAnimations(true)
                        .build();
                backgroundImage.setController(controller);
                super.show();

                popup.setHasShown(true);
                savePopup(popup);

                TrackUtils.trackPageView(PopupDialog.class, pageName, null);
            } catch (Exception ignore) {
            }
        } else {
            navigator.onDialogFinished(getContext());
        }
    }

    private Popup findValidPopup() {
        List<Popup> popups = Hawk.get("popups", Collections.emptyList());
        for (Popup p : popups) {
            if (isActive(p) && !p.isHasShown()) {
                return p;
            }
        }
        return null;
    }

    private void savePopup(Popup popup) {
        // Replaces the first stored popup with the same image hash. With no match, or nothing
        // stored, the list is written back unchanged.
        List<Popup> popups = Hawk.get("popups", Collections.emptyList());
        for (int i = 0; i < popups.size(); i++) {
            Popup p = popups.get(i);
            if (TextUtils.equals(p.getImageHash(), popup.getImageHash())) {
                popups.set(i, popup);
                break;
            }
        }
        Hawk.put("popups", popups);
    }

    private File getCachedImageFile() {
        return imageRequest == null ? null : ImageLoader.getCachedFile(imageRequest);
    }

    // start and end times are in seconds
    private boolean isActive(Popup popup) {
        boolean active = false;
        if (popup != null) {
            long now = System.currentTimeMillis() / 1000;
            // Both bounds are exclusive: with start 1000 and end 2000, a now of 1500 is active,
            // while 1000 and 2000 are not.
            if (now > popup.getStartDatetime() && popup.getEndDatetime() > now) {
                active = true;
            }
        }
        return active;
    }

    @OnClick(R.id.btn_close)
    public void onCloseBtnClick() {
        DialogUtils.dismiss(this);
        navigator.onDialogFinished(getContext());
        TrackUtils.trackEvent(activity, 2170, "url", popup == null ? "" : popup.getTargetUrl());
    }

    @OnClick(R.id.btn_look_detail)
    public void onDetailBtnClick() {
        if (popup != null) {
            DialogFlowRouter.webRouteBuilder(activity, popup.getTargetUrl()).open();
        }
        DialogUtils.dismiss(this);
        TrackUtils.trackEvent(activity, 2169, "url", popup == null ? "" : popup.getTargetUrl());
    }
}
