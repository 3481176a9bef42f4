/*
 * Switch hook for the ability framework, served as one shared instance. Each flag answers false
 * and each set answers null unless AndroidInstantRuntime supports the method's id, in which case
 * ipc$dispatch supplies the value. Parameter logging and the app dev tools connection therefore
 * read as off by default.
 */
package me.ele.android.abilityidl.hub.inject;

import com.alibaba.ability.inject.ISwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

public class ELMSwitcherImpl implements ISwitcher {
    private static transient IpChange $ipChange;
    private static final ELMSwitcherImpl INSTANCE = new ELMSwitcherImpl();

    public static ELMSwitcherImpl getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "125692")
                ? (ELMSwitcherImpl) ipChange.ipc$dispatch("125692", new Object[0]) : INSTANCE;
    }

    @Override
    public boolean enableParametersLog() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "125688") ? (Boolean) ipChange
                .ipc$dispatch("125688", new Object[]{this}) : false;
    }

    @Override
    public Set<String> getMainThreadAbilities() {
        IpChange ipChange = $ipChange;
        // The default is null rather than an empty set, so callers get no main-thread ability list
        // at all.
        return AndroidInstantRuntime.support(ipChange, "125701")
                ? (Set) ipChange.ipc$dispatch("125701", new Object[]{this}) : null;
    }

    @Override
    public Set<String> getMainThreadApis() {
        IpChange ipChange = $ipChange;
        // This works like getMainThreadAbilities: without dispatch, no main-thread API set is
        // given.
        return AndroidInstantRuntime.support(ipChange, "125707") ? (Set) ipChange
                .ipc$dispatch("125707", new Object[]{this}) : null;
    }

    @Override
    public boolean isConnectedAppDevTools() {
        IpChange ipChange = $ipChange;
        // Unless dispatch answers, the framework is told no app dev tools connection exists.
        return AndroidInstantRuntime.support(ipChange, "125715") ? (Boolean)
                ipChange.ipc$dispatch("125715", new Object[]{this}) : false;
    }
}
