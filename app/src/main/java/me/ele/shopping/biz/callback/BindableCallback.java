/*
 * Extends CallbackAdapter with constructors that bind the callback to an Activity or Fragment on
 * creation; failures go unchanged to the parent.
 */
package me.ele.shopping.biz.callback;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.network.CallbackAdapter;

public class BindableCallback<T> extends CallbackAdapter<T> {
    public BindableCallback() {
        super();
    }

    public BindableCallback(@Nullable Activity activity) {
        super();
        // The nullable argument is passed to bind with no null check here.
        bind(activity);
    }

    public BindableCallback(@Nullable Fragment fragment) {
        super();
        bind(fragment);
    }

    @Override
    public void onFailure(BusinessException e) {
        super.onFailure(e);
    }
}
