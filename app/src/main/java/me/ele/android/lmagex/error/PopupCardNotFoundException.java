/*
 * Error whose code depends on the constructor used. The message form sets NOT_FOUND_POPUP_CARD,
 * while the Throwable form sets UNKNOWN.
 */
package me.ele.android.lmagex.error;

public class PopupCardNotFoundException extends LMagexException {

    public PopupCardNotFoundException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("NOT_FOUND_POPUP_CARD");
    }

    public PopupCardNotFoundException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("UNKNOWN");
    }
}
