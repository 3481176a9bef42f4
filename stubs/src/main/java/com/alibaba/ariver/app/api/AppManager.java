// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api): the kernel is not had here.
package com.alibaba.ariver.app.api;

public class AppManager {

    public Object getAppStack() { return null; }

    public Object findAppByToken(long p0) { return null; }
}
