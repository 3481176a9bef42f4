// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.openauth.model.result): the kernel is not had here.
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.Map;

import java.util.HashMap;

public class AuthExecuteResultModel {

    public Object setErrorScopes(HashMap p0) { return null; }

    public Map<String,String> getExtInfo() { return null; }

    public Object setExtInfo(Map<String,String> p0) { return null; }

    public Object setSuccessScopes(String p0) { return null; }
}
