/*
 * Exception with error code NOT_FOUND_POPUP_CARD; it offers only a message constructor and takes
 * no cause.
 */
package me.ele.android.lmagex.exception;

public class NotFoundPopupCardException extends LMagexException {

    public NotFoundPopupCardException(String message) {
        super(message);
        setErrorCode("NOT_FOUND_POPUP_CARD");
    }


}
