/*
 * Holds one result plus a flag, so a value set to null can be told apart from one never set.
 */
package com.taobao.android.muise_sdk.util;

import android.support.annotation.Nullable;

public class Output<T> {
    private boolean set = false;
    @Nullable private T value;

    public void set(@Nullable T value) {
        this.value = value;
        set = true;
    }

    public boolean isSet() {
        return set;
    }

    @Nullable
    public T get() {
        return value;
    }
}
