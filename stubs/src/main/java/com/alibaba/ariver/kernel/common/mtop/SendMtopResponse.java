// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.mtop): the kernel is not had here.
package com.alibaba.ariver.kernel.common.mtop;

public class SendMtopResponse {

    public String errorMsg;

    public String errorCode;

    public byte[] data;

    public boolean success;
}
