// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.core.adapter): the kernel is not had here.
package com.alibaba.ariver.commonability.core.adapter;

public interface LifeCycle {
}
