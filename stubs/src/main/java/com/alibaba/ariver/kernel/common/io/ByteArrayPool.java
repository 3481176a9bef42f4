// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.io): the kernel is not had here.
package com.alibaba.ariver.kernel.common.io;

public class ByteArrayPool {

    public Object getBuf(int p0) { return null; }

    public Object returnBuf(byte[] p0) { return null; }
}
