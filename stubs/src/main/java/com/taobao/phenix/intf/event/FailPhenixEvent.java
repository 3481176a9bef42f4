/*
 * Stand-in for the image loader's failure event: why the image could not be had.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent extends PhenixEvent {

    /** No network to fetch a remote image. */
    public static final int RESULT_NETWORK = -1;
    /** The source could not be read. */
    public static final int RESULT_READ = 404;
    /** The data is no image. */
    public static final int RESULT_DECODE = -2;
    /** Only the cache was asked, and it does not hold the image. */
    public static final int RESULT_NOT_CACHED = -3;

    private int resultCode;
    private int httpCode;
    private String httpMessage;

    public FailPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return httpMessage;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }

    public void setHttpMessage(String httpMessage) {
        this.httpMessage = httpMessage;
    }
}
