package com.ali.user.mobile.rpc.h5;

/**
 * The account center's answer to a request for one of its pages: the page to open, or the message
 * to show when there is none.
 */
public class MtopAccountCenterUrlResponseData {

    public String h5Url;

    public String errorMessage;
}
