package com.alipay.android.phone.inside.api.model.accountopenauth;

/**
 * Changes of the host account that the wallet side is told about.
 */
public enum MCAccountStatusEnum {
    MC_LOGOUT,
    MC_UNBIND_ALIPAY
}
