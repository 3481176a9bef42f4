// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.net): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.net;

public class RVMapImageService {

    public Object getImageWithByte(String p0, RVMapInputStreamListener p1) { return null; }
}
