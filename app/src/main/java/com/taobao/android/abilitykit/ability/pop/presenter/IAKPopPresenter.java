/*
 * Declares how a pop-up is shown from a runtime context and config, reporting through a render
 * callback, and how it is dismissed.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;

public interface IAKPopPresenter {
    void dismiss(@Nullable Runnable endAction);

    /**
     * anchorView is nullable, so implementations must handle a pop-up with no anchor.
     */
    void show(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig popConfig, @Nullable View anchorView, @NonNull IAKPopRenderCallback callback);
}
