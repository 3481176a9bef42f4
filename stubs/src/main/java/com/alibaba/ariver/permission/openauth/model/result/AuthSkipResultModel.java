// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.openauth.model.result): the kernel is not had here.
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.List;

import java.util.ArrayList;
import java.util.Map;

/**
 * Setters here ignore their argument and getters give null, so nothing set reads back, unlike the
 * kernel's model.
 */
public class AuthSkipResultModel {

    public Object setSceneCode(String p0) { return null; }

    public Object setAuthExecuteResult(AuthExecuteResultModel p0) { return null; }

    public AuthExecuteResultModel getAuthExecuteResult() { return null; }

    public Object setSuccess(boolean p0) { return null; }

    public Object setCanSkipAuth(boolean p0) { return null; }

    public List<String> getSceneCode() { return null; }

    public Object setShareScene(boolean p0) { return null; }

    public Object setAuthContentResult(AuthContentResultModel p0) { return null; }

    public AuthContentResultModel getAuthContentResult() { return null; }

    public Object setAlreadyAuthedScopeNicks(ArrayList p0) { return null; }

    public Object setRequestScopeNicks(ArrayList p0) { return null; }

    public Object setScopeTypeMap(Map<String,String> p0) { return null; }

    public Object setErrorCode(String p0) { return null; }

    public Object setErrorMsg(String p0) { return null; }
}
