// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.mtop): the kernel is not had here.
package com.alibaba.ariver.app.api.mtop;

public class SendMtopResponse {

    public boolean success;

    public byte[] data;

    public String errorCode;

    public String errorMsg;
}
