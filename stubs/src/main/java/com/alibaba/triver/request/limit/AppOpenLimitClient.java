// Stand-in for the mini-app kernel's API (com.alibaba.triver.request.limit): the kernel is not had here.
package com.alibaba.triver.request.limit;

public class AppOpenLimitClient {

    public static class AppOpenLimitParam {
    }

    public Object execute(AppOpenLimitParam p0) { return null; }
}
