/*
 * Resolves an agent type name to a BaseAgent class, layered over an optional parent registry.
 * Lookup checks the parent first, then classes added here with put, and falls back to
 * MagexCellAgent, so this body never returns null.
 */
package me.ele.component.magex2.registry;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.component.magex2.agent.MagexCellAgent;

public class AgentRegistry implements AgentRegistry2 {
    private static transient IpChange $ipChange;
    private HashMap<String, Class<? extends BaseAgent>> classMap = new HashMap<>();
    private AgentRegistry2 parent;

    static {
        ReportUtil.addClassCallTime(-313629605);
        ReportUtil.addClassCallTime(1808352856);
    }

    public AgentRegistry(AgentRegistry2 parent) {
        this.parent = parent;
    }

    @Override // me.ele.android.agent.core.agent.AgentRegistry2
    public void put(String type, Class<? extends BaseAgent> agentClass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50210")) {
            ipChange.ipc$dispatch("50210", new Object[]{this, type, agentClass});
            return;
        }
        // A later put for the same type replaces the earlier class.
        this.classMap.put(type, agentClass);
    }

    @Override // me.ele.android.agent.core.agent.AgentRegistry2
    public Class<? extends BaseAgent> getAgentClass(@NonNull String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50207")) {
            return (Class) ipChange.ipc$dispatch("50207", new Object[]{this, type});
        }
        Class clz = null;
        AgentRegistry2 parentRegistry = this.parent;
        if (parentRegistry != null) {
            // The parent wins: a type it already knows cannot be overridden by a local put.
            clz = parentRegistry.getAgentClass(type);
        }
        if (clz != null) {
            return clz;
        }
        Class<? extends BaseAgent> extC = this.classMap.get(type);
        if (extC != null) {
            return extC;
        }
        // Example: with no parent and nothing put for "banner", getAgentClass("banner") returns
        // MagexCellAgent.class.
        return MagexCellAgent.class;
    }
}
