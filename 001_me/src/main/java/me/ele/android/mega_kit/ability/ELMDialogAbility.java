/*
 * Implements four dialog abilities on top of DesignDialog, turning request parameters into a
 * dialog and reporting the user's choice through the supplied events object. Every method follows
 * the same path: check the required text, build the dialog with click handlers, attach a dismiss
 * listener, then show it. A per-call confirmed flag is shared between the click handlers and the
 * dismiss listener, so a handled button tap is not also reported as USER_CANCELLED when the dialog
 * closes. Missing message text yields INVALID_PARAM, and an exception while building or showing
 * yields NOT_SUPPORTED.
 */
package me.ele.android.mega_kit.ability;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.android.abilityidl.ability.AbsELMDialogAbility;
import me.ele.android.abilityidl.ability.ELMDialogAlertDialogParams;
import me.ele.android.abilityidl.ability.ELMDialogButtonOptions;
import me.ele.android.abilityidl.ability.ELMDialogConfirmDialogParams;
import me.ele.android.abilityidl.ability.ELMDialogCustomDialogParams;
import me.ele.android.abilityidl.ability.ELMDialogDialogParams;
import me.ele.android.abilityidl.ability.IELMDialogAlertDialogEvents;
import me.ele.android.abilityidl.ability.IELMDialogConfirmDialogEvents;
import me.ele.android.abilityidl.ability.IELMDialogCustomDialogEvents;
import me.ele.android.abilityidl.ability.IELMDialogDialogEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.design.dialog.DesignDialog;

/**
 * Holds no per-dialog state in fields; each call keeps its flags in locals captured by its own
 * lambdas, so two dialogs open at once never share a confirmed flag.
 */
public class ELMDialogAbility extends AbsELMDialogAbility {
    /**
     * Log tag passed to every tLogE call in this class.
     */
    private final String TAG = "ELMDialogAbility";

