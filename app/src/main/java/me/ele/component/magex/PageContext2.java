/*
 * Serves as the page context handed to agents. It holds a page name and a back-reference to the
 * engine, and answers block, context and data-center lookups by delegating to that engine.
 * setEngine must be called before getBlock, getContext or getDataCenter, otherwise the null engine
 * field makes them throw NullPointerException. getPageName and getEngine simply return their
 * fields, which are null until set.
 */
package me.ele.component.magex;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.magex.context.BlockState;

public class PageContext2 implements MagexPage {
    private static transient IpChange $ipChange;
    private MagexEngine engine;
    private String pageName;

    /**
     * The builder uses this form when no page context is supplied, so the name stays null unless
     * setPageName is called.
     */
    public PageContext2() {
    }

    public PageContext2(String pageName2) {
        this.pageName = pageName2;
    }

    public void setPageName(String pageName2) {
        if (AndroidInstantRuntime.support($ipChange, "54445")) {
            $ipChange.ipc$dispatch("54445", new Object[]{this, pageName2});
        } else {
            this.pageName = pageName2;
        }
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "54417")) {
            return (String) $ipChange.ipc$dispatch("54417", new Object[]{this});
        }
        return this.pageName;
    }

    public void setEngine(MagexEngine engine2) {
        if (AndroidInstantRuntime.support($ipChange, "54430")) {
            $ipChange.ipc$dispatch("54430", new Object[]{this, engine2});
        } else {
            this.engine = engine2;
        }
    }

    @Override
    public MagexEngine getEngine() {
        if (AndroidInstantRuntime.support($ipChange, "54400")) {
            return (MagexEngine) $ipChange.ipc$dispatch("54400", new Object[]{this});
        }
        return this.engine;
    }

    @Override
    public BlockState getBlock(String name) {
        if (AndroidInstantRuntime.support($ipChange, "54348")) {
            return (BlockState) $ipChange.ipc$dispatch("54348", new Object[]{this, name});
        }
        // The block name is passed unchanged to the engine's getPageByCode, and its result,
        // possibly null, is returned as is.
        return this.engine.getPageByCode(name);
    }

    @Override
    public Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "54364")) {
            return (Context) $ipChange.ipc$dispatch("54364", new Object[]{this});
        }
        // Context and data center are not cached here, so each call reflects whatever the engine
        // currently returns.
        return this.engine.getContext();
    }

    @Override
    public DataCenter getDataCenter() {
        if (AndroidInstantRuntime.support($ipChange, "54387")) {
            return (DataCenter) $ipChange.ipc$dispatch("54387", new Object[]{this});
        }
        return this.engine.getDataCenter();
    }
}
