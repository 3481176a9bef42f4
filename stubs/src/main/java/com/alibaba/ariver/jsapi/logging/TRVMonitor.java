// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.logging): the kernel is not had here.
package com.alibaba.ariver.jsapi.logging;

public class TRVMonitor {
}
