/*
 * Badge kinds, each flagged remote or not; Gson writes discover and mine as "1" and "2", and
 * orders by its name.
 */
package me.ele.base.badge;

import com.google.gson.annotations.SerializedName;

public enum BadgeType {
    orders(false),
    @SerializedName("1")
    discover(true),
    @SerializedName("2")
    mine(true);

    private final boolean remote;

    BadgeType(boolean remote) {
        this.remote = remote;
    }

    public boolean isRemote() {
        return remote;
    }
}
