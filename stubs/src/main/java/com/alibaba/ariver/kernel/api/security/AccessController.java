// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.security): the kernel is not had here.
package com.alibaba.ariver.kernel.api.security;

public class AccessController {
}
