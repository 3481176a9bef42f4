/*
 * One link in an interceptor chain: each link holds the shared interceptor list, its own position
 * in it, and the current task. process hands the interceptor at that position a new link one step
 * further on. Interceptors therefore run in list order, and each one moves the task onward only by
 * calling process on the chain it receives.
 */
package com.taobao.mrt.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mrt.task.chain.Chain;
import com.taobao.mrt.task.chain.Interceptor;
import com.taobao.mrt.task.chain.Task;

import java.util.List;

public class MRTChain implements Chain {
    private static transient IpChange $ipChange;
    private final List<Interceptor> mInterceptors;
    /**
     * Chooses which interceptor process calls; every link made from one chain shares the same
     * list.
     */
    private final int mIndex;
    private final Task mTask;

    MRTChain(int index, Task task, List<Interceptor> interceptors) {
        this.mIndex = index;
        this.mTask = task;
        this.mInterceptors = interceptors;
    }

    @Override // com.taobao.mrt.task.chain.Chain
    public Task getTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108382")) {
            return (Task) ipChange.ipc$dispatch("108382", new Object[]{this});
        }
        return this.mTask;
    }

    @Override // com.taobao.mrt.task.chain.Chain
    public void process(Task task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108393")) {
            ipChange.ipc$dispatch("108393", new Object[]{this, task});
        } else {
            // With three interceptors, link 0 calls interceptors[0] with link 1, and so on. If the
            // last interceptor calls process, get(3) throws IndexOutOfBoundsException. The task
            // passed on may differ from mTask, so an interceptor can replace it for later links.
            this.mInterceptors.get(this.mIndex).intercept(new MRTChain(this.mIndex + 1, task, this.mInterceptors));
        }
    }
}
