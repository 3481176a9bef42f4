/*
 * Holds a download failure's code, message and extra text in public fields, and rebuilds it from a
 * Parcel by reading those three values back in the order writeToParcel writes them.
 */
package com.lorradex.download.error;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download failure: an error code, a message and optional extra information. It crosses to the
 * download service's process as a Parcelable, without its cause.
 */
public class BaseException extends Exception implements Parcelable {
    public int errorCode;
    public String errorMessage;
    public String extraInfo;

    /**
     * Leaves the code at 0 and the message and extra info null.
     */
    public BaseException() {
    }

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    // The message is the cause's message, which stays attached as the cause.
    public BaseException(int errorCode, Throwable cause) {
        // A null cause gives a null message and no attached cause.
        super(cause != null ? cause.getMessage() : null, cause);
        this.errorCode = errorCode;
        this.errorMessage = cause != null ? cause.getMessage() : null;
    }

    protected BaseException(Parcel in) {
        // Reading must follow the write order of code, message, extra info; a changed order on one
        // side shifts every value read on the other.
        this(in.readInt(), in.readString());
        this.extraInfo = in.readString();
    }

    public static final Creator<BaseException> CREATOR = new Creator<BaseException>() {
        @Override
        public BaseException createFromParcel(Parcel in) {
            return new BaseException(in);
        }

        @Override
        public BaseException[] newArray(int size) {
            return new BaseException[size];
        }
    };

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The cause and stack trace are not written, so a rebuilt exception has neither.
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeString(extraInfo);
    }

    @Override
    public String toString() {
        // Leaves out the extra info and the cause.
        return "BaseException{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
