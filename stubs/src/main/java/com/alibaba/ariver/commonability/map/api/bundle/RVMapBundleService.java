// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.bundle): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.bundle;

public class RVMapBundleService {

    public Object requireMapBundle() { return null; }
}
