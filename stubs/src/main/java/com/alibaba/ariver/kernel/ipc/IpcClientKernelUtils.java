// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.ipc): the kernel is not had here.
package com.alibaba.ariver.kernel.ipc;

import android.os.Bundle;

public class IpcClientKernelUtils {

    public static Object sendMsgToServer(String p0, int p1, Bundle p2) { return null; }
}
