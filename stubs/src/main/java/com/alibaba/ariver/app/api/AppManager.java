// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api): the kernel is not had here.
package com.alibaba.ariver.app.api;

import java.util.Stack;

public class AppManager {

    public Stack<App> getAppStack() { return null; }

    public App findAppByToken(long p0) { return null; }
}
