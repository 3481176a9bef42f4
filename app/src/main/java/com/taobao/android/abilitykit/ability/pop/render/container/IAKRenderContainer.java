/*
 * Declares the contract for a container that presents pop content, taking the runtime context, pop
 * config, an optional view and a render callback, with a dismiss hook.
 */
package com.taobao.android.abilitykit.ability.pop.render.container;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;

public interface IAKRenderContainer {

    /**
     * contentView may be null; the other three arguments are marked non-null.
     */
    void show(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig popConfig, @Nullable View contentView, @NonNull IAKPopRenderCallback callback);

    /**
     * The Runnable is marked non-null.
     */
    void setOnDismissListener(@NonNull Runnable callback);

    void dismiss();
}
