// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.rpc): the kernel is not had here.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.Map;

public class RVRpcResponse {

    public Object getResponse() { return null; }

    public Map<String,String> getHeaders() { return null; }
}
