/*
 * Shows a one-time marketing popup whose image must already be cached on disk. The constructor
 * loads the first stored popup that is inside its time window and not yet shown, then prefetches
 * its image at 350x450. show() displays that cached file and records the popup as shown in the
 * Hawk "popups" list, so later loads skip it. If no file is cached, the dialog stays hidden and
 * dialogCloser is told at once. Both button handlers dismiss and log the popup's target URL.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.ActivityRouter2;
import me.ele.DialogUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.marketing.biz.model.Popup;
import me.ele.Router2;

public class PopupDialog extends Dialog {

    public static final int IMAGE_WIDTH = 350;
    public static final int IMAGE_HEIGHT = 450;

    @Inject
    protected ActivityRouter2 dialogCloser;

    protected ImageView closeBtn;
    protected SimpleDraweeView backgroundImage;

    /**
     * Null when no valid popup was found; getBackgroundFile then returns null and show() takes the
     * closer path.
     */
    private ImageUrlBuilder imageRequest;
    private Activity activity;
    private String pageName;
    private Popup popup;

    public PopupDialog(Activity activity) {
        super(activity, 2131558671);
        setCanceledOnTouchOutside(false);
        setContentView(2130968860);
        this.activity = activity;
        // Chosen before binding so that the prefetch below can start in the same constructor.
        popup = loadValidPopup();
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        ViewUtils.expandTouchArea(closeBtn, 20);
        if (popup != null) {
            // The same builder is kept so that getBackgroundFile looks up the cache entry for
            // exactly this size.
            imageRequest = ImageUrlBuilder.of(popup.getImageHash()).width(IMAGE_WIDTH).height(IMAGE_HEIGHT);
            ImageLoader.getInstance().load(imageRequest).fetch();
        }

        // Other activities get an empty page name for page tracking.
        pageName = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageName() : "";
    }

    @Override
    public void show() {
        File backgroundFile = getBackgroundFile();
        // The dialog is shown only when the prefetched image is already on disk; a missing or
        // unfinished download counts as nothing to show.
        if (backgroundFile != null && backgroundFile.exists()) {
            try {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.fromFile(backgroundFile))
                        .setAutoPlayAnimations(true).build();
                backgroundImage.setController(controller);
                super.show();
                // Marking and saving the popup here keeps loadValidPopup from offering it again.
                popup.setHasShown(true);
                saveShownPopup(popup);
                TrackUtils.trackPageShown(PopupDialog.class, pageName, null);
            } catch (Exception ignored) {
            }
        } else {
            // Lets the router continue as if this dialog had been closed.
            dialogCloser.onDialogClosed(getContext());
        }
    }

    /**
     * Returns the first match in stored order, or null when the list is missing, empty or fully
     * used.
     */
    private Popup loadValidPopup() {
        List<Popup> popups = Hawk.get("popups", Collections.emptyList());
        for (Popup popup : popups) {
            if (isWithinValidPeriod(popup) && !popup.isHasShown()) {
                return popup;
            }
        }
        return null;
    }

    /**
     * Entries are matched by image hash and only the first match is replaced. With no match, the
     * list is written back unchanged.
     */
    private void saveShownPopup(Popup shownPopup) {
        List<Popup> popups = Hawk.get("popups", Collections.emptyList());
        for (int i = 0; i < popups.size(); i++) {
            if (TextUtils.equals(popups.get(i).getImageHash(), shownPopup.getImageHash())) {
                popups.set(i, shownPopup);
                break;
            }
        }
        Hawk.put("popups", popups);
    }

    private File getBackgroundFile() {
        return imageRequest == null ? null : ImageLoader.getCacheFile(imageRequest);
    }

    private boolean isWithinValidPeriod(Popup popup) {
        if (popup == null) {
            return false;
        }

        // Times are compared in seconds. Both bounds are strict, so a popup is invalid at exactly
        // its start or end second.
        long now = System.currentTimeMillis() / 1000;
        if (now > popup.getStartDatetime() && popup.getEndDatetime() > now) {
            return true;
        }
        return false;
    }

    /**
     * A null popup is logged with an empty URL.
     */
    public void onCloseBtnClick() {
        DialogUtils.dismiss(this);
        dialogCloser.onDialogClosed(getContext());
        TrackUtils.trackEventWithParam(activity, 2170, "url", popup == null ? "" : popup.getTargetUrl());
    }

    /**
     * Routes to the target and dismisses, but unlike onCloseBtnClick it does not call
     * dialogCloser.
     */
    public void onDetailBtnClick() {
        if (popup != null) {
            Router2.build(activity, popup.getTargetUrl()).start();
        }
        DialogUtils.dismiss(this);
        TrackUtils.trackEventWithParam(activity, 2169, "url", popup == null ? "" : popup.getTargetUrl());
    }

}
