/*
 * Error whose code is chosen by the caller. Its public title, subtitle and button-text fields are
 * null until assigned after construction.
 */
package me.ele.android.lmagex.error;

public class DialogException extends LMagexException {

    public String title;

    public String subTitle;

    public String positiveButtonText;

    public String negativeButtonText;


    public DialogException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.setErrorCode(errorCode);
    }
}
