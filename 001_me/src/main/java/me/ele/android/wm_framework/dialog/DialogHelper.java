/*
 * Turns a PopupConfig2 into one of three on-screen forms: a centered dialog with up to two
 * buttons, a bottom action sheet, or a toast. It also wires each control back to the popup system.
 * A tap reports the control's action type through PopupHelper.reportPopupAction or else opens its
 * scheme, tracks a click, and, when a tag is given, asks PopManager to dismiss the pop under that
 * tag. Exposure is tracked for each button built and for the dialog or sheet itself. Configs with
 * nothing to show are reported as popup errors instead.
 */
package me.ele.android.wm_framework.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.wm_framework.popup.PopupAction;
import me.ele.android.wm_framework.utils.RichTextBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.MistActionEntry;
import me.ele.design.dialog.AlscActionSheetDialog;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.pops2.PopManager;
import me.ele.router2.ActivityRouteBuilder;
import me.ele.wm.utils.ThemeColorManager;

/**
 * Stateless set of static helpers; every callback closes over the config, event and tag passed to
 * the show method that created it.
 */
public class DialogHelper {

    /**
     * Only the first two buttons are used: index 0 becomes the positive button and index 1 the
     * negative one, and any further entries are ignored.
     */
    public static void showTitleButtonDialog(final Context context, final PopupConfig2 popupConfig,
                                             PopupAction.PopupEvent event, String pageName, final String tag) {
        boolean titleEmpty = TextUtils.isEmpty(popupConfig.title);
        boolean buttonEmpty = CollectionUtils2.isEmpty(popupConfig.buttons);

        // The dialog still appears when just one of title or buttons is present, for example a
        // title-only dialog with a close button.
        if (titleEmpty && buttonEmpty) {
            PopupHelper.reportPopupError("title and button data is empty", event, pageName);
            return;
        }

        CharSequence title = popupConfig.title;
        CharSequence content = popupConfig.content;

        // Non-empty rich content replaces the plain content string entirely.
        if (CollectionUtils2.isNotEmpty(popupConfig.getRichContent())) {
            // build text
            content = RichTextBuilder.buildText(popupConfig.getRichContent());
        }

        DesignDialog.Builder builder = DesignDialog.newBuilder(context)
                .setImmersed(true)
                .setCenterText(true).setTitle(title)
                .setContent(content)
                .setOrientation(LinearLayout.HORIZONTAL); // 水平排列按钮

        // 设置了动作按钮
        if (CollectionUtils2.isNotEmpty(popupConfig.buttons)) {
            final PopupConfig2.PopupButton button = popupConfig.buttons.get(0);

            // 设置open close按钮
            if (popupConfig.closeAction != null) {
                builder.setCloseButtonVisible(true);
                if (!TextUtils.isEmpty(popupConfig.closeAction.getActionType())) {
                    builder.setCloseListener(new DesignDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            onCancelClick(popupConfig, event, dialog);
                        }
                    });
                }
            } else {
                builder.setCloseButtonVisible(false);
            }

            builder.setPositiveText(button.getText());

            // 设置button背景颜色
            if (!TextUtils.isEmpty(button.getThemeColor())) {
                builder.setPositiveBackground(ThemeColorManager.getThemeDrawable(button.getThemeColor()));
            }

