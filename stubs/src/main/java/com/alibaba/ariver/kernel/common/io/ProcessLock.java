// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.io): the kernel is not had here.
package com.alibaba.ariver.kernel.common.io;

public class ProcessLock {

    private String name;

    public ProcessLock() {
    }

    public ProcessLock(String name) {
        this.name = name;
    }

    public Object tryLock() { return null; }

    public Object unlock() { return null; }
}
