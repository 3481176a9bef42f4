// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.render): the kernel is not had here.
package com.alibaba.triver.kit.api.render;

public interface ITRRender {

    Object evaluateJavascript(String p0);
}
