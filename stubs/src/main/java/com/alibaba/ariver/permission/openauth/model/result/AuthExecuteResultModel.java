// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.openauth.model.result): the kernel is not had here.
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.HashMap;

public class AuthExecuteResultModel {

    public Object setErrorScopes(HashMap p0) { return null; }
}
