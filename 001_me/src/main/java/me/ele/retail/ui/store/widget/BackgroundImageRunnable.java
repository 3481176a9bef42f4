/*
 * Posted by BackgroundImageTarget; reads the logo view's drawn bitmap through ContextUtils and
 * passes it to StoreHeaderLayout.updateBackground, which blurs it into the header background.
 */
package me.ele.retail.ui.store.widget;

import me.ele.base.utils.ContextUtils;

class BackgroundImageRunnable implements Runnable {
    private final BackgroundImageTarget target;

    BackgroundImageRunnable(BackgroundImageTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.layout.updateBackground(ContextUtils.getDrawnBitmap(target.layout.binding.logo));
    }
}
