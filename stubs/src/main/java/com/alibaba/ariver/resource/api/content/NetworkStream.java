// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
package com.alibaba.ariver.resource.api.content;

public class NetworkStream {
}