    /**
     * Shows a dialog with a fixed title and one button. A tap reports success with index 0 and the
     * button text as type; any other dismissal reports USER_CANCELLED. A null message fails at
     * once with INVALID_PARAM and no dialog is created.
     */
    @Override
    public void alert(@NonNull IAbilityContext context, @NonNull ELMDialogAlertDialogParams params, @NonNull IELMDialogAlertDialogEvents events) {
        // Holds true and is only read while configuring the builder.
        final AtomicBoolean cancelable = new AtomicBoolean(true);
        // Set by a button handler just before dismissing, so the dismiss listener can tell a
        // handled tap from any other way the dialog closes.
        final AtomicBoolean confirmed = new AtomicBoolean(false);

        if (params.message != null) {
            String message = params.message;
            // Default button text used when okbutton is null; confirm uses the same default.
            String okbutton = "确定";
            if (params.okbutton != null) {
                okbutton = params.okbutton;
            }
            try {
                // Effectively final copy of okbutton, needed because the lambda cannot capture
                // okbutton, which is reassigned above.
                String index1 = okbutton;
                DesignDialog dialog = DesignDialog.builder(context.getEnv().getContext())
                        .title((CharSequence) "提示")
                        .message(message)
                        .cancelable(cancelable.get())
                        .showCloseButton(false)
                        .canceledOnTouchOutside(true)
                        .positiveText(okbutton)
                        .buttonOrientation(0)
                        .onPositiveClick(
                                (clickedDialog) -> {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("index", 0);
                                    result.put("type", index1);
                                    events.onSuccess(result);
                                    // The flag is set before dismiss so that the dismiss listener,
                                    // which fails with USER_CANCELLED whenever the flag is false,
                                    // treats this tap as already reported.
                                    confirmed.set(true);
                                    clickedDialog.dismiss();
                                }
                        )
                        .create();
                // Runs on every dismissal, including the one triggered by the button handler; only
                // a dismissal with confirmed still false, such as a touch outside the dialog,
                // reports a failure.
                dialog.setOnDismissListener(
                        dialogInterface -> {
                            if (!confirmed.get()) {
                                ELMLoggingImpl.getInstance().tLogE(TAG, "alert", "user cancel the dialog");
                                Map<String, Object> result = new HashMap<>();
                                result.put("status", "USER_CANCELLED");
                                result.put("message", "user cancel the dialog");
                                events.onFailed(result);
                            }
                        }
                );
                dialog.show();
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "alert", e.getMessage());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "NOT_SUPPORTED");
                result.put("message", e.getMessage());
                events.onFailed(result);
            }
        } else {
            ELMLoggingImpl.getInstance().tLogE(TAG, "alert", "content is null");
            Map<String, Object> result = new HashMap<>();
            result.put("status", "INVALID_PARAM");
            result.put("message", "content is null");
            events.onFailed(result);
        }
    }

    /**
     * Two-button variant without a title: the positive button reports success with index 0 and its
     * text as type, the negative button reports USER_DENIED through onFailed, and any other
     * dismissal reports USER_CANCELLED. Button texts default when null.
     */
    @Override
    public void confirm(@NonNull IAbilityContext context, @NonNull ELMDialogConfirmDialogParams params, @NonNull IELMDialogConfirmDialogEvents events) {
        final AtomicBoolean cancelable = new AtomicBoolean(true);
        final AtomicBoolean confirmed = new AtomicBoolean(false);

        if (params.message != null) {
            String message = params.message;
            String okbutton = "确定";
            if (params.okbutton != null) {
                okbutton = params.okbutton;
            }
            // Default negative text used when cancelbutton is null.
            String cancelbutton = "取消";
            if (params.cancelbutton != null) {
                cancelbutton = params.cancelbutton;
            }
            try {
                // Effectively final copy of okbutton for the positive-click lambda.
                String index1 = okbutton;
                DesignDialog dialog = DesignDialog.builder(context.getEnv().getContext())
                        .message(message)
                        .cancelable(cancelable.get())
                        .showCloseButton(false)
                        .canceledOnTouchOutside(true)
                        .positiveText(okbutton)
                        .negativeText(cancelbutton)
                        .buttonOrientation(0)
                        .onPositiveClick(
                                (clickedDialog) -> {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("index", 0);
                                    result.put("type", index1);
                                    events.onSuccess(result);
                                    confirmed.set(true);
                                    clickedDialog.dismiss();
                                }
                        )
                        .onNegativeClick(
                                (clickedDialog) -> {
                                    ELMLoggingImpl.getInstance().tLogE(TAG, "confirm", "user click the negative button");
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("status", "USER_DENIED");
                                    result.put("message", "user click the negative button");
                                    events.onFailed(result);
                                    // The negative tap also sets confirmed, so its USER_DENIED is
                                    // the only failure sent; without it the dismissal would add
                                    // USER_CANCELLED.
                                    confirmed.set(true);
                                    clickedDialog.dismiss();
                                }
                        )
                        .create();
                dialog.setOnDismissListener(
                        dialogInterface -> {
                            if (!confirmed.get()) {
                                ELMLoggingImpl.getInstance().tLogE(TAG, "confirm", "user cancel the dialog");
                                Map<String, Object> result = new HashMap<>();
                                result.put("status", "USER_CANCELLED");
                                result.put("message", "user cancel the dialog");
                                events.onFailed(result);
                            }
                        }
                );
                dialog.show();
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "confirm", e.getMessage());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "NOT_SUPPORTED");
                result.put("message", e.getMessage());
                events.onFailed(result);
            }
        } else {
            ELMLoggingImpl.getInstance().tLogE(TAG, "confirm", "message is null");
            Map<String, Object> result = new HashMap<>();
            result.put("status", "INVALID_PARAM");
            result.put("message", "message is null");
            events.onFailed(result);
        }
    }

    /**
     * General variant: title and both button texts stay null unless given and are passed to the
     * builder as is, and the button orientation is selectable. Outcomes are reported as in
     * confirm; a null content fails with INVALID_PARAM.
     */
    @Override
    public void show(@NonNull IAbilityContext context, @NonNull ELMDialogDialogParams params, @NonNull IELMDialogDialogEvents events) {
        final AtomicBoolean cancelable = new AtomicBoolean(true);
        final AtomicBoolean confirmed = new AtomicBoolean(false);
        String title = null;
        if (params.title != null) {
            title = params.title;
        }

        if (params.content != null) {
            String message = params.content;
            String okbutton = null;
            if (params.positiveText != null) {
                okbutton = params.positiveText;
            }
            String cancelbutton = null;
            if (params.negativeText != null) {
                cancelbutton = params.negativeText;
            }
            int axis = 0;
            // Only an explicit 1 selects orientation 1; null, 0 or any other number, such as 2,
            // leaves 0.
            if (params.buttonOrientation != null && params.buttonOrientation == 1) {
                axis = 1;
            }
            try {
                // Effectively final copy of okbutton, which may be null, so the success result can
                // carry a null type.
                String index1 = okbutton;
                DesignDialog dialog = DesignDialog.builder(context.getEnv().getContext())
                        .title((CharSequence) title)
                        .message(message)
                        .cancelable(cancelable.get())
                        .showCloseButton(false)
                        .canceledOnTouchOutside(true)
                        .positiveText(okbutton)
                        .negativeText(cancelbutton)
                        .buttonOrientation(axis)
                        .onPositiveClick(
                                (clickedDialog) -> {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("index", 0);
                                    result.put("type", index1);
                                    events.onSuccess(result);
                                    confirmed.set(true);
                                    clickedDialog.dismiss();
                                }
                        )
                        .onNegativeClick(
                                (clickedDialog) -> {
                                    ELMLoggingImpl.getInstance().tLogE(TAG, "show", "user click the negative button");
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("status", "USER_DENIED");
                                    result.put("message", "user click the negative button");
                                    events.onFailed(result);
                                    // Marks the tap as handled before dismissing so the dismiss
                                    // listener adds no USER_CANCELLED.
                                    confirmed.set(true);
                                    clickedDialog.dismiss();
                                }
                        )
                        .create();
                dialog.setOnDismissListener(
                        dialogInterface -> {
                            if (!confirmed.get()) {
                                ELMLoggingImpl.getInstance().tLogE(TAG, "show", "user cancel the dialog");
                                Map<String, Object> result = new HashMap<>();
                                result.put("status", "USER_CANCELLED");
                                result.put("message", "user cancel the dialog");
                                events.onFailed(result);
                            }
                        }
                );
                dialog.show();
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "show", e.getMessage());
                Map<String, Object> result = new HashMap<>();
                result.put("status", "NOT_SUPPORTED");
                result.put("message", e.getMessage());
                events.onFailed(result);
            }
        } else {
            ELMLoggingImpl.getInstance().tLogE(TAG, "show", "content is null");
            Map<String, Object> result = new HashMap<>();
            result.put("status", "INVALID_PARAM");
            result.put("message", "content is null");
            events.onFailed(result);
        }
    }

    /**
     * Builds a dialog from a list of button options, each with text, style and whether a tap
     * closes the dialog. Unlike the other methods, validation also sits inside the try, so a
     * failure there is reported as NOT_SUPPORTED rather than thrown.
     */
    @Override
    public void showCustomDialog(@NonNull IAbilityContext context, @NonNull ELMDialogCustomDialogParams params, @NonNull IELMDialogCustomDialogEvents events) {
        final AtomicBoolean cancelable = new AtomicBoolean(true);
        final AtomicBoolean confirmed = new AtomicBoolean(false);

        try {
            String title = null;
            if (params.title != null) {
                title = params.title;
            }
            String message;
            // A null message reports INVALID_PARAM and returns before any dialog is built.
            if (params.message != null) {
                message = params.message;
            } else {
                ELMLoggingImpl.getInstance().tLogE(TAG, "showCustomDialog", "message is null");
                Map<String, Object> result = new HashMap<>();
                result.put("status", "INVALID_PARAM");
                result.put("message", "message is null");
                events.onFailed(result);
                return;
            }
            int axis = 0;
            // Only an explicit 1 selects orientation 1; null or any other value leaves 0.
            if (params.buttonDirection != null && params.buttonDirection == 1) {
                axis = 1;
            }
            // When buttons is null, the method returns without showing a dialog or calling any
            // event.
            if (params.buttons != null) {
                String index1Text = null;
                String index2Text = null;
                int index1TextColor = 0;
                int index2TextColor = 0;
                int index1Background = 0;
                int index2Background = 0;
                boolean index1dismiss = true;
                boolean index2dismiss = true;

                List<ELMDialogButtonOptions> buttons = params.buttons;
                // Only the first two entries are read; later entries are ignored. Example: [A, B,
                // C] shows A as the negative button and B as the positive one, and C never
                // appears; a one-entry list leaves the positive text null.
                for (int i = 0; i < buttons.size(); i++) {
                    int style;
                    if (i == 0) {
                        index1Text = buttons.get(i).value;
                        style = buttons.get(i).style;
                        index1dismiss = buttons.get(i).dismissOnTap;
                        // Style 0 gives a white background and style 1 the blue background, both
                        // with the same text color; any other style leaves color and background at
                        // 0.
                        if (style == 0) {
                            index1TextColor = Color.parseColor("#191919");
                            index1Background = R.color.design_white;
                        } else if (style == 1) {
                            index1TextColor = Color.parseColor("#191919");
                            index1Background = R.color.ALSC_COLOR_BLUE5;
                        }
                    } else if (i == 1) {
                        index2Text = buttons.get(i).value;
                        style = buttons.get(i).style;
                        // Defaults to true before the loop, but is overwritten from the option
                        // whenever a second entry exists.
                        index2dismiss = buttons.get(i).dismissOnTap;
                        if (style == 0) {
                            index2TextColor = Color.parseColor("#191919");
                            index2Background = R.color.design_white;
                        } else if (style == 1) {
                            index2TextColor = Color.parseColor("#191919");
                            index2Background = R.color.ALSC_COLOR_BLUE5;
                        }
                    }
                }

                String index1 = index1Text;
                String index2 = index2Text;
                // Effectively final copies of values reassigned in the loop, so the click lambdas
                // can capture them.
                boolean index1dismiss2 = index1dismiss;
                boolean index2dismiss2 = index2dismiss;
                // The second button is shown as the positive one, the first as the negative one.
                DesignDialog dialog = DesignDialog.builder(context.getEnv().getContext())
                        .title((CharSequence) title)
                        .message(message)
                        .cancelable(cancelable.get())
                        .showCloseButton(false)
                        .canceledOnTouchOutside(true)
                        .positiveText(index2Text)
                        .positiveTextColor(index2TextColor)
                        .positiveBackground(index2Background)
                        .negativeText(index1Text)
                        .negativeTextColor(index1TextColor)
                        .negativeBackground(index1Background)
                        .buttonOrientation(axis)
                        .onPositiveClick(
                                (clickedDialog) -> {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("status", "USER_CLICKED");
                                    result.put("message", "user click the index2 button: " + index2);
                                    // The positive tap is reported through action with
                                    // USER_CLICKED, not through a success callback.
                                    events.action(result);
                                    // When dismissOnTap is false the dialog stays open and
                                    // confirmed stays false, so every tap reports again, and a
                                    // later outside touch also reports USER_CANCELLED.
                                    if (index2dismiss2) {
                                        confirmed.set(true);
                                        clickedDialog.dismiss();
                                    }
                                }
                        )
                        .onNegativeClick(
                                (clickedDialog) -> {
                                    ELMLoggingImpl.getInstance().tLogE(TAG, "showCustomDialog", "user click the index1 button");
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("status", "USER_CLICKED");
                                    result.put("message", "user click the index1 button: " + index1);
                                    // The negative tap is reported through onFailed, though with
                                    // status USER_CLICKED rather than USER_DENIED.
                                    events.onFailed(result);
                                    if (index1dismiss2) {
                                        confirmed.set(true);
                                        clickedDialog.dismiss();
                                    }
                                }
                        )
                        .create();
                // Reports USER_CANCELLED only for dismissals not preceded by a closing button tap.
                dialog.setOnDismissListener(
                        dialogInterface -> {
                            if (!confirmed.get()) {
                                ELMLoggingImpl.getInstance().tLogE(TAG, "showCustomDialog", "user cancel the dialog");
                                Map<String, Object> result = new HashMap<>();
                                result.put("status", "USER_CANCELLED");
                                result.put("message", "user cancel the dialog");
                                events.onFailed(result);
                            }
                        }
                );
                dialog.show();
            }
        } catch (Exception e) {
            // Catches failures from reading the options as well as from building or showing the
            // dialog; e.getMessage() may be null and is passed through unchanged.
            ELMLoggingImpl.getInstance().tLogE(TAG, "showCustomDialog", e.getMessage());
            Map<String, Object> result = new HashMap<>();
            result.put("status", "NOT_SUPPORTED");
            result.put("message", e.getMessage());
            events.onFailed(result);
        }

    }
}
