/*
 * Layouts, shop id and menu handler that header blocks read from their Magex page; MagexHeaderHost
 * implements it.
 */
package me.ele.shopdetailv2.header;

import android.view.ViewGroup;

import me.ele.component.magex.MagexPage;
import me.ele.shopdetailv2.header.widget.navigator.MenuHandler;

public interface HeaderHost extends MagexPage {
    ViewGroup getFrontLayout();

    ViewGroup getBackgroundLayout();

    ViewGroup getStickyLayout();

    String getShopId();

    MenuHandler getNavigator();
}
