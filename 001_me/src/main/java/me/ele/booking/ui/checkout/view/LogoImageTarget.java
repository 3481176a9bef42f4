/*
 * Image-load callback for a TyingProductView's title. A loaded bitmap becomes the title's left
 * compound drawable, and a failed load clears all four compound drawables, so no logo from an
 * earlier load stays.
 */
package me.ele.booking.ui.checkout.view;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import me.ele.base.image.ImageCallback;

class LogoImageTarget implements ImageCallback {

    private final TyingProductView productView;

    public LogoImageTarget(TyingProductView productView) {
        this.productView = productView;
    }

    @Override
    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
        productView.titleView.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
    }

    @Override
    public void onFailure() {
        productView.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
