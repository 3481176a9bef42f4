/*
 * An EmptyCallback that can be tied to an Activity or Fragment through bind at construction;
 * failures keep the EmptyCallback handling.
 */
package me.ele.shopping.biz.callback;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.network.EmptyCallback;

public class BoundCallback<T> extends EmptyCallback<T> {

    public BoundCallback() {
        super();
    }

    public BoundCallback(@Nullable Activity activity) {
        bind(activity);
    }

    public BoundCallback(@Nullable Fragment fragment) {
        bind(fragment);
    }

    @Override
    public void onFailure(GatewayException e) {
        super.onFailure(e);
    }
}
