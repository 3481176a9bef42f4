/*
 * Shows an action sheet dialog built from caller parameters and reports the user's choice back
 * through an events callback. Both entry points work in two phases: parameters become a title, a
 * list of action items, an optional image header and a cancel label inside one try block, whose
 * failures end as "INVALID_PARAM"; then an AlscActionSheetDialog is built and shown inside a
 * second try block, whose failures end as "NOT_SUPPORTED". A per-call AtomicBoolean shared by the
 * click and dismiss listeners keeps a dismissal that follows a chosen action from also being
 * reported as "USER_CANCELLED".
 */
package me.ele.android.mega_kit.ability;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.abilityidl.ability.AbsELMActionSheetAbility;
import me.ele.android.abilityidl.ability.ELMActionSheetActionSheetParams;
import me.ele.android.abilityidl.ability.ELMActionSheetButtonOptions;
import me.ele.android.abilityidl.ability.ELMActionSheetCustomActionSheetParams;
import me.ele.android.abilityidl.ability.IELMActionSheetActionSheetEvents;
import me.ele.android.abilityidl.ability.IELMActionSheetCustomActionSheetEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.design.dialog.AlscActionSheetDialog;

public class ELMActionSheetAbility extends AbsELMActionSheetAbility {

    private static transient IpChange $ipChange;
    private final String TAG = "ELMActionSheetAbility";

    @Override
    public void show(@NonNull IAbilityContext abilityContext,
                     @NonNull ELMActionSheetActionSheetParams params,
                     @NonNull IELMActionSheetActionSheetEvents result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72680")) {
            ipChange.ipc$dispatch("72680", new Object[]{this, abilityContext, params, result});
            return;
        }

