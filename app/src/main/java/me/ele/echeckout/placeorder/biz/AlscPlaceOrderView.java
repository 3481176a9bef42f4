/*
 * View contract for the place-order screen: body padding, brand background colour, and a brand
 * theme colour plus its button drawable.
 */
package me.ele.echeckout.placeorder.biz;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import me.ele.echeckout.ultronage.entrypoint.UltronView;

public interface AlscPlaceOrderView extends UltronView {

    void updateBodyPadding();

    void updateBrandBackground(String bgColorHex);

    @Nullable
    Drawable getBrandThemeBtnColorDrawable();

    void setBrandThemeColor(String color);
}
