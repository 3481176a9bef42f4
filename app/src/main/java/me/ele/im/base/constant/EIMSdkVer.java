package me.ele.im.base.constant;

/**
 * The chat SDK generation a conversation or message belongs to; version is its number, 1 or 2,
 * as intents and reports carry it.
 */
public enum EIMSdkVer {
    SDK_1_0(1),
    SDK_2_0(2);

    public final int version;

    EIMSdkVer(int version) {
        this.version = version;
    }
}
