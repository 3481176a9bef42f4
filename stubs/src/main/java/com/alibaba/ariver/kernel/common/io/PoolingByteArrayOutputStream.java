// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.io): the kernel is not had here.
package com.alibaba.ariver.kernel.common.io;

public class PoolingByteArrayOutputStream {
}
