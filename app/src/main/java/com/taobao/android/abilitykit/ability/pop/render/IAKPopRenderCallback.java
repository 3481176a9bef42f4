/*
 * Reports how rendering ended: a failure brings a non-null AKAbilityError, and a success brings
 * the rendered non-null View.
 */
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.abilitykit.AKAbilityError;

public interface IAKPopRenderCallback {
    void onRenderFailed(@NonNull AKAbilityError error);

    void onRenderSuccess(@NonNull View view);
}
