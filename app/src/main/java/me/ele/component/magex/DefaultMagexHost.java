/*
 * Holds a page name and a MagexEngine, and serves as the MagexHost through which blocks, context
 * and the data center are reached. The block, context and data-center lookups all delegate to the
 * engine, so setEngine must run before any of them. Every method first checks whether $ipChange
 * handles its key, and if so returns that handler's result instead of running its own body.
 */
package me.ele.component.magex;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.context.BlockState;

public class DefaultMagexHost implements MagexHost {

    /**
     * Handler consulted by every method; when AndroidInstantRuntime.support accepts it for a
     * method's key, the body below that check is skipped.
     */
    private static transient IpChange $ipChange;
    private String pageName;
    /**
     * Null until setEngine runs; getBlock, getContext and getDataCenter dereference it without a
     * check.
     */
    private MagexEngine engine;

    static {
        ReportUtil.addClassCallTime(96580050);
        ReportUtil.addClassCallTime(674974031);
    }

    public DefaultMagexHost() {

    }

    /**
     * The no-argument constructor leaves pageName null until setPageName is called.
     */
    public DefaultMagexHost(String pageName) {
        this.pageName = pageName;
    }


    public void setPageName(String pageName) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "48149")) {
            ipChange$iv.ipc$dispatch("48149", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    @Override
    public String getPageName() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "48146")) {
            return (String) ipChange$iv.ipc$dispatch("48146", new Object[]{this});
        }
        return pageName;
    }

    public void setEngine(MagexEngine engine) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "48147")) {
            ipChange$iv.ipc$dispatch("48147", new Object[]{this, engine});
        } else {
            this.engine = engine;
        }
    }

    @Override
    public MagexEngine getEngine() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "48144")) {
            return (MagexEngine) ipChange$iv.ipc$dispatch("48144", new Object[]{this});
        }
        return this.engine;
    }

    @Override
    public BlockState getBlock(String pageName) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "48140")) {
            return (BlockState) ipChange$iv.ipc$dispatch("48140", new Object[]{this, pageName});
        }
        // Looks the block up by code on the engine, passing the argument rather than the stored
        // pageName field.
        return engine.getPageByCode(pageName);
    }

    @Override
    public Context getContext() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "48141")) {
            return (Context) ipChange$iv.ipc$dispatch("48141", new Object[]{this});
        }
        return engine.getContext();
    }

    @Override
    public DataCenter getDataCenter() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "48142")) {
            return (DataCenter) ipChange$iv.ipc$dispatch("48142", new Object[]{this});
        }
        return engine.getDataCenter();
    }
}
