/*
 * Pairs an integer code with a message for OnVGDownloadCallBack.onProgress; inside this package
 * the name shadows java.lang.Error.
 */
package me.ele.android.vangoghplayer.cache;

import androidx.annotation.Keep;

@Keep
public class Error {
    public int errorCode;
    public String errorMessage;

    public Error(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
