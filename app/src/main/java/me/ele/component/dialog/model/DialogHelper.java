/*
 * Builds and shows a DesignDialog from a DialogInfo and an optional DialogStyle, and wires its two
 * optional buttons to actions. showDialog fills the builder in this order: title, close control,
 * style backgrounds, a content view from createContentView, bottom tip, then each present button
 * with its listener. Each listener dismisses the dialog, calls performButtonAction, which either
 * posts a ButtonActionEvent on the event bus or dispatches a URL, and then fires the matching
 * DialogTrackMap event. Exposure tracking fires once, before the dialog is built.
 */
package me.ele.component.dialog.model;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.EventBusManager;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.DesignDialog;

public class DialogHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-529275078);
    }

    /**
     * Does nothing when dialogInfo or activity is null or the activity is finishing or destroyed,
     * so no dialog is attached to a dead window; dialogStyle may be null.
     */
    public static void showDialog(final Activity activity, final DialogInfo dialogInfo, DialogStyle dialogStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50803")) {
            change.ipc$dispatch("50803", new Object[]{activity, dialogInfo, dialogStyle});
        } else if (dialogInfo != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // trackMap may be null; every tracking call below is guarded, and both listeners
            // capture this same instance.
            final DialogTrackMap trackMap = dialogInfo.getUserTrackMap();
            if (trackMap != null) {
                trackMap.dialogExposureTriggerTrack();
            }
            // The dialog is not cancelable and ignores outside touches, so back presses and taps
            // beside it leave it open. hideContent suppresses the builder's own text body, and any
            // body comes from the custom view set below.
            DesignDialog.Builder dialogBuilder = DesignDialog.builder(activity).setTitle(dialogInfo.getTitle()).hideContent().setCanceledOnTouchOutside2(false).setCloseVisible(dialogInfo.isNeedCloseButton()).setCancelable3(false);
            if (dialogStyle != null) {
                // A zero resource id is treated as unset and leaves the builder's default in
                // place.
                if (dialogStyle.getTitleRes() != 0) {
                    dialogBuilder.setNegativeBackgroundRes(dialogStyle.getTitleRes());
                }
                if (dialogStyle.getContentRes() != 0) {
                    dialogBuilder.setPositiveBackgroundRes(dialogStyle.getContentRes());
                }
            }
            // With empty content no custom view is set, so the dialog shows only title, tip and
            // buttons.
            if (StringUtils2.isNotEmpty(dialogInfo.getContent())) {
                dialogBuilder.setCustomView(createContentView(activity, dialogInfo.getContent()));
            }
            if (StringUtils2.isNotEmpty(dialogInfo.getBottomTip())) {
                dialogBuilder.setTips(dialogInfo.getBottomTip());
            }
            // Without a negative button in dialogInfo, neither negative text nor a listener is
            // set.
            if (dialogInfo.getNegativeBtn() != null) {
                dialogBuilder.setNegativeText(dialogInfo.getNegativeBtn().getBtnText());
                dialogBuilder.setNegativeListener(new DesignDialog.OnButtonClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1827207865);
                        ReportUtil.addClassCallTime(1836416697);
                    }

                    @Override // me.ele.design.dialog.DesignDialog.OnButtonClickListener
                    public void onClick(DesignDialog dialog) {
                        IpChange clickChange = $ipChange;
                        if (AndroidInstantRuntime.support(clickChange, "50770")) {
                            clickChange.ipc$dispatch("50770", new Object[]{this, dialog});
                            return;
                        }
                        // The dialog is dismissed before the action runs, and the button is read
                        // from dialogInfo again at click time rather than captured.
                        dialog.dismiss();
                        DialogHelper.performButtonAction(activity, dialogInfo.getNegativeBtn());
                        if (trackMap != null) {
                            trackMap.negativeBtnTriggerTrack();
                        }
                    }
                });
            }
            if (dialogInfo.getPositiveBtn() != null) {
                dialogBuilder.setPositiveText(dialogInfo.getPositiveBtn().getBtnText());
                dialogBuilder.setPositiveListener(new DesignDialog.OnButtonClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1827207864);
                        ReportUtil.addClassCallTime(1836416697);
                    }

                    @Override // me.ele.design.dialog.DesignDialog.OnButtonClickListener
                    public void onClick(DesignDialog dialog) {
                        IpChange clickChange = $ipChange;
                        if (AndroidInstantRuntime.support(clickChange, "50781")) {
                            clickChange.ipc$dispatch("50781", new Object[]{this, dialog});
                            return;
                        }
                        // Same order as the negative listener: dismiss, perform the action, then
                        // record the positive click.
                        dialog.dismiss();
                        DialogHelper.performButtonAction(activity, dialogInfo.getPositiveBtn());
                        if (trackMap != null) {
                            trackMap.positiveBtnTriggerTrack();
                        }
                    }
                });
            }
            dialogBuilder.build().show();
        }
    }

    private static TextView createContentView(Context context, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50797")) {
            return (TextView) change.ipc$dispatch("50797", new Object[]{context, content});
        }
        // Body text is centered (gravity 17 is CENTER), fills the width (-1 is MATCH_PARENT) and
        // wraps its height (-2 is WRAP_CONTENT), with 6dp above and 7dp below.
        TextView contentView = new TextView(context);
        contentView.setGravity(17);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        params.setMargins(0, ScreenUtils2.dp2px(6.0f), 0, ScreenUtils2.dp2px(7.0f));
        contentView.setLayoutParams(params);
        SpannableString ss = new SpannableString(content);
        // Both spans cover the whole string with flag 33, SPAN_EXCLUSIVE_EXCLUSIVE, giving 15sp
        // text in color_666; for "Hi" they run from index 0 to 2.
        ss.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(15.0f)), 0, ss.length(), 33);
        ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, ss.length(), 33);
        contentView.setText(ss);
        return contentView;
    }

    // An action code is posted as an event; otherwise the action URL is opened.
    private static void performButtonAction(Activity activity, DialogButton btn) {
        IpChange change = $ipChange;
        // Here the check is inverted: the local body runs when $ipChange does not support this id,
        // and the else branch delegates.
        if (!AndroidInstantRuntime.support(change, "50801")) {
            // A null button does nothing; if both action code and URL are empty, the click only
            // dismisses the dialog and tracks.
            if (btn != null) {
                if (StringUtils2.isNotEmpty(btn.getBtnActionCode())) {
                    ButtonActionEvent event = new ButtonActionEvent();
                    event.setActionCode(btn.getBtnActionCode());
                    event.setActionInfo(btn.getBtnActionInfo());
                    EventBusManager.getDefault().post(event);
                    // Returning here means the URL is never dispatched when a code is present,
                    // even if both are set.
                    return;
                }
                if (StringUtils2.isNotEmpty(btn.getBtnActionUrl())) {
                    SchemeDispatcher.dispatchUrl(activity, btn.getBtnActionUrl());
                }
            }
        } else {
            change.ipc$dispatch("50801", new Object[]{activity, btn});
        }
    }
}
