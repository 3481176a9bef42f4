/*
 * Shows a popup dialog over the current foreground activity, with an action label and an image
 * taken from a SuperVipPopupModel, and sends a tap on the action to a web page. showIfAvailable is
 * the entry point: it checks the activity and the popup info, then builds and shows the dialog.
 * The constructor binds views before reading the model, and both click handlers dismiss the dialog
 * when they are done.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import javax.inject.Inject;

import me.ele.base.ActivityStack;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.booking.R;
import me.ele.booking.biz.model.SuperVipPopupModel;
import me.ele.router.core.RouterBuilder;

public class SuperVipPopupDialog extends Dialog {
    @BindView(R.id.content_image_view)
    public ImageView contentView;
    @BindView(R.id.btn_action)
    public TextView actionView;

    public SuperVipPopupModel popupModel;

    @Inject
    public static void showIfAvailable(SuperVipPopupModel model) {
        // When a replacement for this method is registered, the call goes to it and the body below
        // is skipped; the other methods open with the same check.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16387, 82829);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(82829, model);
            return;
        }

        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // The constructor reads getPopupInfo() without a null check, so this guard keeps a model
        // with no popup info from reaching it.
        if (activity != null && model.getPopupInfo() != null && model.getPopupInfo().available()) {
            SuperVipPopupDialog dialog = new SuperVipPopupDialog(activity, model);
            dialog.show();
        }
    }

    public SuperVipPopupDialog(@NonNull Context context, SuperVipPopupModel popupModel) {
        super(context, R.style.PopupDialogStyle);
        InstantFixClassMap.get(16387, 82830);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.bk_checkout_super_vip_popup);
        // Views must be bound before the next lines set the action text and load the image into
        // them.
        ViewInjector.bind(this);
        ViewInjector.inject(this);

        this.popupModel = popupModel;
        this.actionView.setText(popupModel.getPopupInfo().getActionText());
        ImageLoader2.load(popupModel.getPopupInfo().getImageHash())
                .placeholder(R.drawable.bk_checkout_popup_default).into(this.contentView);
    }

    @OnClick(R.id.btn_action_container)
    public void onClickBtnAction() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16387, 82831);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(82831, this);
            return;
        }

        Uri uri = Uri.parse(popupModel.getScheme());
        RouterBuilder.create(ContextUtils.getActivity(getContext()), "eleme://web")
                .withParam("url", uri.getQueryParameter("url"))
                .withParam("navType", uri.getQueryParameter("navType"))
                .withParam("navColor", uri.getQueryParameter("navColor"))
                .requestCode(201).start();
        DialogUtils.dismiss(this);
    }

    @OnClick(R.id.btn_close)
    public void onClickBtnClose() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16387, 82832);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(82832, this);
            return;
        }

        DialogUtils.dismiss(this);
    }
}
