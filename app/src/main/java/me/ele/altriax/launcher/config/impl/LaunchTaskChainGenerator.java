/*
 * Implements a String-keyed launch-task Generator in which every gen method takes the DAGTaskChain
 * for one named launch stage and hands it, along with this instance, to the static $ipChange hook
 * when AndroidInstantRuntime reports that the hook supports that method's key. None of the methods
 * reads or changes the chain itself. With no supporting hook, every call returns and the chain
 * keeps whatever tasks were already in it. The static $ipChange field is the only shared state,
 * and each call reads it once. No call depends on another, so the Generator's caller may invoke
 * them in any order.
 */
package me.ele.altriax.launcher.config.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

/**
 * Holds no instance fields, so one instance can serve any number of chains. The outcome of a call
 * depends only on the static hook and the key string hard-coded inside that method.
 */
public class LaunchTaskChainGenerator implements Generator<String> {

    // Instant-run patch hook; when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * Shows the shape every method below repeats: copy the hook, ask whether it supports this
     * method's key, and dispatch if it does. The Override annotation makes the build fail if the
     * Generator interface stops declaring this method.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        // Reading the static field once into a local means the support check and the dispatch act
        // on the same object, even if another thread replaces the field between them. No lock is
        // taken, so a call may see either the old or the new hook.
        IpChange ipChange = $ipChange;
        // Each method passes a different key, and the keys rise in the order the methods are
        // declared, from 232012 here to 232466 in genWindmillFirstActivity. When adding a method,
        // give it a key of its own; reusing one would make two stages ask about the same key.
        if (AndroidInstantRuntime.support(ipChange, "232012")) {
            // The argument array is built fresh on each call, with this instance at index 0 and
            // the chain at index 1. Any return value is dropped because the method is void, so a
            // dispatched body can affect the launch only through the chain it receives or through
            // other state it reaches. Nothing here catches exceptions, so one thrown by the
            // dispatch reaches the caller.
            ipChange.ipc$dispatch("232012", new Object[]{this, chain});
        }
    }

    /**
     * Along with the Debug, Head, MiniHead, MiniTail and Tail variants that follow, this attach
     * stage checks its own key. A hook can therefore answer for one attach stage and leave the
     * others returning untouched.
     */
    @Override
    public void genMainAttach(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232024")) {
            ipChange.ipc$dispatch("232024", new Object[]{this, chain});
        }
    }

    /**
     * The chain is never dereferenced in this class. A null chain is therefore harmless when the
     * hook declines, and is passed on as a null array element when it accepts.
     */
    @Override
    public void genMainAttachDebug(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232035")) {
            ipChange.ipc$dispatch("232035", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232059")) {
            ipChange.ipc$dispatch("232059", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainAttachMiniHead(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232074")) {
            ipChange.ipc$dispatch("232074", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainAttachMiniTail(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232089")) {
            ipChange.ipc$dispatch("232089", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232109")) {
            ipChange.ipc$dispatch("232109", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainBackground(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232117")) {
            ipChange.ipc$dispatch("232117", new Object[]{this, chain});
        }
    }

    /**
     * Calling this, or any other method, twice with the same chain dispatches twice. Nothing
     * records earlier calls, so guarding against adding the same tasks again falls to the caller
     * or the dispatched body.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232128")) {
            ipChange.ipc$dispatch("232128", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232136")) {
            ipChange.ipc$dispatch("232136", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232145")) {
            ipChange.ipc$dispatch("232145", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainCreateEnd(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232153")) {
            ipChange.ipc$dispatch("232153", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232160")) {
            ipChange.ipc$dispatch("232160", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainFirstMiniActivity(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232163")) {
            ipChange.ipc$dispatch("232163", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainForeground(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232167")) {
            ipChange.ipc$dispatch("232167", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainFront(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232170")) {
            ipChange.ipc$dispatch("232170", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232174")) {
            ipChange.ipc$dispatch("232174", new Object[]{this, chain});
        }
    }

    /**
     * The Idle variants are declared in name order (10s, 15s, 2s, 30s, 5s), not by delay length,
     * so their keys follow that name order as well. A key does not tell you which delay a method
     * stands for.
     */
    @Override
    public void genMainIdle10s(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232176")) {
            ipChange.ipc$dispatch("232176", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232186")) {
            ipChange.ipc$dispatch("232186", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainIdle2s(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232192")) {
            ipChange.ipc$dispatch("232192", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232197")) {
            ipChange.ipc$dispatch("232197", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232204")) {
            ipChange.ipc$dispatch("232204", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232217")) {
            ipChange.ipc$dispatch("232217", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainLogin(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232220")) {
            ipChange.ipc$dispatch("232220", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainLogout(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232225")) {
            ipChange.ipc$dispatch("232225", new Object[]{this, chain});
        }
    }

    /**
     * This starts the MinKernel group, which runs through genMainMinKernelUt. Like every other
     * method, each of them only forwards the chain under its own key and adds no tasks itself.
     */
    @Override
    public void genMainMinKernelFirstActivityCreate(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232230")) {
            ipChange.ipc$dispatch("232230", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelFirstBrushFinish(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232241")) {
            ipChange.ipc$dispatch("232241", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelLaunch(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232253")) {
            ipChange.ipc$dispatch("232253", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelLaunchVirtual(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232262")) {
            ipChange.ipc$dispatch("232262", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelNext(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232270")) {
            ipChange.ipc$dispatch("232270", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelNextAsync(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232276")) {
            ipChange.ipc$dispatch("232276", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelRender(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232286")) {
            ipChange.ipc$dispatch("232286", new Object[]{this, chain});
        }
    }

    /**
     * Each of the four Scenes Must methods (Normal, Shopping, Virtual, Web) checks a separate key.
     * Supporting one of them says nothing about the other three.
     */
    @Override
    public void genMainMinKernelScenesNormalMust(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232289")) {
            ipChange.ipc$dispatch("232289", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelScenesShoppingMust(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232304")) {
            ipChange.ipc$dispatch("232304", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelScenesVirtualMust(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232313")) {
            ipChange.ipc$dispatch("232313", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelScenesWebMust(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232323")) {
            ipChange.ipc$dispatch("232323", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelSecondBrushFinish(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232339")) {
            ipChange.ipc$dispatch("232339", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelSecondBrushIdle(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232348")) {
            ipChange.ipc$dispatch("232348", new Object[]{this, chain});
        }
    }

    /**
     * The Idle5s suffix is part of the method name only. No timing happens here; the call checks
     * its key and returns at once.
     */
    @Override
    public void genMainMinKernelSecondBrushIdle5s(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232359")) {
            ipChange.ipc$dispatch("232359", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelSecondBrushMust(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232367")) {
            ipChange.ipc$dispatch("232367", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMinKernelUt(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232378")) {
            ipChange.ipc$dispatch("232378", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMiniCreate(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232386")) {
            ipChange.ipc$dispatch("232386", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainMiniLaunch(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232392")) {
            ipChange.ipc$dispatch("232392", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232402")) {
            ipChange.ipc$dispatch("232402", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232410")) {
            ipChange.ipc$dispatch("232410", new Object[]{this, chain});
        }
    }

    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232416")) {
            ipChange.ipc$dispatch("232416", new Object[]{this, chain});
        }
    }

    /**
     * Safe-mode attach follows the same pattern as the other stages and adds no extra checks. If
     * this stage runs without a supporting hook, the chain passed in is left exactly as it
     * arrived.
     */
    @Override
    public void genSafeModeAttach(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232425")) {
            ipChange.ipc$dispatch("232425", new Object[]{this, chain});
        }
    }

    @Override
    public void genUCAttach(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232433")) {
            ipChange.ipc$dispatch("232433", new Object[]{this, chain});
        }
    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232443")) {
            ipChange.ipc$dispatch("232443", new Object[]{this, chain});
        }
    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232453")) {
            ipChange.ipc$dispatch("232453", new Object[]{this, chain});
        }
    }

    /**
     * This is the last method in the class and carries the highest key, 232466. A method added
     * after it keeps the ascending order only if its key is larger.
     */
    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232466")) {
            ipChange.ipc$dispatch("232466", new Object[]{this, chain});
        }
    }
}
