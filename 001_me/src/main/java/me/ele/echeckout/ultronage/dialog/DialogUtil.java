/*
 * Builds a DesignDialog from a DialogModel, shows it and routes each button click either to an
 * ActionProcessor or to a scheme URL. showDialogWithParams fires exposure tracking before it
 * builds the dialog. It then configures the dialog so that it cannot be cancelled, touched outside
 * or closed, and wires one listener per button that is present. Each listener dismisses the
 * dialog, dispatches the button's action through dispatchButtonAction, logs, and then fires that
 * button's tracking. The extra-params string passed to showDialogWithParams is appended to any
 * button URL that gets opened.
 */
package me.ele.echeckout.ultronage.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtils;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.ultronage.action.Action;
import me.ele.echeckout.ultronage.action.ActionProcessor;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils;
import me.ele.echeckout.log.LogUtils;

public class DialogUtil {

    private static final String TAG = "AlscUltronDialogUtil";

    /**
     * Delegates with an empty extra-params string, so any URL a button opens gets the parameter
     * with no value.
     */
    @Deprecated
    public static void showDialog(
            @NonNull Activity activity,
            DialogModel dialogModel,
            TrackModel trackModel,
            @NonNull UltronPageHost pageHost,
            ActionProcessor actionProcessor
    ) {
        showDialogWithParams(activity, dialogModel, trackModel, pageHost, actionProcessor, "");
    }

    public static void showDialogWithParams(
            @NonNull Activity activity,
            DialogModel dialogModel,
            TrackModel trackModel,
            @NonNull UltronPageHost pageHost,
            ActionProcessor actionProcessor,
            String urlNativeExtraParams
    ) {
        // A null model shows nothing and fires no tracking.
        if (dialogModel == null) {
            return;
        }

        // An explicit trackModel takes precedence over the model's dialogExposure. Only one of
        // them fires, and it fires before the dialog is shown.
        if (trackModel != null) {
            trackModel.triggerTrack();
        } else if (dialogModel.getUserTrackMap() != null
                && dialogModel.getUserTrackMap().getDialogExposure() != null) {
            dialogModel.getUserTrackMap().getDialogExposure().triggerTrack();
        }

        // The built-in content area is hidden because any content is shown through the styled
        // custom view below. With cancel, outside touch and the close button all turned off, the
        // configured buttons are the only ways out.
        DesignDialog.Builder builder = DesignDialog.builder(activity)
                .setTitle(dialogModel.getTitle())
                .hideContent()
                .setCanceledOnTouchOutside(false)
                .setCloseVisible(false)
                .setCancelable(false);

        if (StringUtils.isNotEmpty(dialogModel.getContent())) {
            builder.setCustomView(createMessageView(activity, dialogModel.getContent()));
        }

        if (StringUtils.isNotEmpty(dialogModel.getBottomTip())) {
            builder.setTips(dialogModel.getBottomTip());
        }

        // A button is added only when its model is non-null. With neither button present, the
        // dialog as configured here offers no way to leave.
        if (dialogModel.getPositiveBtn() != null) {
            builder.setPositiveText(dialogModel.getPositiveBtn().getBtnText());
            builder.setPositiveListener(new DesignDialog.OnButtonClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    // Dismisses before dispatching, so an action that opens a page or closes this
                    // one does not run with the dialog still attached. The button model is read
                    // again at click time, not captured when the dialog is built.
                    DialogDisplayer.dismissDialog(dialog);
                    dispatchButtonAction(activity, dialogModel.getPositiveBtn(), actionProcessor, urlNativeExtraParams);
                    pageHost.getLogger().d(TAG, "showDialog positive btn click positiveBtn=" + JsonUtils.toJsonString(dialogModel.getPositiveBtn()));
                    if (dialogModel.getUserTrackMap() != null
                            && dialogModel.getUserTrackMap().getPositiveBtn() != null) {
                        dialogModel.getUserTrackMap().getPositiveBtn().triggerTrack();
                    }
                }
            });
        }

        DialogModel.ButtonModel negativeButtonModel = dialogModel.getNegativeBtn();
        if (negativeButtonModel != null) {
            builder.setNegativeText(negativeButtonModel.getBtnText());
            builder.setNegativeListener(new DesignDialog.OnButtonClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    DialogDisplayer.dismissDialog(dialog);
                    dispatchButtonAction(activity, dialogModel.getNegativeBtn(), actionProcessor, urlNativeExtraParams);
                    pageHost.getLogger().d(TAG, "showDialog negative btn click negativeBtn=" + JsonUtils.toJsonString(dialogModel.getNegativeBtn()));
                    if (dialogModel.getUserTrackMap() != null
                            && dialogModel.getUserTrackMap().getNegativeBtn() != null) {
                        dialogModel.getUserTrackMap().getNegativeBtn().triggerTrack();
                    }
                }
            });
        }

        builder.build().show();

        // Logged only after show() returns, so a failure in building or showing skips this log,
        // although exposure tracking has already fired.
        pageHost.getLogger().f(TAG, "showDialog trigger dialogModel=" + JsonUtils.toJsonString(dialogModel));
    }

    /**
     * Wraps the text in a centered, full-width TextView with 6dp of top margin and 7dp of bottom
     * margin. Spans covering the whole string apply 15sp text and color_666.
     */
    private static TextView createMessageView(Context context, String titleContent) {
        TextView messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mlp.setMargins(0, ScreenUtils.dp2px(6.0F), 0, ScreenUtils.dp2px(7.0F));
        messageView.setLayoutParams(mlp);
        SpannableString messageSpan = new SpannableString(titleContent);
        messageSpan.setSpan(//文字大小
                new AbsoluteSizeSpan(ScreenUtils.sp2px(15.0F)),
                0,
                messageSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        messageSpan.setSpan(//文字颜色
                new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)),
                0,
                messageSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        messageView.setText(messageSpan);
        return messageView;
    }

    private static void dispatchButtonAction(
            Activity activity,
            DialogModel.ButtonModel buttonModel,
            ActionProcessor actionProcessor,
            String urlNativeExtraParams
    ) {
        if (buttonModel != null) {
            if (StringUtils.isNotEmpty(buttonModel.getBtnActionCode())
                    && actionProcessor != null) {
                actionProcessor.processAction(new Action(
                        buttonModel.getBtnActionCode(), buttonModel.getBtnActionInfo()));
            } else if (StringUtils.isNotEmpty(buttonModel.getBtnActionUrl())) {
                // Errors from parsing or dispatching the URL are logged and swallowed, so the
                // dialog is already gone and nothing else happens.
                try {
                    SchemeDispatcher.dispatchUrl(activity, Uri.parse(buttonModel.getBtnActionUrl())
                            .buildUpon()
                            .appendQueryParameter("dynamicNativeExtraParams", urlNativeExtraParams)
                            .build()
                            .toString());
                } catch (Exception e) {
                    LogUtils.errorTracked(TAG, "dispatch url error url=" + buttonModel.getBtnActionUrl()
                            + " urlNativeExtraParams=" + urlNativeExtraParams
                            + " e=" + e);
                }
            }
        }
    }

}
