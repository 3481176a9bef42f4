// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.openauth.model.result): the kernel is not had here.
package com.alibaba.ariver.permission.openauth.model.result;

public class AuthAgreementModel {

    public Object setLink(String p0) { return null; }

    public Object setName(String p0) { return null; }
}