        String title = null;
        AlscActionSheetDialog.ImageHeader imageHeader = null;
        String cancelButtonTitle = null;
        List<AlscActionSheetDialog.ActionItem> dialogItemList = new ArrayList<>();
        // Lambdas may capture only effectively final locals, so this AtomicBoolean serves as the
        // mutable record, shared by both listeners, of whether an action has already been
        // reported.
        AtomicBoolean resultFlag = new AtomicBoolean(false);
        // prepare menu data
        try {
            title = params.title != null ? params.title : null;
            // A null buttons list is rejected with its own message; other errors while reading
            // params are caught below with a generic one.
            if (params.buttons == null) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "show", "Must contains least one button");
                Map<String, Object> data = new HashMap<>();
                data.put("status", "INVALID_PARAM");
                data.put("message", "Must contains least one button");
                result.onFailed(data);
                return;
            }
            // Each button string becomes an item with that title and a null second argument,
            // keeping the order of params.buttons.
            for (String name : params.buttons) {
                dialogItemList.add(new AlscActionSheetDialog.ActionItem(name, null));
            }
            // The image header exists only for a non-null image URL; otherwise null is passed to
            // setImageHeader.
            if (params.image != null) {
                String imageParamsUrl = params.image;
                imageHeader = new AlscActionSheetDialog.ImageHeader().setUrl(imageParamsUrl);
            }
            // A missing cancelButtonText falls back to the default label "取消".
            cancelButtonTitle = params.cancelButtonText != null ? params.cancelButtonText : "取消";
        } catch (Exception exception) {
            // Any exception in this phase returns INVALID_PARAM with a fixed message; the
            // exception's own message goes only to the log, and no dialog is created.
            ELMLoggingImpl.getInstance().tLogE(TAG, "show", exception.getMessage());
            Map<String, Object> data = new HashMap<>();
            data.put("status", "INVALID_PARAM");
            data.put("message", "invalid parameter message");
            result.onFailed(data);
            return;
        }

        try {
            // The dialog is built on the context from abilityContext's environment, not on a
            // tracked activity.
            AlscActionSheetDialog.create(abilityContext.getEnv().getContext())
                    .setTitle(title)
                    .setActions(dialogItemList)
                    .setImageHeader(imageHeader)
                    .setCancelText(cancelButtonTitle)
                    .setOnActionClickListener((dialog, which, actionItem) -> {
                        // The listeners also go through the runtime dispatch under their own IDs,
                        // receiving the captured result and flag as arguments.
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "72615")) {
                            ipChange1.ipc$dispatch("72615", new Object[]{result, resultFlag, dialog, which, actionItem});
                            return;
                        }

                        // The action payload holds "index" as the which value the dialog passes
                        // and "type" as the tapped item's title, e.g. "type" = "Share" for an item
                        // titled "Share".
                        Map<String, Object> data = new HashMap<>();
                        data.put("index", which);
                        data.put("type", actionItem.getTitle());
                        result.action(data);
                        // The flag is set before dismiss() so that the dismiss listener, which
                        // checks it, treats this tap as already reported and sends no
                        // cancellation.
                        resultFlag.set(true);
                        dialog.dismiss();
                    })
                    .setOnDismissListener((alscActionSheetDialog, i) -> {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "72625")) {
                            ipChange1.ipc$dispatch("72625", new Object[]{resultFlag, result, alscActionSheetDialog, i});
                            return;
                        }

                        // onFailed fires here only when no action was reported first, so a sheet
                        // dismissed after a tap yields the action report alone.
                        if (!resultFlag.get()) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("status", "USER_CANCELLED");
                            data.put("message", "user cancel the action sheet");
                            result.onFailed(data);
                        }
                    }).show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is reported as "NOT_SUPPORTED"
            // with the exception's message, which may be null.
            ELMLoggingImpl.getInstance().tLogE(TAG, "show", e.getMessage());
            Map<String, Object> data = new HashMap<>();
            data.put("status", "NOT_SUPPORTED");
            data.put("message", e.getMessage());
            result.onFailed(data);
        }
    }

    /**
     * Same two-phase flow as show, but buttons carry a value and a tag, the image is used only for
     * imageType 0, and the cancel label comes from a button object.
     */
    @Override
    public void showCustomActionSheet(@NonNull IAbilityContext abilityContext,
                                      @NonNull ELMActionSheetCustomActionSheetParams params,
                                      @NonNull IELMActionSheetCustomActionSheetEvents result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72705")) {
            ipChange.ipc$dispatch("72705", new Object[]{this, abilityContext, params, result});
            return;
        }

        String title = null;
        AlscActionSheetDialog.ImageHeader imageHeader = null;
        String cancelButtonTitle = null;
        List<AlscActionSheetDialog.ActionItem> dialogItemList = new ArrayList<>();
        AtomicBoolean resultFlag = new AtomicBoolean(false);
        // prepare menu data
        try {
            title = params.title != null ? params.title : null;
            if (params.buttons == null) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "showCustomActionSheet", "Must contains least one button");
                Map<String, Object> data = new HashMap<>();
                data.put("status", "INVALID_PARAM");
                data.put("message", "Must contains least one button");
                result.onFailed(data);
                return;
            }
            // Each option's value becomes the item title and its tag the item's second argument,
            // with a null tag replaced by an empty string.
            for (ELMActionSheetButtonOptions option : params.buttons) {
                String tag = "";
                if (option.tag != null) {
                    tag = option.tag;
                }
                dialogItemList.add(new AlscActionSheetDialog.ActionItem(option.value, tag));
            }
            // A header is set only when a URL is given and imageType is 0; any other imageType
            // leaves the sheet without an image.
            if (params.imageResourceUrl != null) {
                int imageType = params.imageType;
                String imageParamsUrl = params.imageResourceUrl;
                if (imageType == 0) {
                    imageHeader = new AlscActionSheetDialog.ImageHeader().setUrl(imageParamsUrl);
                }
            }
            // A null cancelButton, or one whose value is empty, gets the default label; a
            // cancelButton whose value is null throws inside equals and ends in the INVALID_PARAM
            // branch below.
            if (params.cancelButton == null || params.cancelButton.value.equals("")) {
                cancelButtonTitle = "取消";
            } else {
                cancelButtonTitle = params.cancelButton.value;
            }
        } catch (Exception exception) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "showCustomActionSheet", exception.getMessage());
            Map<String, Object> data = new HashMap<>();
            data.put("status", "INVALID_PARAM");
            data.put("message", "invalid parameter message");
            result.onFailed(data);
            return;
        }

        try {
            AlscActionSheetDialog.create(abilityContext.getEnv().getContext())
                    .setTitle(title)
                    .setActions(dialogItemList)
                    .setImageHeader(imageHeader)
                    .setCancelText(cancelButtonTitle)
                    .setOnActionClickListener((dialog, which, actionItem) -> {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "72630")) {
                            ipChange1.ipc$dispatch("72630", new Object[]{result, resultFlag, dialog, which, actionItem});
                            return;
                        }

                        // Same payload and ordering as in show: the flag is set before dismiss, so
                        // the dismiss listener sends no cancellation for this tap.
                        Map<String, Object> data = new HashMap<>();
                        data.put("index", which);
                        data.put("type", actionItem.getTitle());
                        result.action(data);
                        resultFlag.set(true);
                        dialog.dismiss();
                    })
                    .setOnDismissListener((alscActionSheetDialog, i) -> {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "72648")) {
                            ipChange1.ipc$dispatch("72648", new Object[]{resultFlag, result, alscActionSheetDialog, i});
                            return;
                        }

                        // Cancellation is reported only when the dismissal was not preceded by a
                        // tapped action.
                        if (!resultFlag.get()) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("status", "USER_CANCELLED");
                            data.put("message", "user cancel the action sheet");
                            result.onFailed(data);
                        }
                    }).show();
        } catch (Exception e) {
            // Build or show failures become "NOT_SUPPORTED" carrying the exception's message.
            ELMLoggingImpl.getInstance().tLogE(TAG, "showCustomActionSheet", e.getMessage());
            Map<String, Object> data = new HashMap<>();
            data.put("status", "NOT_SUPPORTED");
            data.put("message", e.getMessage());
            result.onFailed(data);
        }
    }
}
