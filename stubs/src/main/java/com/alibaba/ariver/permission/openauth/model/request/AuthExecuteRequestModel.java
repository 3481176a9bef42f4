// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.openauth.model.request): the kernel is not had here.
package com.alibaba.ariver.permission.openauth.model.request;

public class AuthExecuteRequestModel {

    public String getAppId() { return null; }
}
