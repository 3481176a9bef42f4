/*
 * Declares the rendering side of a pop-up, which takes the same four inputs as the presenter's
 * show, plus detachment and vertical-scroll queries.
 */
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;

public interface IAKPopRender {
    /**
     * The view is passed in rather than held, so one renderer can answer for any view given.
     */
    boolean canContentViewScrollVertically(@NonNull View view, int direction);

    void onRenderDetached();

    void render(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig popConfig, @Nullable View anchorView, @NonNull IAKPopRenderCallback callback);
}
