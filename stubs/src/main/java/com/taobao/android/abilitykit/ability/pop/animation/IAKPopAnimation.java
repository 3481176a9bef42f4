/*
 * Stand-in for the ability kit's pop animation: shows and dismisses a pop's content view; its key
 * names it in a pop's config.
 */
package com.taobao.android.abilitykit.ability.pop.animation;

import android.view.View;

public interface IAKPopAnimation {
    /** The name a pop's config picks this animation by, such as "fadeInOut". */
    String animationKey();

    boolean isAnimating();

    long showDurationInMills();

    long dismissDurationInMills();

    void show(View targetView, View anchorView, IAKPopAnimationCallback callback);

    void dismiss(View targetView, IAKPopAnimationCallback callback);
}
