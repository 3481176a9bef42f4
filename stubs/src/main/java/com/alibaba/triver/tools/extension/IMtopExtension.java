// Stand-in for the mini-app kernel's API (com.alibaba.triver.tools.extension): the kernel is not had here.
package com.alibaba.triver.tools.extension;

public class IMtopExtension {

    public CharSequence getEnviroment() { return null; }
}
