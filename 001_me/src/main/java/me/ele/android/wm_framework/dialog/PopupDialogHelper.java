/*
 * Shows popup UI described by a DialogConfig in three forms: a centered dialog using up to two
 * buttons, an action sheet listing the buttons, and a toast. Each form also sends exposure
 * tracking, and each button or item sends click tracking. A click runs the named action through
 * PopupActionHandler.handleAction when actionType is set, and otherwise opens the button's scheme.
 * Dialog button clicks, sheet item clicks and sheet dismissal remove a non-empty renderId from the
 * PopManager singleton, so callers must pass the id the popup was registered under. Configs that
 * cannot be shown are sent to PopupActionHandler.reportError together with the caller's
 * monitorState.
 */
package me.ele.android.wm_framework.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.wm_framework.action.WMPopupAction;
import me.ele.android.wm_framework.utils.RichTextUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.ExposureParser;
import me.ele.design.dialog.AlscActionSheetDialog;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.pops2.PopManager;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.wm.utils.ShopThemeUtils;

public class PopupDialogHelper {
    private static transient IpChange $ipChange;

    /**
     * A config needs a title or at least one button; otherwise nothing is shown. Only the first
     * two buttons are read, as positive and negative, and any further ones are ignored.
     */
    public static void showActionDialog(final Context activity, final DialogConfig config, final WMPopupAction.PopupEvent popupEvent, final String monitorState, final String renderId) {
        DesignDialog.Builder d;
        IpChange ipChange = $ipChange;
        // As in every method here, a supported method id hands the call to ipc$dispatch instead of
        // running the local body.
        if (AndroidInstantRuntime.support(ipChange, "35625")) {
            ipChange.ipc$dispatch("35625", new Object[]{activity, config, popupEvent, monitorState, renderId});
        } else if (TextUtils.isEmpty(config.title) && CollectionUtils2.isCollectionEmpty(config.buttons)) {
            PopupActionHandler.reportError("title and button data is empty", popupEvent, monitorState);
        } else {
            CharSequence content = config.content;
            // Non-empty rich content replaces the plain content string entirely rather than being
            // appended to it.
            if (CollectionUtils2.isCollectionNotEmpty(config.getRichContent())) {
                content = RichTextUtils.buildRichText(config.getRichContent());
            }
            // Orientation starts at 0 and is switched to 1 further down only when two buttons
            // exist and one label is long.
            DesignDialog.Builder builder = DesignDialog.builder(activity).setImmersed(true).setCentered(true).setTitle(config.title).setContent(content).setOrientation(0);
            if (CollectionUtils2.isCollectionNotEmpty(config.buttons)) {
                // The first button always becomes the positive button, even when a second one
                // exists.
                final DialogConfig.DialogButton singleButton = config.buttons.get(0);
                DesignDialog.Builder closeBuilder;
                // The close icon appears only when a closeButton is configured, and a listener is
                // attached only if that close button has an actionType; without one the icon is
                // shown with no listener set here.
                if (config.closeButton != null) {
                    closeBuilder = builder.setCloseVisible(true);
                    if (!TextUtils.isEmpty(config.closeButton.getActionType())) {
                        closeBuilder.setCloseListener(designDialog -> onButtonDialogClose(config, popupEvent, designDialog));
                    }
                } else {
                    closeBuilder = builder.setCloseVisible(false);
                }
                d = closeBuilder.setPositiveText(singleButton.getText());
                // The theme color is applied to the positive button only; the negative button
                // keeps the default look.
                if (!TextUtils.isEmpty(singleButton.getThemeColor())) {
                    d = d.setPositiveBackground(ShopThemeUtils.createThemeBackground(singleButton.getThemeColor()));
                }
                d = d.setPositiveListener(new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "35712")) {
                            ipChange2.ipc$dispatch("35712", new Object[]{this, dialog});
                            return;
                        }
                        // The dialog is dismissed before the action runs. actionType wins over
                        // scheme, and when both are empty only click tracking and slot release
                        // happen.
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(singleButton.getActionType())) {
                            PopupActionHandler.handleAction(singleButton.getActionType(), popupEvent);
                        } else if (!TextUtils.isEmpty(singleButton.getScheme())) {
                            ActivitySchemeRequest.create(activity, singleButton.getScheme()).start();
                        }
                        PopupDialogHelper.trackClick(singleButton.getUserTrack());
                        // Release the popup slot once the dialog has been handled
                        if (!TextUtils.isEmpty(renderId)) {
                            PopManager.getInstance().removePop(renderId);
                        }
                    }
                });
                // Button exposures are sent while the dialog is being built, so they precede
                // show() and the dialog-level exposure.
                trackExposure(singleButton.getUserTrack());
                if (config.buttons.size() > 1) {
                    // The second button is wired exactly like the first, but as the negative
                    // button.
                    final DialogConfig.DialogButton button = config.buttons.get(1);
                    d = d.setNegativeText(button.getText()).setNegativeListener(new DesignDialog.DialogClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog dialog) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "35696")) {
                                ipChange2.ipc$dispatch("35696", new Object[]{this, dialog});
                                return;
                            }
                            dialog.dismiss();
                            if (!TextUtils.isEmpty(button.getActionType())) {
                                PopupActionHandler.handleAction(button.getActionType(), popupEvent);
                            } else if (!TextUtils.isEmpty(button.getScheme())) {
                                ActivitySchemeRequest.create(activity, button.getScheme()).start();
                            }
                            PopupDialogHelper.trackClick(button.getUserTrack());
                            if (!TextUtils.isEmpty(renderId)) {
                                PopManager.getInstance().removePop(renderId);
                            }
                        }
                    });
                    trackExposure(button.getUserTrack());
                    // Stack the buttons vertically when either label is longer than six characters
                    if ((!TextUtils.isEmpty(singleButton.getText()) && singleButton.getText().length() > 6) || (!TextUtils.isEmpty(button.getText()) && button.getText().length() > 6)) {
                        // For example, labels of 2 and 7 characters switch the orientation to 1,
                        // while two 6-character labels keep 0.
                        d.setOrientation(1);
                    }
                }
            } else {
                // With no buttons, the close icon is always shown so the user still has a way to
                // close the dialog.
                d = builder.setCloseVisible(true);
                if (config.closeButton != null && !TextUtils.isEmpty(config.closeButton.getActionType())) {
                    d.setCloseListener(designDialog -> onPlainDialogClose(config, popupEvent, designDialog));
                }
            }
            // Back press and outside touch are both disabled, so the dialog closes only through
            // its buttons or close icon; the config's own exposure is sent after it is shown.
            d.setCanceledOnTouchOutside(false).setCancelable(false).show();
            trackExposure(config.getUserTrack());
        }
    }

    /**
     * This is reached only through the listener set above, which is registered only when
     * closeButton is non-null and has an actionType. It runs that action and nothing else: the
     * dialog argument is unused, and no tracking or PopManager removal happens.
     */
    private static void onButtonDialogClose(DialogConfig dialogConfig, WMPopupAction.PopupEvent popupEvent, DesignDialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35582")) {
            ipChange.ipc$dispatch("35582", new Object[]{dialogConfig, popupEvent, dialog});
        } else {
            PopupActionHandler.handleAction(dialogConfig.closeButton.getActionType(), popupEvent);
        }
    }

    /**
     * Has the same body as onButtonDialogClose but is registered for the no-button dialog, under
     * the same non-null closeButton condition.
     */
    private static void onPlainDialogClose(DialogConfig dialogConfig, WMPopupAction.PopupEvent popupEvent, DesignDialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35595")) {
            ipChange.ipc$dispatch("35595", new Object[]{dialogConfig, popupEvent, dialog});
        } else {
            PopupActionHandler.handleAction(dialogConfig.closeButton.getActionType(), popupEvent);
        }
    }

    /**
     * Every button becomes a sheet item in list order, so the index received on click maps
     * straight back to buttons.get(i). There is no empty check, so a config without buttons still
     * shows a sheet. Unlike the dialog, this sheet can be cancelled by back press or outside
     * touch.
     */
    public static void showActionSheet(final Context activity, final DialogConfig config, final WMPopupAction.PopupEvent popupEvent, final String monitorState, final String renderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35608")) {
            ipChange.ipc$dispatch("35608", new Object[]{activity, config, popupEvent, monitorState, renderId});
            return;
        }
        final List<DialogConfig.DialogButton> buttons = config.getButtons();
        ArrayList arrayList = new ArrayList();
        if (buttons != null && buttons.size() > 0) {
            for (DialogConfig.DialogButton dialogButton : buttons) {
                arrayList.add(new AlscActionSheetDialog.ActionItem(dialogButton.getText()));
                trackExposure(dialogButton.getUserTrack());
            }
        }
        final DialogConfig.DialogButton closeButton = config.getCloseButton();
        // Without a closeButton the cancel text stays an empty string, and the dismiss handler
        // later skips the close action.
        String str = "";
        if (closeButton != null) {
            str = closeButton.getText();
        }
        CharSequence title = config.title;
        // A non-empty rich title replaces the plain title, mirroring the rich content rule in
        // showActionDialog.
        if (CollectionUtils2.isCollectionNotEmpty(config.getRichTitle())) {
            title = RichTextUtils.buildRichText(config.getRichTitle());
        }
        // Both listeners capture the buttons list, popupEvent and renderId, so these must stay
        // unchanged while the sheet is open.
        AlscActionSheetDialog.create(activity).setTitle(title).setItems(arrayList).setCancelText(str).setCancelable(true).setCanceledOnTouchOutside(true)
                .setOnItemClickListener((dialog, i, actionItem) -> onActionSheetItemClick(buttons, popupEvent, activity, renderId, dialog, i, actionItem))
                .setOnDismissListener((dialog, dismissReason) -> onActionSheetDismiss(closeButton, popupEvent, renderId, dialog, dismissReason)).show();
        if (config.getUserTrack() != null) {
            trackExposure(config.getUserTrack());
        }
    }

    /**
     * Here str is the renderId and i indexes the list built in showActionSheet. Unlike the dialog
     * path, a scheme is opened whenever it is non-null, even if empty, and it goes through
     * SchemeDispatcher rather than ActivitySchemeRequest.
     */
    private static void onActionSheetItemClick(List list, WMPopupAction.PopupEvent popupEvent, Context activity, String str, AlscActionSheetDialog dialog, int i, AlscActionSheetDialog.ActionItem actionItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35553")) {
            ipChange.ipc$dispatch("35553", new Object[]{list, popupEvent, activity, str, dialog, i, actionItem});
            return;
        }
        DialogConfig.DialogButton dialogButton = (DialogConfig.DialogButton) list.get(i);
        String actionType = dialogButton.getActionType();
        if (!TextUtils.isEmpty(actionType)) {
            PopupActionHandler.handleAction(actionType, popupEvent);
        } else if (dialogButton.getScheme() != null) {
            SchemeDispatcher.dispatch(activity, dialogButton.getScheme());
        }
        // Click tracking runs after the action but before the dismiss call, so it is sent even if
        // dismissal fails.
        if (dialogButton.getUserTrack() != null) {
            trackClick(dialogButton.getUserTrack());
        }
        // Dismissal comes last here, whereas dialog buttons dismiss first.
        dialog.dismiss();
        if (!TextUtils.isEmpty(str)) {
            PopManager.getInstance().removePop(str);
        }
    }

    /**
     * The close button's click tracking and action run only when the reason is CANCEL_ACTION and a
     * closeButton was configured. For any other reason, only the renderId is released.
     */
    private static void onActionSheetDismiss(DialogConfig.DialogButton dialogButton, WMPopupAction.PopupEvent popupEvent, String str, AlscActionSheetDialog alscActionSheetDialog, AlscActionSheetDialog.DismissReason dismissReason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35571")) {
            ipChange.ipc$dispatch("35571", new Object[]{dialogButton, popupEvent, str, alscActionSheetDialog, dismissReason});
            return;
        }
        if (dismissReason == AlscActionSheetDialog.DismissReason.CANCEL_ACTION && dialogButton != null) {
            if (dialogButton.getUserTrack() != null) {
                trackClick(dialogButton.getUserTrack());
            }
            if (!TextUtils.isEmpty(dialogButton.getActionType())) {
                PopupActionHandler.handleAction(dialogButton.getActionType(), popupEvent);
            }
        }
        // The renderId is released for every dismiss reason, so a popup closed by outside touch or
        // back press also frees its slot.
        if (!TextUtils.isEmpty(str)) {
            PopManager.getInstance().removePop(str);
        }
    }

    /**
     * A duration of exactly 1 gives 2500 ms; any other value, for example 0 or 2, gives 1500 ms.
     * Empty content is reported as an error with the monitorState. No renderId is taken, so a
     * toast never removes anything from PopManager.
     */
    public static void showToast(Context activity, DialogConfig config, WMPopupAction.PopupEvent popupEvent, String monitorState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35638")) {
            ipChange.ipc$dispatch("35638", new Object[]{activity, config, popupEvent, monitorState});
        } else if (StringUtils2.isNotEmpty(config.getContent())) {
            if (config.getDuration() == 1) {
                NaiveToast.makeText(config.getContent(), 2500).show();
            } else {
                NaiveToast.makeText(config.getContent(), 1500).show();
            }
            trackExposure(config.getUserTrack());
        } else {
            PopupActionHandler.reportError("content is empty", popupEvent, monitorState);
        }
    }

    /**
     * A null argument, or one that ExposureParser.parse cannot turn into an ExposureInfo, sends
     * nothing.
     */
    private static void trackExposure(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35542")) {
            ipChange.ipc$dispatch("35542", new Object[]{obj});
        } else if (obj != null) {
            final ExposureParser.ExposureInfo exposureInfo = ExposureParser.parse(obj, ExposureParser.ExposureInfo.class);
            if (exposureInfo != null) {
                Map<String, String> params = exposureInfo.getParams();
                // The SpmSource reads spmc and spmd from the parsed info each time it is asked,
                // rather than copying them when the source is created.
                UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "35665")) {
                            return (String) ipChange2.ipc$dispatch("35665", new Object[]{this});
                        }
                        return exposureInfo.getSpmc();
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "35682")) {
                            return (String) ipChange2.ipc$dispatch("35682", new Object[]{this});
                        }
                        return exposureInfo.getSpmd();
                    }
                };
                // The event is sent under the info's expo name; the same userTrack object also
                // holds the click name used by trackClick.
                UTTrackerUtil.trackExpo(exposureInfo.getExpoName(), params, spmSource);
            }
        }
    }

    /**
     * This parses the userTrack object exactly as trackExposure does, but sends the info's click
     * name through UTTrackerUtil.trackClick.
     */
    private static void trackClick(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35527")) {
            ipChange.ipc$dispatch("35527", new Object[]{obj});
        } else if (obj != null) {
            final ExposureParser.ExposureInfo exposureInfo = ExposureParser.parse(obj, ExposureParser.ExposureInfo.class);
            if (exposureInfo != null) {
                Map<String, String> params = exposureInfo.getParams();
                UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "35485")) {
                            return (String) ipChange2.ipc$dispatch("35485", new Object[]{this});
                        }
                        return exposureInfo.getSpmc();
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "35496")) {
                            return (String) ipChange2.ipc$dispatch("35496", new Object[]{this});
                        }
                        return exposureInfo.getSpmd();
                    }
                };
                UTTrackerUtil.trackClick(exposureInfo.getClickName(), params, spmSource);
            }
        }
    }

    /**
     * Any exception from Color.parseColor, such as for a null or unrecognized string, yields 0,
     * the same int value as fully transparent black.
     */
    private static int parseColorSafe(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35601")) {
            return ((Integer) ipChange.ipc$dispatch("35601", new Object[]{str})).intValue();
        }
        try {
            return Color.parseColor(str);
        } catch (Exception unused) {
            return 0;
        }
    }
}
