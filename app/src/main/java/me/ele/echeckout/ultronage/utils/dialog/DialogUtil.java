/*
 * Builds and shows a confirmation dialog from a DialogModel and routes button taps either to an
 * action handler or to a URL scheme dispatcher. The two shorter showDialog overloads fill in
 * defaults and forward to the full one, which fires the exposure tracking, assembles a
 * DesignDialog builder step by step, then shows it. Each button listener dismisses the dialog,
 * runs dispatchButtonAction, logs the tapped button and fires that button's click tracking, in
 * that order. The page passed in supplies the logger for both the click logs and the final record
 * of each shown model.
 */
package me.ele.echeckout.ultronage.utils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.utils.action.ActionHandler;
import me.ele.echeckout.ultronage.utils.action.UltronAction;

public class DialogUtil {
    private static final String LOG_TAG = "AlscUltronDialogUtil";

    /**
     * Passes an empty string as the extra URL parameter, so a URL button still gets a
     * dynamicNativeExtraParams key, with an empty value.
     */
    @Deprecated
    public static void showDialog(@NonNull final Context context, final DialogModel dialogModel,
                                  TrackInfo bizParams,
                                  @NonNull final CheckoutPage checkoutPage,
                                  final ActionHandler actionHandler) {
        showDialog(context, dialogModel, bizParams, checkoutPage, actionHandler, "");
    }

    /**
     * @param context        上下文Context
     * @param dialogModel    弹窗数据
     * @param bizParams      弹窗曝光埋点，为空时使用dialogModel中的dialogExposure
     * @param checkoutPage   CheckoutPage 用于日志输出
     * @param actionHandler  actionCode解析处理listener
     * @param nativeExtraParams 附加到按钮url的dynamicNativeExtraParams参数
     */
    public static void showDialog(@NonNull final Context context, final DialogModel dialogModel,
                                  TrackInfo bizParams,
                                  @NonNull final CheckoutPage checkoutPage,
                                  final ActionHandler actionHandler,
                                  final String nativeExtraParams) {
        // Null backgrounds leave both buttons with the builder's default look.
        showDialog(context, dialogModel, bizParams, checkoutPage, actionHandler, nativeExtraParams, null, null);
    }

