/*
 * Contract for a background view: it takes a resource or image URL, sets display flags, and moves
 * to a vertical offset over a duration.
 */
package com.taobao.android.searchbaseframe.eleshop.page.uikit;

public interface IEleShopBackgroundView {
    void setResource(String resource);
    void setImageUrl(String url);
    void setEShop(boolean isEShop);

    void setBgPullDown(boolean pullDown);

    void setBgAnimation(boolean animation);

    void offsetTo(int offsetY, int duration,int maxHeaderHeight);
}
