// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.model;

public class WorkerStore {

    public String workerId;
}
