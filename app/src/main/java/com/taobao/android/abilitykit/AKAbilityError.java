/*
 * Mutable holder for a numeric error code and message; the engine uses 10000 for thrown errors and
 * 10002 for null input or unknown types.
 */
package com.taobao.android.abilitykit;

public class AKAbilityError {
    private int ErrorId;
    private String errorMsg;

    public AKAbilityError(int errorId, String errorMsg) {
        ErrorId = errorId;
        this.errorMsg = errorMsg;
    }

    public int getErrorId() {
        return ErrorId;
    }

    public void setErrorId(int errorId) {
        ErrorId = errorId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
