/*
 * Agent that forwards each lifecycle step to another agent it holds. For each step the wrapper
 * runs its own base step first, which updates its own lifecycleState, and then runs the same step
 * on the wrapped agent, so on both the way up and the way down the wrapper moves ahead of the
 * wrapped agent. init passes the same key and host to both, so the wrapped agent can reach the
 * context and data center. The wrapper's cells come from the wrapped agent's buildCells, while the
 * wrapped agent also keeps its own list.
 */
package me.ele.android.agent.core.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;

public class WrapperAgent extends BaseAgent {
  private static transient IpChange $ipChange;

  /**
   * Not checked for null in the constructor; every forwarding method dereferences it, so a null
   * wrapped agent fails at the first lifecycle call.
   */
  private BaseAgent wrapped;

  public WrapperAgent(BaseAgent wrapped) {
    super();
    this.wrapped = wrapped;
  }

  @Override
  public void onCreate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168663")) {
      change.ipc$dispatch("168663", new Object[]{this});
    } else {
      super.onCreate();
      this.wrapped.onCreate();
    }
  }

  @Override
  public void rebuildCells() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168737")) {
      change.ipc$dispatch("168737", new Object[]{this});
      return;
    }
    super.rebuildCells();
    this.wrapped.rebuildCells();
  }

  @Override
  protected void create() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168673")) {
      change.ipc$dispatch("168673", new Object[]{this});
    } else {
      super.create();
      this.wrapped.create();
    }
  }

  @Override
  protected void resume() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168716")) {
      change.ipc$dispatch("168716", new Object[]{this});
    } else {
      super.resume();
      this.wrapped.resume();
    }
  }

  @Override
  protected void pause() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168703")) {
      change.ipc$dispatch("168703", new Object[]{this});
    } else {
      super.pause();
      this.wrapped.pause();
    }
  }

  @Override
  protected void start() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168721")) {
      change.ipc$dispatch("168721", new Object[]{this});
    } else {
      super.start();
      this.wrapped.start();
    }
  }

  @Override
  protected void stop() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168730")) {
      change.ipc$dispatch("168730", new Object[]{this});
    } else {
      super.stop();
      this.wrapped.stop();
    }
  }

  @Override
  protected void attach() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168670")) {
      change.ipc$dispatch("168670", new Object[]{this});
    } else {
      super.attach();
      this.wrapped.attach();
    }
  }

  @Override
  protected void detach() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168694")) {
      change.ipc$dispatch("168694", new Object[]{this});
    } else {
      super.detach();
      this.wrapped.detach();
    }
  }

  @Override
  protected void destroyView() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168687")) {
      change.ipc$dispatch("168687", new Object[]{this});
    } else {
      super.destroyView();
      this.wrapped.destroyView();
    }
  }

  @Override
  public void recycle() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168748")) {
      change.ipc$dispatch("168748", new Object[]{this});
    } else {
      super.recycle();
      this.wrapped.recycle();
    }
  }

  @Override
  public ArrayList<Section> getCells() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168643")) {
      return (ArrayList) change.ipc$dispatch("168643", new Object[]{this});
    }
    return super.getCells();
  }

  @Override
  public ArrayList<Section> buildCells() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168628")) {
      return (ArrayList) change.ipc$dispatch("168628", new Object[]{this});
    }
    return this.wrapped.buildCells();
  }

  @Override
  protected void init(String agentKey, AgentHost host) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168648")) {
      change.ipc$dispatch("168648", new Object[]{this, agentKey, host});
    } else {
      super.init(agentKey, host);
      this.wrapped.init(agentKey, host);
    }
  }

  /**
   * Lets subclasses reach the inner agent directly.
   */
  protected BaseAgent getWrapped() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "168636")) {
      return (BaseAgent) change.ipc$dispatch("168636", new Object[]{this});
    }
    return this.wrapped;
  }
}
