/*
 * Carries one page's name and its engine, and answers the MagexContext lookups for that page. The
 * name comes from the constructor or setPageName. getBlock, getContext and getDataCenter forward
 * to the stored engine with no null check. setEngine must therefore run before any of them, or
 * they throw a NullPointerException. Each method first checks AndroidInstantRuntime for its key
 * and, when that is supported, hands the call to $ipChange instead.
 */
package me.ele.component.magex;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.magex.model.ListDataModel;

public class MagexPageContext implements MagexContext {
    private static transient /* synthetic */ IpChange $ipChange;
    private MagexEngine engine;
    private String pageName;

    /**
     * Leaves both the name and the engine null until the setters are called.
     */
    public MagexPageContext() {
    }

    public MagexPageContext(String pageName2) {
        this.pageName = pageName2;
    }

    public void setPageName(String pageName2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47875")) {
            ipChange.ipc$dispatch("47875", new Object[]{this, pageName2});
            return;
        }
        this.pageName = pageName2;
    }

    @Override // me.ele.component.magex.MagexContext
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47864")) {
            return (String) ipChange.ipc$dispatch("47864", new Object[]{this});
        }
        return this.pageName;
    }

    public void setEngine(MagexEngine engine2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47869")) {
            ipChange.ipc$dispatch("47869", new Object[]{this, engine2});
            return;
        }
        this.engine = engine2;
    }

    @Override // me.ele.component.magex.MagexContext
    public MagexEngine getEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47855")) {
            return (MagexEngine) ipChange.ipc$dispatch("47855", new Object[]{this});
        }
        return this.engine;
    }

    @Override // me.ele.component.magex.MagexContext
    public ListDataModel getBlock(String blockId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47836")) {
            return (ListDataModel) ipChange.ipc$dispatch("47836", new Object[]{this, blockId});
        }
        return this.engine.getPage(blockId);
    }

    @Override // me.ele.component.magex.MagexContext
    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47842")) {
            return (Context) ipChange.ipc$dispatch("47842", new Object[]{this});
        }
        return this.engine.getContext();
    }

    @Override // me.ele.component.magex.MagexContext
    public DataCenter getDataCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47852")) {
            return (DataCenter) ipChange.ipc$dispatch("47852", new Object[]{this});
        }
        return this.engine.getDataCenter();
    }
}
