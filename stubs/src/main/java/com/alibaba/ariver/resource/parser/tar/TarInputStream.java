// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.parser.tar): the kernel is not had here.
package com.alibaba.ariver.resource.parser.tar;

public class TarInputStream {
}
