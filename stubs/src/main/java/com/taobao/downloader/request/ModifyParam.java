/*
 * Stand-in for the downloader SDK's ModifyParam: the change asked of a running request,
 * 1 to pause and 2 to cancel.
 */
package com.taobao.downloader.request;

public class ModifyParam {

    public int status;

    public ModifyParam() {
    }

    public ModifyParam(int status) {
        this.status = status;
    }
}
