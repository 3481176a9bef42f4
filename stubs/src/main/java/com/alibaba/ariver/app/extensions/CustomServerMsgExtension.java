// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.extensions): the kernel is not had here.
package com.alibaba.ariver.app.extensions;

public class CustomServerMsgExtension {
}
