/*
 * Maps the two verification channels to the int codes 0 and 1 and to the Gson names "sms" and
 * "voice". valueOf(int) reverses the code and returns null for any other number.
 */
package me.ele.component.verification;

import com.google.gson.annotations.SerializedName;

public enum VerifyType {
    @SerializedName("sms")
    SMS(0),

    @SerializedName("voice")
    VOICE(1);

    private final int value;

    VerifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    public static VerifyType valueOf(int value) {
        switch (value) {
            case 0:
                return SMS;
            case 1:
                return VOICE;
            default:
                return null;
        }
    }

}
