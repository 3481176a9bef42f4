/*
 * Wraps another Agent and mirrors init and every lifecycle callback onto it. In each case the
 * wrapper's own base implementation runs first through super, and then the same call runs on the
 * wrapped agent. Cell lists are read from the wrapped agent, while getCells stays with the base
 * implementation. Subclasses can therefore add behaviour around a delegate that supplies the
 * content.
 */
package me.ele.android.agent.core.manager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;

public class DelegatingAgent extends Agent {
    private transient static IpChange $ipChange;

    /**
     * Set once in the constructor and never replaced; if it is null, the first forwarded call
     * throws NullPointerException.
     */
    private Agent delegate;

    public DelegatingAgent(Agent delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void attach() {
        // When the runtime supports this id, the call goes to $ipChange and neither this agent nor
        // the delegate is attached here.
        if (AndroidInstantRuntime.support($ipChange, "134483")) {
            $ipChange.ipc$dispatch("134483", new Object[]{this});
            return;
        }

        // The wrapper's attach completes before the delegate's begins.
        super.attach();
        delegate.attach();
    }

    @Override
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "134562")) {
            $ipChange.ipc$dispatch("134562", new Object[]{this});
            return;
        }

        // Release keeps the same order as attach instead of reversing it, so the wrapper is
        // released before the delegate.
        super.release();
        delegate.release();
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "134503")) {
            $ipChange.ipc$dispatch("134503", new Object[]{this});
            return;
        }

        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "134537")) {
            $ipChange.ipc$dispatch("134537", new Object[]{this});
            return;
        }

        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "134528")) {
            $ipChange.ipc$dispatch("134528", new Object[]{this});
            return;
        }

        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "134547")) {
            $ipChange.ipc$dispatch("134547", new Object[]{this});
            return;
        }

        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onSaveState() {
        if (AndroidInstantRuntime.support($ipChange, "134555")) {
            $ipChange.ipc$dispatch("134555", new Object[]{this});
            return;
        }

        super.onSaveState();
        delegate.onSaveState();
    }

    @Override
    protected void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "134491")) {
            $ipChange.ipc$dispatch("134491", new Object[]{this});
            return;
        }

        super.onCreate();
        delegate.onCreate();
    }

    @Override
    protected void onRestore() {
        if (AndroidInstantRuntime.support($ipChange, "134520")) {
            $ipChange.ipc$dispatch("134520", new Object[]{this});
            return;
        }

        super.onRestore();
        delegate.onRestore();
    }

    @Override
    protected void onLoad() {
        if (AndroidInstantRuntime.support($ipChange, "134513")) {
            $ipChange.ipc$dispatch("134513", new Object[]{this});
            return;
        }

        super.onLoad();
        delegate.onLoad();
    }

    @Override
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "134572")) {
            $ipChange.ipc$dispatch("134572", new Object[]{this});
            return;
        }

        super.reset();
        delegate.reset();
    }

    @Override
    public ArrayList<Section> getCells() {
        if (AndroidInstantRuntime.support($ipChange, "134460")) {
            return (ArrayList<Section>) $ipChange.ipc$dispatch("134460", new Object[]{this});
        }

        // Unlike getCellList, this is not forwarded: it returns what the base Agent computes for
        // the wrapper itself.
        return super.getCells();
    }

    @Override
    public ArrayList<Section> getCellList() {
        if (AndroidInstantRuntime.support($ipChange, "134444")) {
            return (ArrayList<Section>) $ipChange.ipc$dispatch("134444", new Object[]{this});
        }

        // Returns the delegate's list directly, so callers see the wrapped agent's sections rather
        // than the wrapper's.
        return delegate.getCellList();
    }

    @Override
    protected void init(String key, AgentContext agentContext) {
        if (AndroidInstantRuntime.support($ipChange, "134470")) {
            $ipChange.ipc$dispatch("134470", new Object[]{this, key, agentContext});
            return;
        }

        // Both agents receive the same key and the same context object.
        super.init(key, agentContext);
        delegate.init(key, agentContext);
    }

    /**
     * Gives subclasses the wrapped instance that was passed to the constructor.
     */
    protected Agent getDelegate(){
        if (AndroidInstantRuntime.support($ipChange, "134453")) {
            return (Agent) $ipChange.ipc$dispatch("134453", new Object[]{this});
        }

        return delegate;
    }
}
