/*
 * Shows a popup image with a close button and a detail button. The constructor loads the popup's
 * image at 350 by 450 when popup data is given. Closing dismisses, tracks the scheme, then hands
 * off to the injected router. The detail button opens the scheme as a web route, dismisses the
 * dialog and tracks the click.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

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
import me.ele.marketing.biz.api.PopupApi;
import me.ele.marketing.route.DialogFlowRouter;

public class NewPopupDialog extends Dialog {

    public static final int IMAGE_WIDTH = 350;
    public static final int IMAGE_HEIGHT = 450;

    @BindView(R.id.image_container)
    protected ImageView closeBtn;
    @BindView(R.id.new_food_icon_view)
    protected ImageView backgroundImage;
    @Inject ActivityRouter2 popupHelper;

    private Activity activity;
    private ImageUrlBuilder imageRequest;

    private PopupApi.Popup popupInfo;

    private String pageTrackName;

    public NewPopupDialog(Activity activity, PopupApi.Popup popup) {
        super(activity, R.style.PopupDialogStyle);
        // setContentView must run before injection so that the bound views exist.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_popup);

        this.activity = activity;
        this.popupInfo = popup;

        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);

        // Enlarges the close button's touch area by 20 beyond its bounds.
        ViewUtils.expandTouchArea(closeBtn, 20);

        // With null popup data no image is requested, and the url tracked by the click handlers
        // becomes an empty string.
        if (popupInfo != null) {
            imageRequest = ImageUrlBuilder.from(popup.getImageHash()).width(IMAGE_WIDTH).height(IMAGE_HEIGHT);
            ImageLoader.getInstance().load(imageRequest).into(backgroundImage);
        }

        // Hosts that are not a BaseActivity get an empty page name.
        pageTrackName = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageName() : "";
    }

    @OnClick(R.id.btn_close)
    public void onCloseBtnClick() {
        DialogUtils.dismissDialog(this);
        TrackUtils.track(activity, 2170, "url", popupInfo == null ? "" : popupInfo.getScheme());
        // Routing happens after the dialog is dismissed and the close is tracked, so popupHelper
        // must have been injected by then.
        popupHelper.route(getContext());
    }

    @OnClick(R.id.btn_look_detail)
    public void onDetailBtnClick() {
        if (popupInfo != null) {
            DialogFlowRouter.webRouteBuilder(activity, popupInfo.getScheme()).open();
        }
        DialogUtils.dismissDialog(this);
        TrackUtils.track(activity, 2169, "url", popupInfo == null ? "" : popupInfo.getScheme());
    }
}
