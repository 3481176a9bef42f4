/*
 * Shows a single new-user image dialog; tapping outside does not cancel it. The image URL is read
 * from Hawk, and the image is loaded into the view only when the image loader reports it as
 * cached. Tapping the image dismisses the dialog, opens the model's target link through Router2
 * and tracks event 1192 with type 1. Tapping close dismisses it, notifies the injected helper and
 * tracks event 2226. ViewInjector.bind must run before loadImage, because loadImage writes into
 * imageNewUser.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.DialogUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.marketing.biz.model.HongbaoInfo;
import me.ele.Router2;

public class NewUserFoldHongbaoDialog extends Dialog {

    private final Activity activity;

    private HongbaoInfo hongbaoModel;

    @Inject
    protected ActivityRouter2 hongbaoHelper;

    protected ImageView closeGuideBtn;

    protected ImageView imageNewUser;

    public NewUserFoldHongbaoDialog(Activity activity, HongbaoInfo model) {
        super(activity, 2131558672);
        this.activity = activity;
        this.hongbaoModel = model;
        this.setCanceledOnTouchOutside(false);
        this.setContentView(2130968856);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        // Runs after binding so imageNewUser is already assigned.
        loadImage();
    }

    public void onNewUserImgClick() {
        imageNewUser.setOnClickListener(null);
        DialogUtils.dismiss(this);
        // With a null model, an empty URL is still passed to Router2.
        String url = hongbaoModel != null ? hongbaoModel.getTargetLink() : "";
        Router2.create(getContext(), url).open();
        TrackUtils.track(closeGuideBtn, 1192, "type", Integer.valueOf(1));
    }

    public void onCloseGuideBtnClick() {
        closeGuideBtn.setOnClickListener(null);
        DialogUtils.dismiss(this);
        hongbaoHelper.onDialogClosed(getContext());
        TrackUtils.track(closeGuideBtn, 2226);
    }

    // The image is only shown once it is already in the local cache.
    private void loadImage() {
        String url = (String) Hawk.get("new_user_popup_image_2");
        if (isImageCached(url)) {
            ImageLoader.getInstance().load(url).into(imageNewUser);
        }
    }

    private boolean isImageCached(String url) {
        // An empty URL is reported as not cached, so no load is attempted. Otherwise the cache is
        // checked with the URL after ImageUrlBuilder has rewritten it, not with the raw stored
        // string.
        if (StringUtils.isNotEmpty(url)) {
            // Counts as cached when the image arrives within half a second; otherwise nothing is
            // loaded.
            return ImageLoader2.isCached(ImageUrlBuilder.build(url));
        }
        return false;
    }
}
