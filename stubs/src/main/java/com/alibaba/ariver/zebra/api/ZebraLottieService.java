// Stand-in for the mini-app kernel's API (com.alibaba.ariver.zebra.api): the kernel is not had here.
package com.alibaba.ariver.zebra.api;

public class ZebraLottieService {

    public Class<?> getLottieDataClass() { return null; }
}
