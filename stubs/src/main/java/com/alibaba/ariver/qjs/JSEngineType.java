// Stand-in for the mini-app kernel's API (com.alibaba.ariver.qjs): the kernel is not had here.
package com.alibaba.ariver.qjs;

public enum JSEngineType {
    V8, QJS;

}
