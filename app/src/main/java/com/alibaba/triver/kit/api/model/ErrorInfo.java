package com.alibaba.triver.kit.api.model;

/** What an error page shows: title, texts, icon, and its left button's text, link or action. */
public class ErrorInfo {

    public enum buttonActionType {
        back, refresh, update
    }

    public String errorCode;
    public String errorMsg;
    public String errorTitle;
    public String subTitle;
    public String errorLogo;
    public String buttonText;
    public String buttonUrl;
    public buttonActionType buttonAction;
}