            // 设置button事件监听
            builder.setPositiveListener(new DesignDialog.ButtonClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    // The dialog is dismissed before the action runs. An action type takes
                    // priority over a scheme, so at most one of them runs per tap.
                    dialog.dismiss();

                    if (!TextUtils.isEmpty(button.getActionType())) {
                        PopupHelper.reportPopupAction(button.getActionType(), event);
                    } else if (!TextUtils.isEmpty(button.getScheme())) {
                        ActivityRouteBuilder.from(context, button.getScheme()).open();
                    }

                    trackClick(button.getUserTrack());

                    // The PopManager dismissal is skipped for a null or empty tag; the dialog
                    // itself is already closed either way.
                    if (!TextUtils.isEmpty(tag)) {
                        PopManager.getInstance().dismissPop(tag);
                    }
                }
            });

            // Button exposure is tracked while the dialog is being built, before show() is called.
            trackExposure(button.getUserTrack());

            // 如果有第二个按钮
            if (popupConfig.buttons.size() > 1) {
                final PopupConfig2.PopupButton secondButton = popupConfig.buttons.get(1);
                builder.setNegativeText(secondButton.getText());
                builder.setNegativeListener(new DesignDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // The second button repeats the first button's sequence: dismiss, report
                        // or route, track, then release the pop by tag.
                        dialog.dismiss();

                        if (!TextUtils.isEmpty(secondButton.getActionType())) {
                            PopupHelper.reportPopupAction(secondButton.getActionType(), event);
                        } else if (!TextUtils.isEmpty(secondButton.getScheme())) {
                            ActivityRouteBuilder.from(context, secondButton.getScheme()).open();
                        }

                        trackClick(secondButton.getUserTrack());

                        if (!TextUtils.isEmpty(tag)) {
                            PopManager.getInstance().dismissPop(tag);
                        }
                    }
                });

                trackExposure(secondButton.getUserTrack());

                // 对于按钮文字超过 6 个字，需要纵向排列
                if ((!TextUtils.isEmpty(button.getText()) && button.getText().length() > 6)
                        || (!TextUtils.isEmpty(secondButton.getText()) && secondButton.getText().length() > 6)) {
                    // 支持垂直排列
                    builder.setOrientation(LinearLayout.VERTICAL);
                }
            }
        }

        // 没配置动作按钮
        else {
            // Without buttons, the close button is always shown, because with the non-cancelable
            // settings below it is the only way out.
            builder.setCloseButtonVisible(true);

            if (popupConfig.closeAction != null && !TextUtils.isEmpty(popupConfig.closeAction.getActionType())) {
                builder.setCloseListener(new DesignDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        onCancel(popupConfig, event, dialog);
                    }
                });
            }
        }

        // Back press and outside touches are disabled, so the dialog closes only through its own
        // buttons or close button.
        builder.setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();

        // The dialog-level exposure is tracked in addition to the per-button exposures.
        trackExposure(popupConfig.getUserTrack());
    }

    /**
     * Callers register this only after checking that closeAction is non-null, so dereferencing it
     * here does not hit a null closeAction.
     */
    private static void onCancelClick(final PopupConfig2 popupConfig, PopupAction.PopupEvent event, final DesignDialog dialog) {
        PopupHelper.reportPopupAction(popupConfig.closeAction.getActionType(), event);
    }

    /**
     * Same reporting as onCancelClick; it is used for the close button when no action buttons are
     * configured.
     */
    private static void onCancel(final PopupConfig2 popupConfig, PopupAction.PopupEvent event, final DesignDialog dialog) {
        PopupHelper.reportPopupAction(popupConfig.closeAction.getActionType(), event);
    }

    /**
     * Builds a cancelable sheet with one item per button, in list order, so a click position maps
     * directly back to the buttons list. An empty or null button list still shows the sheet, with
     * no items.
     */
    public static void showActionSheet(final Context context, PopupConfig2 popupConfig, PopupAction.PopupEvent event,
                                       final String pageName, final String tag) {

        List<PopupConfig2.PopupButton> buttons = popupConfig.getButtons();
        final List<AlscActionSheetDialog.ActionItem> items = new ArrayList<>();
        if (buttons != null && buttons.size() > 0) {
            for (PopupConfig2.PopupButton button : buttons) {
                items.add(new AlscActionSheetDialog.ActionItem(button.getText()));
                trackExposure(button.getUserTrack());
            }
        }

        PopupConfig2.PopupButton closeAction = popupConfig.getCloseAction();
        // Without a closeAction, the cancel text is an empty string.
        String cancelText = closeAction != null ? closeAction.getText() : "";

        CharSequence title = popupConfig.title;

        // A non-empty rich title replaces the plain title.
        if (CollectionUtils2.isNotEmpty(popupConfig.getRichTitle())) {
            // 富文本转换处理
            title = RichTextBuilder.buildText(popupConfig.getRichTitle());
        }

        AlscActionSheetDialog.newBuilder(context)
                .setTitle(title)
                .setItems(items)
                .setCancelText(cancelText)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnItemClickListener(new AlscActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(AlscActionSheetDialog dialog, int position, AlscActionSheetDialog.ActionItem item) {
                        // The position is valid as an index into buttons because the items were
                        // built one-to-one from that list.
                        PopupConfig2.PopupButton button = buttons.get(position);
                        String actionType = button.getActionType();
                        if (!TextUtils.isEmpty(actionType)) {
                            PopupHelper.reportPopupAction(actionType, event);
                        } else if (button.getScheme() != null) {
                            SchemeDispatcher.dispatch(context, button.getScheme());
                        }

                        if (button.getUserTrack() != null) {
                            trackClick(button.getUserTrack());
                        }

                        // Unlike the center dialog, the sheet is dismissed only after the action
                        // and tracking have run.
                        dialog.dismiss();

                        if (!TextUtils.isEmpty(tag)) {
                            PopManager.getInstance().dismissPop(tag);
                        }
                    }
                })
                .setOnCancelListener(new AlscActionSheetDialog.OnCancelListener() {
                    @Override
                    public void onCancel(AlscActionSheetDialog dialog, AlscActionSheetDialog.DismissReason reason) {
                        // Only a CANCEL_ACTION dismissal tracks the close click and reports the
                        // close action. Other reasons skip both, but still fall through to the tag
                        // dismissal.
                        if (reason == AlscActionSheetDialog.DismissReason.CANCEL_ACTION) {
                            if (closeAction != null) {
                                if (closeAction.getUserTrack() != null) {
                                    trackClick(closeAction.getUserTrack());
                                }

                                if (!TextUtils.isEmpty(closeAction.getActionType())) {
                                    PopupHelper.reportPopupAction(closeAction.getActionType(), event);
                                }
                            }
                        }

                        // This runs for every cancel reason, so the pop slot is released however
                        // the sheet is closed.
                        if (!TextUtils.isEmpty(tag)) {
                            PopManager.getInstance().dismissPop(tag);
                        }
                    }
                })
                .show();

        if (popupConfig.getUserTrack() != null) {
            trackExposure(popupConfig.getUserTrack());
        }
    }

    /**
     * A duration equal to Toast.LENGTH_LONG gives NaiveToast 2500, and any other value gives 1500.
     * Empty content is reported as an error, with the tag passed where the dialogs pass the page
     * name.
     */
    public static void showToast(Context context, PopupConfig2 popupConfig, PopupAction.PopupEvent event, String tag) {
        String content = popupConfig.getContent();
        if (StringUtils2.isNotEmpty(content)) {
            if (popupConfig.getDuration() == Toast.LENGTH_LONG) {
                NaiveToast.makeText(popupConfig.getContent(), 2500).enqueue();
            } else {
                NaiveToast.makeText(popupConfig.getContent(), 1500).enqueue();
            }
            trackExposure(popupConfig.getUserTrack());
        } else {
            PopupHelper.reportPopupError("content is empty", event, tag);
        }
    }

    /**
     * Converts a loosely typed track object to UserTrackInfo and silently skips null or
     * unconvertible input. Biz params become the event arguments, and spm c/d are supplied through
     * a provider that reads the converted object. The event is named after its exposure name.
     */
    private static void trackExposure(Object info) {
        if (info == null) {
            return;
        }
        final MistActionEntry.UserTrackInfo userTrackInfo = MistActionEntry.convert(info, MistActionEntry.UserTrackInfo.class);
        if (userTrackInfo == null) {
            return;
        }
        Map<String, String> spmd = userTrackInfo.getBizParams();
        UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return userTrackInfo.getSpmC();
            }

            @Override
            public String getSpmd() {
                return userTrackInfo.getSpmD();
            }
        };
        UTTrackerUtil.trackExpo(userTrackInfo.getExposureName(), spmd, spmProvider);
    }

    /**
     * Mirrors trackExposure, but records a click named after the info's control name.
     */
    private static void trackClick(Object info) {
        if (info == null) {
            return;
        }

        final MistActionEntry.UserTrackInfo userTrackInfo = MistActionEntry.convert(info, MistActionEntry.UserTrackInfo.class);
        if (userTrackInfo == null) {
            return;
        }
        Map<String, String> spmd = userTrackInfo.getBizParams();
        UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return userTrackInfo.getSpmC();
            }

            @Override
            public String getSpmd() {
                return userTrackInfo.getSpmD();
            }
        };
        UTTrackerUtil.trackClick(userTrackInfo.getControlName(), spmd, spmProvider);
    }

    /**
     * Any parsing exception, including one from a malformed string, yields 0, which as an ARGB int
     * is fully transparent black.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }
}
