/*
 * Shows a popup that cannot be dismissed by touching outside it, with a background image loaded
 * from the PopupData image hash, a close button and a detail button. The constructor sets the
 * content view, binds the annotated views and then injects closeTracker. Both buttons dismiss the
 * dialog and send a tracking call carrying the data's scheme, or an empty string when data is
 * null. Only the detail button opens that scheme, and only the close button notifies closeTracker.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.marketing.R;
import me.ele.marketing.biz.SchemeNavigator;
import me.ele.marketing.biz.api.model.PopupData;
import me.ele.pops2.container.Pops2Dialog;

public class NewPopupDialog extends Pops2Dialog {

    public Activity activity;
    public PopupData data;
    public String pageId;

    @Inject
    public ActivityRouter2 closeTracker;
    @BindView(R.id.btn_close)
    public ImageView closeBtn;
    @BindView(R.id.img_popup_background)
    public ImageView backgroundImage;
    public static final int WIDTH = 350;
    public static final int HEIGHT = 450;
    public ImageUrlBuilder imageOptions;

    public NewPopupDialog(Activity activity, PopupData data) {
        super(activity, R.style.PopupDialogStyle);

        setCanceledOnTouchOutside(false);
        // The layout must be set before ViewInjector.bind, since binding looks up closeBtn and
        // backgroundImage inside it.
        setContentView(R.layout.dialog_popup);
        this.activity = activity;
        this.data = data;
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        ViewUtils.expandTouchArea(closeBtn, 20);
        if (data != null) {
            // The image is requested at WIDTH by HEIGHT (350 by 450) and is skipped entirely when
            // data is null, leaving the view empty.
            imageOptions = ImageUrlBuilder.of(data.getImageHash()).width(WIDTH).height(HEIGHT);
            ImageLoader2.load(imageOptions).into(backgroundImage);
        }

        // Falls back to an empty page id when the host activity is not a BaseActivity.
        pageId = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageId() : "";
    }

    @OnClick(R.id.btn_close)
    public void onCloseBtnClick() {
        DialogUtils.dismiss(this);
        // Uses the same empty-string fallback as the detail button, so tracking still runs when
        // data is null.
        TrackUtils2.track(activity, 2170, "url", data == null ? "" : data.getScheme());
        closeTracker.onDialogClosed(getContext());
    }

    @OnClick(R.id.btn_look_detail)
    public void onDetailBtnClick() {
        if (data != null) {
            // Navigation happens before dismissal; with null data the dialog just closes.
            SchemeNavigator.open(activity, data.getScheme()).go();
        }
        DialogUtils.dismiss(this);
        TrackUtils2.track(activity, 2169, "url", data == null ? "" : data.getScheme());
    }
}
