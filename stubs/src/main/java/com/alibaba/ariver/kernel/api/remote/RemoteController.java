// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.remote): the kernel is not had here.
package com.alibaba.ariver.kernel.api.remote;

public class RemoteController {
}
