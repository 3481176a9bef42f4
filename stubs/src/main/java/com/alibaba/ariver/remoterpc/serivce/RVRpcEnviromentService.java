// Stand-in for the mini-app kernel's API (com.alibaba.ariver.remoterpc.serivce): the kernel is not had here.
package com.alibaba.ariver.remoterpc.serivce;

public interface RVRpcEnviromentService {
}