    public static void showDialog(@NonNull final Context context, final DialogModel dialogModel,
                                  TrackInfo bizParams,
                                  @NonNull final CheckoutPage checkoutPage,
                                  final ActionHandler actionHandler, final String nativeExtraParams,
                                  Drawable negativeBtnBg, Drawable positiveBtnBg) {
        // A null model shows nothing and logs nothing, not even the exposure.
        if (dialogModel == null) {
            return;
        }
        // Exposure tracking fires before the dialog is built, and only one source is used: an
        // explicit bizParams wins, and the model's own dialogExposure entry is a fallback; if both
        // are missing, no exposure is sent.
        if (bizParams != null) {
            bizParams.triggerTrack();
        } else if (dialogModel.getUserTrackMap() != null && dialogModel.getUserTrackMap().getDialogExposure() != null) {
            dialogModel.getUserTrackMap().getDialogExposure().triggerTrack();
        }

        // The title always has text because getTitle supplies a default; the built-in content area
        // is hidden and replaced below by a styled view, and the dialog is set not to close on
        // outside touch, not to be cancelable, and to show no close button.
        DesignDialog.Builder builder =
                DesignDialog.builder(context)
                        .setTitle(dialogModel.getTitle())
                        .hideContent()
                        .setCanceledOnTouchOutside2(false)
                        .setCloseVisible(false)
                        .setCancelable3(false);
        // Null or empty content leaves the dialog with no body, since the default content area was
        // hidden above.
        if (StringUtils2.isNotEmpty(dialogModel.getContent())) {
            builder.setCustomView(createContentView(context, dialogModel.getContent()));
        }
        if (StringUtils2.isNotEmpty(dialogModel.getBottomTip())) {
            builder.setTips(dialogModel.getBottomTip());
        }
        if (dialogModel.getPositiveBtn() != null) {
            builder.setPositiveText(dialogModel.getPositiveBtn().getBtnText());
            builder.setPositiveListener(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    DialogDisplayer.dismissDialog(dialog);
                    // The button is read from the model again at tap time, not captured when the
                    // dialog was built.
                    dispatchButtonAction(context, dialogModel.getPositiveBtn(), actionHandler, nativeExtraParams);
                    checkoutPage.getLogger().logDebug(
                            LOG_TAG,
                            "showDialog positive btn click positiveBtn=" + JsonUtils2.toJsonString(dialogModel.getPositiveBtn())
                    );
                    // URL dispatch errors are caught inside dispatchButtonAction, so they do not
                    // stop this click tracking.
                    if (dialogModel.getUserTrackMap() != null
                            && dialogModel.getUserTrackMap().getPositiveBtn() != null) {
                        dialogModel.getUserTrackMap().getPositiveBtn().triggerTrack();
                    }
                }
            });
            if (positiveBtnBg != null) {
                builder.setPositiveBackground(positiveBtnBg);
            }
        }
        DialogModel.DialogButton negativeBtn = dialogModel.getNegativeBtn();
        if (negativeBtn != null) {
            builder.setNegativeText(negativeBtn.getBtnText());
            builder.setNegativeListener(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    DialogDisplayer.dismissDialog(dialog);
                    dispatchButtonAction(context, dialogModel.getNegativeBtn(), actionHandler, nativeExtraParams);
                    checkoutPage.getLogger().logDebug(
                            LOG_TAG,
                            "showDialog negative btn click negativeBtn=" + JsonUtils2.toJsonString(dialogModel.getNegativeBtn())
                    );
                    if (dialogModel.getUserTrackMap() != null
                            && dialogModel.getUserTrackMap().getNegativeBtn() != null) {
                        dialogModel.getUserTrackMap().getNegativeBtn().triggerTrack();
                    }
                }
            });
            if (negativeBtnBg != null) {
                builder.setNegativeBackground(negativeBtnBg);
            }
        }
        // Buttons side by side when both texts are short, stacked otherwise
        if (null != dialogModel.getPositiveBtn() && null != dialogModel.getPositiveBtn().getBtnText()){
            if (null!=negativeBtn && null != negativeBtn.getBtnText()){
                builder.setOrientation((dialogModel.getPositiveBtn().getBtnText().length()<=6 && negativeBtn.getBtnText().length()<=6)?0:1);
            }
        }
        // Any Throwable from creating or showing the dialog is printed and swallowed, so callers
        // never see the failure and the log below still runs.
        try {
            DesignDialog designDialog = builder.create();
            designDialog.show();
        }catch (Throwable t){
            t.printStackTrace();
        }
        // Logged on each call that gets past the null check, whether or not the dialog actually
        // appeared.
        checkoutPage.getLogger().logException(
                LOG_TAG,
                "showDialog trigger dialogModel=" + JsonUtils2.toJsonString(dialogModel)
        );
    }

    /**
     * Builds the body view: centered text filling the width, with 6dp above and 7dp below, and one
     * 15sp size span and one color_666 color span covering the whole string. Only called with
     * non-empty content.
     */
    private static TextView createContentView(Context context, String content) {
        TextView contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtil2.dpToPx(6.0F), 0, ScreenUtil2.dpToPx(7.0F));
        contentView.setLayoutParams(layoutParams);

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(
                new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0F)),
                0,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_666)),
                0,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        contentView.setText(spannableString);
        return contentView;
    }

    /**
     * 处理按钮点击后的逻辑。
     *
     * @param context            context
     * @param dialogButton       按钮信息
     * @param actionHandler      actionCode解析处理listener
     * @param nativeExtraParams  附加到按钮url的dynamicNativeExtraParams参数
     */
    private static void dispatchButtonAction(
            Context context, DialogModel.DialogButton dialogButton,
            ActionHandler actionHandler,
            String nativeExtraParams) {
        if (dialogButton == null) {
            return;
        }
        // An action code takes priority over a URL; if the code is empty or no handler was given,
        // the URL is tried instead, and a button with neither does nothing.
        if (StringUtils2.isNotEmpty(dialogButton.getBtnActionCode()) && actionHandler != null) {
            UltronAction action = new UltronAction(
                    dialogButton.getBtnActionCode(),
                    dialogButton.getBtnActionInfo()
            );
            actionHandler.processAction(action);
        } else if (StringUtils2.isNotEmpty(dialogButton.getBtnActionUrl())) {
            try {
                SchemeDispatcher.dispatchUrl(context,
                        Uri.parse(dialogButton.getBtnActionUrl())
                                .buildUpon()
                                .appendQueryParameter("dynamicNativeExtraParams", nativeExtraParams)
                                .build()
                                .toString());
            } catch (Exception e) {
                CheckoutLogger.logError(
                        LOG_TAG,
                        "dispatch url error url=" + dialogButton.getBtnActionUrl() +
                                " urlNativeExtraParams=" + nativeExtraParams +
                                " e=" + e
                );
            }
        }
    }

}
