// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.openauth.model.result): the kernel is not had here.
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Setters ignore their argument and getters give null, unlike the kernel's model.
 */
public class AuthContentResultModel {

    public Object setAppName(String p0) { return null; }

    public Object setAppLogoLink(String p0) { return null; }

    public Object setAgreements(ArrayList p0) { return null; }

    public Object setIsvAgent(boolean p0) { return null; }

    public Map<String,String> getExtInfo() { return null; }

    public Object setExtInfo(Map<String,String> p0) { return null; }

    public Object setAuthText(List<String> p0) { return null; }

    public Object setSuccess(boolean p0) { return null; }

    public Object getAgreements() { return null; }
}
