/*
 * Serializable holder for a stored biometric login record: an id, a token and a mobile number.
 * isFingerValid tells whether the record can be used. @Keep stops shrinking tools from removing or
 * renaming the class and its members, which keeps the serialized field names stable.
 */
package me.ele.havana.fragment.ui.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

@Keep
public class BiometricInfo implements Serializable {

    /**
     * Static and transient, so it is never part of the serialized form.
     */
    private static transient IpChange $ipChange;

    private String biometricId;
    private String biometricToken;
    private String mobile;

    public BiometricInfo() {
    }

    /**
     * Stores the values as given; nothing is checked until isFingerValid is called.
     */
    public BiometricInfo(String biometricId, String biometricToken, String mobile) {
        this.biometricId = biometricId;
        this.biometricToken = biometricToken;
        this.mobile = mobile;
    }

    public String getBiometricId() {
        if (AndroidInstantRuntime.support($ipChange, "68574")) {
            return (String) $ipChange.ipc$dispatch("68574", new Object[]{this});
        }

        return biometricId;
    }

    public void setBiometricId(String biometricId) {
        if (AndroidInstantRuntime.support($ipChange, "68596")) {
            $ipChange.ipc$dispatch("68596", new Object[]{this, biometricId});
            return;
        }

        this.biometricId = biometricId;
    }

    public String getBiometricToken() {
        if (AndroidInstantRuntime.support($ipChange, "68582")) {
            return (String) $ipChange.ipc$dispatch("68582", new Object[]{this});
        }

        return biometricToken;
    }

    public void setBiometricToken(String biometricToken) {
        if (AndroidInstantRuntime.support($ipChange, "68600")) {
            $ipChange.ipc$dispatch("68600", new Object[]{this, biometricToken});
            return;
        }

        this.biometricToken = biometricToken;
    }

    public String getMobile() {
        if (AndroidInstantRuntime.support($ipChange, "68587")) {
            return (String) $ipChange.ipc$dispatch("68587", new Object[]{this});
        }

        return mobile;
    }

    public void setMobile(String mobile) {
        if (AndroidInstantRuntime.support($ipChange, "68606")) {
            $ipChange.ipc$dispatch("68606", new Object[]{this, mobile});
            return;
        }

        this.mobile = mobile;
    }

    public boolean isFingerValid() {
        if (AndroidInstantRuntime.support($ipChange, "68590")) {
            return ((Boolean) $ipChange.ipc$dispatch("68590", new Object[]{this})).booleanValue();
        }

        // Valid only when both id and token are non-empty. The mobile is not checked, so a record
        // with a blank mobile still counts, while a null or empty token makes it invalid whatever
        // the id holds.
        return !TextUtils.isEmpty(biometricId) && !TextUtils.isEmpty(biometricToken);
    }

}
