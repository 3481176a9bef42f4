/*
 * Turns a DialogInfo into a shown ElemeDialog on a live Activity and routes each button click to
 * either an event post or a scheme dispatch. showDialog fires the exposure track, configures the
 * builder from the info and an optional DialogStyle, and attaches the listeners. createContentView
 * makes the body text view, and handleButtonAction runs a clicked button's action. A click
 * dismisses the dialog, then runs the action, then fires that button's track, using the
 * DialogTrackMap captured once when the dialog is shown.
 */
package me.ele.component.dialog.data;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.StickyBus;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.dialog.ElemeDialog;

public class DialogPresenter {
    private static transient IpChange $ipChange;

    public static void showDialog(final Activity activity, final DialogInfo dialogInfo, DialogStyle dialogStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45842")) {
            ipChange.ipc$dispatch("45842", new Object[]{activity, dialogInfo, dialogStyle});
        } else if (dialogInfo != null && activity != null && !activity.isFinishing()) {
            if (!activity.isDestroyed()) {
                final DialogTrackMap trackMap = dialogInfo.getUserTrackMap();
                if (trackMap != null) {
                    // Exposure is tracked before the builder is set up and the dialog is shown.
                    trackMap.dialogExposureTriggerTrack();
                }
                // The title comes from getTitle, so an empty title is replaced by its default. The
                // built-in content container is hidden, the dialog cannot be cancelled or
                // dismissed by an outside touch, and the close button appears only when
                // needCloseButton is set.
                ElemeDialog.Builder hideContentContainer = ElemeDialog.newBuilder(activity).setTitle((CharSequence) dialogInfo.getTitle()).hideContentContainer()
                        .setCanceledOnTouchOutside(false).setCloseButtonVisible(dialogInfo.isNeedCloseButton()).setCancelable(false);
                if (dialogStyle != null) {
                    // A resource id of 0 means no style was given, so the builder keeps its
                    // default. The title style id is applied as the negative button background and
                    // the content style id as the positive one.
                    if (dialogStyle.getTitleStyleRes() != 0) {
                        hideContentContainer.setNegativeBackgroundRes(dialogStyle.getTitleStyleRes());
                    }
                    if (dialogStyle.getContentStyleRes() != 0) {
                        hideContentContainer.setPositiveBackgroundRes(dialogStyle.getContentStyleRes());
                    }
                }
                // The body is added as a custom view only when content is non-empty; otherwise the
                // dialog has just its title, tip and buttons.
                if (StringUtils2.isNotEmpty(dialogInfo.getContent())) {
                    hideContentContainer.setCustomView(createContentView(activity, dialogInfo.getContent()));
                }
                if (StringUtils2.isNotEmpty(dialogInfo.getBottomTip())) {
                    hideContentContainer.setTips(dialogInfo.getBottomTip());
                }
                if (dialogInfo.getNegativeBtn() != null) {
                    hideContentContainer.setNegativeText(dialogInfo.getNegativeBtn().getBtnText());
                    // The listener reads dialogInfo.getNegativeBtn() again at click time rather
                    // than keeping a copy, so it acts on whatever button the info holds at that
                    // moment.
                    hideContentContainer.setNegativeListener(new ElemeDialog.ButtonClickListener() {
                        private static transient IpChange $ipChange;

                        @Override // me.ele.design.dialog.ElemeDialog.ButtonClickListener
                        public void onClick(ElemeDialog elemeDialog) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"45814")) {
                                ipChange.ipc$dispatch("45814", new Object[]{this, elemeDialog});
                                return;
                            }
                            // Dismissing first means the dialog is gone before the action opens a
                            // scheme or posts an event, and the track comes last.
                            elemeDialog.dismiss();
                            DialogPresenter.handleButtonAction(activity, dialogInfo.getNegativeBtn());
                            if (trackMap != null) {
                                trackMap.negativeBtnTriggerTrack();
                            }
                        }
                    });
                }
                if (dialogInfo.getPositiveBtn() != null) {
                    hideContentContainer.setPositiveText(dialogInfo.getPositiveBtn().getBtnText());
                    // Mirrors the negative listener: it reads the positive button at click time
                    // and fires positiveBtnTriggerTrack after the action.
                    hideContentContainer.setPositiveListener(new ElemeDialog.ButtonClickListener() {
                        private static transient IpChange $ipChange;

                        @Override // me.ele.design.dialog.ElemeDialog.ButtonClickListener
                        public void onClick(ElemeDialog elemeDialog) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"45844")) {
                                ipChange.ipc$dispatch("45844", new Object[]{this, elemeDialog});
                                return;
                            }
                            elemeDialog.dismiss();
                            DialogPresenter.handleButtonAction(activity, dialogInfo.getPositiveBtn());
                            if (trackMap != null) {
                                trackMap.positiveBtnTriggerTrack();
                            }
                        }
                    });
                }
                hideContentContainer.build().show();
            }
        }
    }

    private static TextView createContentView(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45840")) {
            return (TextView)ipChange.ipc$dispatch("45840", new Object[]{context, str});
        }
        TextView textView = new TextView(context);
        // 17 is Gravity.CENTER, so the text is centred both ways. The layout params are
        // MATCH_PARENT wide (-1) and WRAP_CONTENT tall (-2), with 6dp of margin above and 7dp
        // below.
        textView.setGravity(17);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        marginLayoutParams.setMargins(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(7.0f));
        textView.setLayoutParams(marginLayoutParams);
        SpannableString spannableString = new SpannableString(str);
        // Size and colour are applied as spans over the whole string, from index 0 to its length,
        // with flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The 15sp size is converted to pixels
        // first because AbsoluteSizeSpan(int) takes pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, spannableString.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), 33);
        textView.setText(spannableString);
        return textView;
    }

    private static void handleButtonAction(Activity activity, DialogButton dialogButton) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45841")) {
            ipChange.ipc$dispatch("45841", new Object[]{activity, dialogButton});
        } else if (dialogButton != null) {
            // An action code is posted on the bus; otherwise the action url is opened.
            if (StringUtils2.isNotEmpty(dialogButton.getBtnActionCode())) {
                // The code takes priority over the url: a button with both posts only a
                // ButtonAction2 carrying its code and info, and a button with neither, like a null
                // button, does nothing.
                ButtonAction2 buttonAction2 = new ButtonAction2();
                buttonAction2.setActionCode(dialogButton.getBtnActionCode());
                buttonAction2.setActionInfo(dialogButton.getBtnActionInfo());
                StickyBus.getDefault().post(buttonAction2);
            } else if (StringUtils2.isNotEmpty(dialogButton.getBtnActionUrl())) {
                SchemeDispatcher.dispatch(activity, dialogButton.getBtnActionUrl());
            }
        }
    }
}
