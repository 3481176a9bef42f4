/*
 * Homepage tabs. Gson maps discover and mine to "1" and "2" and orders by its name, and only
 * discover and mine are remote.
 */
package me.ele.base.badge;

import com.google.gson.annotations.SerializedName;

/**
 * 首页tab类型
 */
public enum TabSource {
    orders(false),
    @SerializedName("1")
    discover(true),
    @SerializedName("2")
    mine(true);
    private final boolean remote;

    TabSource(boolean remote) {
        this.remote = remote;
    }

    public boolean isRemote() {
        return remote;
    }
}
