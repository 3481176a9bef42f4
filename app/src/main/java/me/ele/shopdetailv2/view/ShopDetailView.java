/*
 * Declares the callbacks a shop detail screen gets as full data or header sections load and
 * update, plus hooks to switch store, hide content, and expose its container and activity.
 */
package me.ele.shopdetailv2.view;

import android.app.Activity;
import android.view.ViewGroup;

import me.ele.cartv2.task.CartTask;
import me.ele.shopdetailv2.model.ShopDetailData;

public interface ShopDetailView extends CartTask {

    void onShopDetailLoaded(ShopDetailData data);

    void onBodyUpdated(ShopDetailData data);

    boolean switchStoreIfNeeded(ShopDetailData data);

    ViewGroup getContainer();

    void onHeaderLoaded(ShopDetailData.PageSection section);

    void onHeaderUpdated(ShopDetailData.PageSection section);

    Activity getActivity4();

    void hideContent();
}
