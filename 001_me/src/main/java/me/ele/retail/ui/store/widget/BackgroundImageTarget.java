/*
 * Image target used for the logo of stores that are not activity stores. On a successful load it
 * posts a BackgroundImageRunnable to the layout, so the logo's drawn bitmap is read in a later
 * UI-thread message.
 */
package me.ele.retail.ui.store.widget;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import me.ele.base.image.ImageTarget;

class BackgroundImageTarget extends ImageTarget {

    final StoreHeaderLayout layout;

    BackgroundImageTarget(StoreHeaderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(@NonNull BitmapDrawable resource) {
        layout.post(new BackgroundImageRunnable(this));
    }

}
