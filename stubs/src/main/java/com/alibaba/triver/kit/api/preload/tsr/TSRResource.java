// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.preload.tsr): the kernel is not had here.
package com.alibaba.triver.kit.api.preload.tsr;

/** A preloaded template snapshot: the snapshot's data as text. */
public class TSRResource {

    private String tsrData;

    public String getTsrData() { return tsrData; }
}
