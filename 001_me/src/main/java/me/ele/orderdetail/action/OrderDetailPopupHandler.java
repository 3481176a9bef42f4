/*
 * Shows a popup described by route parameters. The type value selects an action sheet (1), a groot
 * layer (2), a toast (3) or, for any other value, a dialog, and params carries the content. For
 * type 2 the raw params string is forwarded untouched; for every other type it is parsed as JSON
 * into a PopupInfo and handed to one of three show methods. Those methods and their click and
 * dismiss callbacks report exposure and click events through trackExposure and trackClick, which
 * accept any user-track object and convert it before reporting.
 */
package me.ele.orderdetail.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.MistActionEntry;
import me.ele.design.dialog.AlscActionSheetDialog;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.model.PopupInfo;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;

/**
 * @Description: 展示各种弹窗
 */
@Routable
@RouteKeys(names = ":S{params}")
@RouterAlias("eleme://waimai_popup_alert")
public class OrderDetailPopupHandler implements RouteHandler {

    @Override
    public void execute(UriRequest request) throws Exception {
        if (request == null || request.getContext() == null) {
            return;
        }

        String type = request.getString("type");
        String params = request.getString("params");
        // Both type and params are required; without either nothing is shown, even for type 2.
        if (StringUtils2.isEmpty(type) || StringUtils2.isEmpty(params)) {
            return;
        }

        // type: 1 操作面板, 2 groot 弹层, 3 toast, 其他为对话框
        if (TextUtils.equals("2", type)) {
            // The groot route receives name and scene exactly as read from the request, plus view
            // fixed to 1.
            String name = request.getString("name");
            String scene = request.getString("scene");
            SchemeRequest.create(request.getContext(), "eleme://groot")
                    .addParam("name", name)
                    .addParam("scene", scene)
                    .addParam("params", params)
                    .addParam("view", "1").start();
            return;
        }

        PopupInfo popupInfo = null;
        // Parse failures are printed and swallowed. Together with a null result (for example
        // params holding the JSON literal null), they end the call without showing anything.
        try {
            popupInfo = GsonProvider.getGson().fromJson(params, new TypeToken<PopupInfo>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (popupInfo == null) {
            return;
        }

        if (TextUtils.equals("3", type)) {
            showToast(request.getContext(), popupInfo);

        } else if (TextUtils.equals("1", type)) {
            showActionSheet(request.getContext(), popupInfo);
        } else {
            showAlertDialog(request.getContext(), popupInfo);
        }
    }

    private void showAlertDialog(final Context context, final PopupInfo popupInfo) {
        // A dialog with neither a title nor any buttons is skipped; a title alone is enough, even
        // when the content is empty.
        if (TextUtils.isEmpty(popupInfo.title) && CollectionUtils2.isEmpty(popupInfo.buttons)) {
            return;
        }

        DesignDialog.Builder builder = DesignDialog.builder(context)
                .setImmersed(true)
                .setTitle((CharSequence) popupInfo.title)
                .setContent(popupInfo.content)
                .setButtonOrientation(0);

        // Only the first two buttons are used: index 0 becomes the positive button and index 1 the
        // negative one, and any third or later button is ignored.
        if (CollectionUtils2.isNotEmpty(popupInfo.buttons)) {

            final PopupInfo.PopupButton button = popupInfo.buttons.get(0);
            // With buttons present the close icon is hidden. Because the dialog is also made
            // non-cancelable below, the buttons are then the only way to dismiss it.
            builder = builder.setCloseVisible(false)
                    .setPositiveText(button.getText())
                    .setPositiveListener(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            // Dismiss runs before the scheme starts, and the click is tracked even
                            // when the scheme is empty.
                            dialog.dismiss();
                            if (!TextUtils.isEmpty(button.getScheme())) {
                                SchemeRequest.create(context, button.getScheme()).start();
                            }
                            trackClick(button.getUserTrack());
                        }
                    });

            // Button exposure is reported while the dialog is being built, before show8 is called.
            trackExposure(button.getUserTrack());
            if (popupInfo.buttons.size() > 1) {
                final PopupInfo.PopupButton secondButton = popupInfo.buttons.get(1);
                builder = builder.setNegativeText(secondButton.getText())
                        .setNegativeListener(new DesignDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(secondButton.getScheme())) {
                                    SchemeRequest.create(context, secondButton.getScheme()).start();
                                }
                                trackClick(secondButton.getUserTrack());
                            }
                        });
                trackExposure(secondButton.getUserTrack());
            }
        } else {
            // Without buttons the close icon is the only way out, since back presses and outside
            // touches are disabled next.
            builder = builder.setCloseVisible(true);
        }
        builder.setCanceledOnTouchOutside2(false).setCancelable3(false)
                .show8();
        // Popup-level exposure is reported after the per-button ones, once the dialog is shown.
        trackExposure(popupInfo.getUserTrack());
    }

    private void showActionSheet(final Context context, final PopupInfo popupInfo) {
        // Each button becomes one sheet item in the same order, so a clicked position indexes
        // straight back into items; a null or empty list yields a sheet with no items.
        List<PopupInfo.PopupButton> items = popupInfo.getButtons();
        List<AlscActionSheetDialog.ActionItem> itemList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (PopupInfo.PopupButton itemStr : items) {
                itemList.add(new AlscActionSheetDialog.ActionItem(itemStr.getText()));
                trackExposure(itemStr.getUserTrack());
            }
        }

        PopupInfo.PopupButton closeAction = popupInfo.getCloseAction();
        // Without a close action the cancel text is empty, and a cancel dismissal then tracks
        // nothing.
        String cancelText = closeAction != null ? closeAction.getText() : "";

        AlscActionSheetDialog.createBuilder(context)
                .setTitle(popupInfo.title)
                .setItems(itemList)
                .setCancelText(cancelText)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnItemClickListener((dialog1, position, item) -> onActionSheetItemClick(items, context, dialog1, position, item))
                .setOnDismissListener((dialog12, dismissType) -> onActionSheetCancel(closeAction, dialog12, dismissType))
                .show();

        if (popupInfo.getUserTrack() != null) {
            trackExposure(popupInfo.getUserTrack());
        }

    }

    /**
     * The position matches the index in items because both lists were built in the same order. A
     * null scheme skips navigation, but the sheet is still dismissed.
     */
    private void onActionSheetItemClick(List<PopupInfo.PopupButton> items, Context context, AlscActionSheetDialog dialog, int position, AlscActionSheetDialog.ActionItem item) {
        PopupInfo.PopupButton button = items.get(position);
        if (button.getScheme() != null) {
            SchemeDispatcher.dispatchUrl(context, button.getScheme());
        }
        if (button.getUserTrack() != null) {
            trackClick(button.getUserTrack());
        }
        dialog.dismiss();
    }

    private void onActionSheetCancel(PopupInfo.PopupButton closeAction, AlscActionSheetDialog dialog, AlscActionSheetDialog.DismissType dismissType) {
        // Only a dismissal of type CANCEL_ACTION counts as a close-action click; other dismiss
        // types report nothing.
        if (dismissType == AlscActionSheetDialog.DismissType.CANCEL_ACTION) {
            if (closeAction != null && closeAction.getUserTrack() != null) {
                trackClick(closeAction.getUserTrack());
            }
        }
    }

    private void showToast(Context context, PopupInfo popupInfo) {
        // Empty content shows no toast and reports no exposure.
        if (StringUtils2.isNotEmpty(popupInfo.getContent())) {
            // A duration of 1 shows the toast for 2500 ms; any other value, including 0, gives
            // 1500 ms.
            if (popupInfo.getDuration() == 1) {
                NaiveToast.makeText(popupInfo.getContent(), 2500).show();
            } else {
                NaiveToast.makeText(popupInfo.getContent(), 1500).show();
            }

            trackExposure(popupInfo.getUserTrack());
        }
    }

    private void trackExposure(Object spmTrack) {
        if (spmTrack == null) {
            return;
        }
        // The track object may have any shape: convert maps it onto UserTrack2, and a null result
        // drops the event.
        MistActionEntry.UserTrack2 userTrack = MistActionEntry.convert(spmTrack, MistActionEntry.UserTrack2.class);
        if (userTrack == null) {
            return;
        }
        Map<String, String> map = userTrack.getBizParams();
        // The provider reads spmC and spmD from userTrack each time UTTrackerUtil asks for them.
        UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return userTrack.getSpmC();
            }

            @Override
            public String getSpmd() {
                return userTrack.getSpmD();
            }
        };
        UTTrackerUtil.trackExpo(userTrack.getExposureName(), map, spmProvider);
    }

    private void trackClick(Object spmTrack) {
        if (spmTrack == null) {
            return;
        }
        // Uses the same conversion as trackExposure, but the event is reported as a click under
        // the control name.
        MistActionEntry.UserTrack2 userTrack = MistActionEntry.convert(spmTrack, MistActionEntry.UserTrack2.class);
        if (userTrack == null) {
            return;
        }
        Map<String, String> map = userTrack.getBizParams();
        UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return userTrack.getSpmC();
            }

            @Override
            public String getSpmd() {
                return userTrack.getSpmD();
            }
        };

        UTTrackerUtil.trackClick(userTrack.getControlName(), map, spmProvider);
    }
}
