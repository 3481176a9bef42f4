// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration.resource.interceptor): the kernel is not had here.
package com.alibaba.ariver.integration.resource.interceptor;

import com.alibaba.ariver.resource.api.prepare.PrepareContext;

public class TinyCheckAppXInterceptor {

    public boolean notNeedCheckSdkVersion(PrepareContext context) { return false; }
}
