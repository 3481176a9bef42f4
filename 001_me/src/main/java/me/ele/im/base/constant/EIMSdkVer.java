package me.ele.im.base.constant;

/**
 * The chat SDK generation a conversation or message belongs to.
 */
public enum EIMSdkVer {
    SDK_1_0,
    SDK_2_0
}
