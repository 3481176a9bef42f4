// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.prepare): the kernel is not had here.
package com.alibaba.ariver.resource.api.prepare;

public class PrepareException {
}
