/*
 * Abstract popup-window version of the goods-package popup, with the same show, invisible and
 * add-product hooks and an empty destroy.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;

import com.taobao.taolive.sdk.model.common.LiveItem;

public abstract class BaseGoodsPackagePopupWindow extends BasePopupWindow {
    public BaseGoodsPackagePopupWindow(Context context) {
        super(context);
        // A dim amount of 0 keeps the content behind the window from being darkened.
        getWindow().setDimAmount(0);
    }

    public BaseGoodsPackagePopupWindow(Context context, int maxHeight, boolean dynamicMaxHeight) {
        super(context, maxHeight, dynamicMaxHeight);
        getWindow().setDimAmount(0);
    }

    public abstract void showPackage();

    public abstract void onInvisible();

    public void destroy() {
    }

    public abstract void addProduct(LiveItem item);
}
