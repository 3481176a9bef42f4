/*
 * Contract between the checkout logic and its screen: rendering the page and its build alert,
 * brand theming, loading indicators, scrolling, opening scheme links and closing the screen.
 */
package me.ele.newbooking.checkout.biz;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import me.ele.booking.ui.checkout.dynamic.model.nativepage.CheckoutNativePage;

public interface IWMCheckoutView {

    Context getContext();

    boolean isFloatStyle();

    void onMakeOrderSucceed(String s);

    void openIntent(String schemeLink);

    void setBrandThemeColor(final String brandThemeColor);

    void updateBrandBackground(String backGroundImage);

    /**
     * May return null, so callers must handle a missing brand button drawable.
     */
    @Nullable
    Drawable getBrandThemeBtnColorDrawable();

    void showBuildAlert(CheckoutNativePage nativePage);

    void renderOverViewContainer(CheckoutNativePage nativePage);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoading();

    void scrollBottom();

    void scrollTop();

    boolean isFinishing();

    void finish();

}
