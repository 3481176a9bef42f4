package me.ele.shopping.biz.callback;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.network.SilentCallback;

/**
 * Keeps SilentCallback's behaviour and adds constructors that bind the callback to an optional
 * Activity or Fragment.
 */
public class ShopCallback<T> extends SilentCallback<T> {

    public ShopCallback() {
        super();
    }

    public ShopCallback(@Nullable Activity activity) {
        bind(activity);
    }

    public ShopCallback(@Nullable Fragment fragment) {
        bind(fragment);
    }

    @Override
    public void onFailure(BusinessException e) {
        super.onFailure(e);
    }
}
