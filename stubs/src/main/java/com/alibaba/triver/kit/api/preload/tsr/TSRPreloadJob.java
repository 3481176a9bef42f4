// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.preload.tsr): the kernel is not had here.
package com.alibaba.triver.kit.api.preload.tsr;

public class TSRPreloadJob {
}
