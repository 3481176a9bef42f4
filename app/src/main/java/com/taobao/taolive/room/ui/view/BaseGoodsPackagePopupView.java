/*
 * Abstract goods-package popup built on BasePopupView; subclasses supply how the package is shown,
 * what happens when it becomes invisible, and how a product is added, while destroy is an empty
 * hook they may override.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.taobao.taolive.sdk.model.common.LiveItem;

public abstract class BaseGoodsPackagePopupView extends BasePopupView {
    public BaseGoodsPackagePopupView(@NonNull Context context, @NonNull ViewGroup viewRoot) {
        super(context, viewRoot);
    }

    public BaseGoodsPackagePopupView(@NonNull Context context, @NonNull ViewGroup viewRoot, boolean isTemp) {
        super(context, viewRoot, isTemp);
    }

    public abstract void showPackage();

    public abstract void onInvisible();

    public void destroy() {
    }

    public abstract void addProduct(LiveItem item);
}
