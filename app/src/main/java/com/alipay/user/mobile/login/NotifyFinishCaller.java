package com.alipay.user.mobile.login;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * Told when a step of the sign-in flow has finished, with the resource it produced.
 */
public interface NotifyFinishCaller {

    void notifyPacelable(Parcelable resourceParcel);

    void notifySerializable(Serializable resourceSeria);
}
