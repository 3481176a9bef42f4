// Stand-in for the mini-app kernel's services (com.alibaba.ariver.kernel.common.service): the kernel is not had here; the host app sets them in RVProxy.
package com.alibaba.ariver.kernel.common.service.executor;

/** The kinds of work the kernel runs, each on its own executor. */
public enum ExecutorType {
    UI, SYNC, URGENT_DISPLAY, URGENT, NORMAL, IO, NETWORK, IDLE, SERIAL, WORKER
}
