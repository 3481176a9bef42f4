/*
 * Contract for the shop detail screen, extending CartActionListener: it supplies its container and
 * activity, shows ShopDetailSections, dismisses loading and takes retry section data.
 */
package me.ele.shopdetailv2.view;

import android.app.Activity;
import android.view.ViewGroup;

import me.ele.cartv2.callback.CartActionListener;
import me.ele.shopdetailv2.model.ShopDetailSections;

public interface DetailView extends CartActionListener {
    ViewGroup getContainer();

    Activity getActivity3();

    void showStoreInfo(ShopDetailSections department);

    void dismissLoading();

    void setOnRetry(ShopDetailSections.SectionData data);
}
