/*
 * Shows and hides a single loading dialog for ability callers and keeps it in mDialog between
 * calls. startLoading dismisses any held dialog and builds a new one, hideLoading dismisses and
 * clears it, and onDestroy drops the reference. Each call reports to the caller's callback, with
 * "success" or with the message of any caught exception.
 */
package me.ele.android.mega_kit.ability;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;

import me.ele.android.abilityidl.ability.AbsELMLoadingAbility;
import me.ele.android.abilityidl.ability.ELMLoadingLoadingParams;
import me.ele.android.abilityidl.ability.IELMLoadingLoadingEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.design.loading.AlscLoadingDialog;

public class ELMLoadingAbility extends AbsELMLoadingAbility {
    private final String TAG = "ELMLoadingAbility";

    /**
     * The dialog currently held; null before the first startLoading and after hideLoading or
     * onDestroy.
     */
    private AlscLoadingDialog mDialog;

    @Override
    public void hideLoading(@NonNull IAbilityContext context, @NonNull IELMLoadingLoadingEvents callback) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            // Success is reported even when no dialog was held.
            callback.onSuccess("success");
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "hideLoading", e.getMessage());
            callback.onFailed(e.getMessage());
        }
    }

    @Override
    public void startLoading(@NonNull IAbilityContext context, @NonNull ELMLoadingLoadingParams params, @NonNull IELMLoadingLoadingEvents callback) {
        try {
            // Dismiss any earlier dialog so only the newly built one stays on screen.
            if (mDialog != null) {
                mDialog.dismiss();
            }

            // A null content becomes "", which TextUtils.isEmpty treats as empty, so no message
            // text is set. A delay of 0 or less leaves the builder's default delay.
            String content = params.content == null ? "" : params.content;
            int delay = params.delay;
            AlscLoadingDialog.Builder builder = AlscLoadingDialog.createBuilder(context.getEnv().getContext());
            if (!TextUtils.isEmpty(content)) {
                builder = builder.setMessageText(content);
            }
            if (delay > 0) {
                builder = builder.setDelay(delay);
            }

            mDialog = builder.build();
            mDialog.show();

            callback.onSuccess("success");
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "startLoading", e.getMessage());
            callback.onFailed(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the held reference after the parent's cleanup has run.
        mDialog = null;
    }
}
