/*
 * Builds and shows a non-cancellable DesignDialog from a DialogInfo and routes button taps either
 * to an event or to a URL. show checks that the activity is still alive, fires the exposure track,
 * configures the builder from the info and the optional DialogFontSize, and attaches listeners
 * that dismiss the dialog, run handleButtonAction and fire the matching button track.
 * handleButtonAction posts a ButtonActionEvent on the event bus when the button has an action code
 * and otherwise dispatches its URL. createContentView renders plain content as a centered, styled
 * TextView.
 */
package me.ele.component.dialog.model;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.DesignDialog;

public class DialogPresenter {

    public static void show(Activity activity, DialogInfo info, DialogFontSize fontSize) {
        // Nothing is shown when info or activity is null or the activity is finishing or
        // destroyed, so a dialog is never attached to an activity that is going away.
        if (info != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            DialogTrackMap trackMap = info.getUserTrackMap();
            // Exposure is tracked before the dialog is built or shown, and only when the info came
            // with a track map.
            if (trackMap != null) {
                trackMap.dialogExposureTriggerTrack();
            }
            // The builder's own content area is hidden, and back presses and outside taps are
            // disabled, so only the dialog's own controls can close it.
            DesignDialog.Builder builder = DesignDialog.builder(activity)
                    .setTitle((CharSequence) info.getTitle())
                    .hideContent()
                    .setCanceledOnTouchOutside(false)
                    .setCloseVisible(info.isNeedCloseButton())
                    .setCancelable(false);
            // Zero means unset: each size that is zero is skipped and the builder keeps its
            // default for it.
            if (fontSize != null) {
                if (fontSize.getTitleSize() != 0) {
                    builder.setNegativeBackgroundRes(fontSize.getTitleSize());
                }
                if (fontSize.getContentSize() != 0) {
                    builder.setPositiveBackgroundRes(fontSize.getContentSize());
                }
            }
            // Content goes in as a custom view only when it is not empty; otherwise the dialog has
            // just the title, tips and buttons.
            if (StringUtils2.isNotEmpty(info.getContent())) {
                builder.setCustomView(createContentView(activity, info.getContent()));
            }
            if (StringUtils2.isNotEmpty(info.getBottomTip())) {
                builder.setTips(info.getBottomTip());
            }
            // Each side gets its text and listener only when the info carries that button.
            if (info.getNegativeBtn() != null) {
                builder.setNegativeText(info.getNegativeBtn().getBtnText());
                builder.setNegativeListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // Dismissal comes first, so the dialog is gone before the action runs,
                        // which may open another screen through the URL dispatcher.
                        dialog.dismiss();
                        handleButtonAction(activity, info.getNegativeBtn());
                        // Uses the track map read once when show ran, captured by the listener,
                        // rather than reading it from info again.
                        DialogTrackMap tracker = trackMap;
                        if (tracker != null) {
                            tracker.negativeBtnTriggerTrack();
                        }
                    }
                });
            }
            if (info.getPositiveBtn() != null) {
                builder.setPositiveText(info.getPositiveBtn().getBtnText());
                builder.setPositiveListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        handleButtonAction(activity, info.getPositiveBtn());
                        DialogTrackMap tracker = trackMap;
                        if (tracker != null) {
                            tracker.positiveBtnTriggerTrack();
                        }
                    }
                });
            }

            DesignDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * The view is built in code: width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT, with 6dp top
     * and 7dp bottom margins converted to pixels.
     */
    private static TextView createContentView(Context context, String content) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        params.setMargins(0, ScreenUtil2.dpToPx(6.0F), 0, ScreenUtil2.dpToPx(7.0F));
        view.setLayoutParams(params);

        // The 15sp size and the color_666 color are applied as spans over the whole string, from
        // index 0 to its length, and not as TextView attributes.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0F)), 0, spannableString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_666)), 0, spannableString
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);

        return view;
    }

    private static void handleButtonAction(Activity activity, DialogButton dialogButton) {
        if (dialogButton != null) {
            // An action code takes precedence: when it is set, the URL is ignored and the event
            // carries the code and its info to whatever subscribes. With neither set, the tap only
            // dismisses the dialog.
            if (StringUtils2.isNotEmpty(dialogButton.getBtnActionCode())) {
                ButtonActionEvent actionEvent = new ButtonActionEvent();
                actionEvent.setActionCode(dialogButton.getBtnActionCode());
                actionEvent.setActionInfo(dialogButton.getBtnActionInfo());
                EventBusWrapper.getDefault().post(actionEvent);
            } else if (StringUtils2.isNotEmpty(dialogButton.getBtnActionUrl())) {
                SchemeDispatcher.dispatchUrl(activity, dialogButton.getBtnActionUrl());
            }
        }
    }

}
