/*
 * Wraps another BaseAgent and moves it through the same steps as the proxy's own inherited
 * behaviour. Each forwarding lifecycle or binding method runs the inherited step first and then
 * the same step on the delegate, so both go through one sequence in one order. Cell building is
 * split: buildCells comes only from the delegate, while getCells comes only from the inherited
 * code. Each method first checks the static $ipChange hook. When the hook takes the call, the
 * method skips its body entirely, including the forwarding.
 */
package me.ele.android.agent.core.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.CellAdapter;

public class AgentProxy extends BaseAgent {

    /**
     * Patch hook shared by all instances: when AndroidInstantRuntime.support accepts a method's
     * key, that method passes itself and its arguments to ipc$dispatch and returns that result
     * instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Wrapped agent, set once by the constructor; it must not be null, since every forwarding
     * method dereferences it without a check.
     */
    private BaseAgent delegate;

    static {
        ReportUtil.addClassCallTime(237155350);
    }

    public AgentProxy(
            BaseAgent delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119914")) {
            change.ipc$dispatch("119914", new Object[]{this});
            return;
        }


        // The proxy's inherited step runs before the delegate's; every forwarding method below
        // keeps this order, including the teardown steps.
        super.onCreated();
        this.delegate.onCreated();
    }

    @Override
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119953")) {
            change.ipc$dispatch("119953", new Object[]{this});
            return;
        }


        super.refresh();
        this.delegate.refresh();
    }

    @Override
    protected void createAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119922")) {
            change.ipc$dispatch("119922", new Object[]{this});
            return;
        }


        super.createAgent();
        // Calling the delegate's protected methods compiles because AgentProxy sits in BaseAgent's
        // package.
        this.delegate.createAgent();
    }

    @Override
    protected void resumeAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119940")) {
            change.ipc$dispatch("119940", new Object[]{this});
            return;
        }


        super.resumeAgent();
        this.delegate.resumeAgent();
    }

    @Override
    protected void pauseAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119935")) {
            change.ipc$dispatch("119935", new Object[]{this});
            return;
        }


        super.pauseAgent();
        this.delegate.pauseAgent();
    }

    @Override
    protected void startAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119944")) {
            change.ipc$dispatch("119944", new Object[]{this});
            return;
        }


        super.startAgent();
        this.delegate.startAgent();
    }

    @Override
    protected void stopAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119950")) {
            change.ipc$dispatch("119950", new Object[]{this});
            return;
        }


        super.stopAgent();
        this.delegate.stopAgent();
    }

    @Override
    protected void attachAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119918")) {
            change.ipc$dispatch("119918", new Object[]{this});
            return;
        }


        super.attachAgent();
        this.delegate.attachAgent();
    }

    @Override
    protected void detachAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119930")) {
            change.ipc$dispatch("119930", new Object[]{this});
            return;
        }


        super.detachAgent();
        this.delegate.detachAgent();
    }

    @Override
    protected void destroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119926")) {
            change.ipc$dispatch("119926", new Object[]{this});
            return;
        }


        super.destroyView();
        this.delegate.destroyView();
    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119956")) {
            change.ipc$dispatch("119956", new Object[]{this});
            return;
        }


        super.release();
        this.delegate.release();
    }

    @Override
    public ArrayList<CellAdapter> getCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119896")) {
            return (ArrayList<CellAdapter>) change.ipc$dispatch("119896", new Object[]{this});
        }


        // Not forwarded: the inherited getCells answers, so an override of getCells in the
        // delegate's class is never consulted.
        return super.getCells();
    }

    @Override
    public ArrayList<CellAdapter> buildCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119880")) {
            return (ArrayList<CellAdapter>) change.ipc$dispatch("119880", new Object[]{this});
        }


        // Only the delegate builds cells; the inherited buildCells is skipped, so nothing it would
        // produce reaches the caller.
        return this.delegate.buildCells();
    }

    @Override
    protected void bind(String uniqueId, AgentHost host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119904")) {
            change.ipc$dispatch("119904", new Object[]{this, uniqueId, host});
            return;
        }


        // Proxy and delegate are bound to the same uniqueId and host, so both share one identity
        // and one DataCenter source.
        super.bind(uniqueId, host);
        this.delegate.bind(uniqueId, host);
    }

    /**
     * Lets subclasses and package code reach the wrapped agent; returns the constructor's argument
     * itself.
     */
    protected BaseAgent getDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119887")) {
            return (BaseAgent) change.ipc$dispatch("119887", new Object[]{this});
        }


        return this.delegate;
    }
}
