/*
 * Declares what a shop detail screen must offer on top of CartTask: showing, hiding and checking
 * items, selecting page sections, and exposing its container, host activity and a refresh.
 */
package me.ele.shopdetailv2.view;

import android.app.Activity;
import android.view.ViewGroup;

import me.ele.cartv2.task.CartTask;
import me.ele.shopdetailv2.model.ShopDetailData;

public interface ShopDetailView extends CartTask {

    void showItem(ShopDetailData data);

    void hideItem(ShopDetailData data);

    boolean isItemVisible(ShopDetailData data);

    ViewGroup getContainer();

    void selectOption(ShopDetailData.PageSection section);

    void deselectOption(ShopDetailData.PageSection section);

    Activity getHostActivity();

    void refresh();
}
