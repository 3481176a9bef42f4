/*
 * Shows a new-user welcome dialog whose image comes from a URL stored in Hawk. The image is shown
 * only if that URL's file is already in the image cache. Tapping the image dismisses the dialog
 * and opens the stored target link as a web route. The close button dismisses the dialog and hands
 * off to the injected router. Both handlers first remove their own listener, then track the click.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.io.File;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.DialogUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.marketing.R;
import me.ele.marketing.biz.model.HongbaoInfo;
import me.ele.marketing.route.DialogFlowRouter;

public class NewUserFoldHongbaoDialog extends Dialog {
    @BindView(R.id.dashed_line)
    protected ImageView closeGuideBtn;
    @BindView(R.id.promotion_container)
    protected ImageView imageNewUser;

    @Inject
    protected ActivityRouter2 router;

    private final Activity activity;
    private HongbaoInfo welfareInfo;

    public NewUserFoldHongbaoDialog(Activity activity, HongbaoInfo welfareInfo) {
        super(activity, R.style.PreferenceGuideDialogStyle);

        this.activity = activity;
        this.welfareInfo = welfareInfo;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_new_user_welfare);

        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);

        loadCachedImage();
    }

    @OnClick(R.id.img_new_user)
    public void onNewUserImgClick() {
        // Detaching the listener first keeps a second tap from opening the route twice.
        imageNewUser.setOnClickListener(null);
        DialogUtils.dismissDialog(this);

        // With no HongbaoInfo, an empty link is still passed to the route builder.
        String location = welfareInfo != null ? welfareInfo.getTargetLink() : "";
        DialogFlowRouter.webRouteBuilder(getContext(), location).open();

        TrackUtils.track(closeGuideBtn, 1192, "type", 1);
    }

    @OnClick(R.id.btn_close_guide)
    public void onCloseGuideBtnClick() {
        closeGuideBtn.setOnClickListener(null);
        DialogUtils.dismissDialog(this);
        router.route(getContext());
        TrackUtils.track(closeGuideBtn, 2226);
    }

    /**
     * Without a cached file nothing is loaded, and the image view keeps whatever the layout gives
     * it.
     */
    private void loadCachedImage() {
        String imageUrl = Hawk.get("new_user_popup_image_2");
        if (isImageCached(imageUrl)) {
            ImageLoader.getInstance().load(imageUrl).into(imageNewUser);
        }
    }

    private boolean isImageCached(String imageUrl) {
        if (StringUtils2.isNotEmpty(imageUrl)) {
            // A null or empty URL returns false before any cache lookup. Otherwise the cache file
            // must exist; for example, an evicted file makes this false.
            File imageFile = ImageLoader.getCacheFile(ImageUrlBuilder.from(imageUrl));
            return imageFile != null && imageFile.exists();
        }
        return false;
    }
}
