/*
 * Page transition extension holding a single flag that says whether page transition animation is
 * turned off. Its lifecycle hooks only forward to the interface's default implementations.
 */
package com.taobao.themis.kernel.extension.page;

import com.taobao.themis.kernel.page.ITMSPage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PageTransitionExtension implements IPageTransitionExtension {
    /**
     * Starts false, so animation stays on until a setter changes it.
     */
    private boolean disableAnimation = false;

    @Override
    public void onBindContext() {
        IPageTransitionExtension.DefaultImpls.onBindContext(this);
    }

    @Override
    public void onRegister(@NotNull ITMSPage page) {
        IPageTransitionExtension.DefaultImpls.onRegister(this, page);
    }

    @Override
    public void onUnRegister() {
        IPageTransitionExtension.DefaultImpls.onUnRegister(this);
    }

    public final boolean getDisableAnimation() {
        return this.disableAnimation;
    }

    public final void setDisableAnimation(boolean disableAnimation) {
        this.disableAnimation = disableAnimation;
    }

    @Override
    public boolean disableAnimation() {
        // Returns the same field as getDisableAnimation.
        return this.disableAnimation;
    }

    @Override
    public void setExitTransition(@Nullable Boolean disable) {
        // A null argument counts as false, which turns animation back on. This and
        // setDisableAnimation write the same field, so the later call wins.
        this.disableAnimation = disable != null && disable;
    }
}
