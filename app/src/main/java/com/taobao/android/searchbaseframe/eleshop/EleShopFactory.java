/*
 * Holds one eagerly built, process-wide factory that groups the list, child-page, header and page
 * sub-factories. Callers reach it through getInstance() and then pick a sub-factory. Each
 * sub-factory is created once per EleShopFactory, so changes made to its public creator fields are
 * seen by every later caller of the singleton. Each accessor first offers the call to the patch
 * dispatch hook.
 */
package com.taobao.android.searchbaseframe.eleshop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EleShopFactory {
    private static transient IpChange $ipChange;
    private static EleShopFactory INST;

    /**
     * Unless the patch hook handles the call, the accessors return these same objects on each call
     * rather than new ones.
     */
    private EleShopListFactory mEleShopListFactory = new EleShopListFactory();
    private EleShopChildPageFactory mEleShopChildPageFactory = new EleShopChildPageFactory();
    private EleShopHeaderFactory mEleShopHeaderFactory = new EleShopHeaderFactory();
    private EleShopPageFactory mEleShopPageFactory = new EleShopPageFactory();

    static {
        ReportUtil.addClassCallTime(739476767);
        // The instance is created in the static initializer, so it exists before getInstance() can
        // first be called.
        INST = new EleShopFactory();
    }

    public static EleShopFactory getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31742")) {
            return (EleShopFactory) change.ipc$dispatch("31742", new Object[0]);
        }
        return INST;
    }

    public EleShopListFactory list() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31752")) {
            return (EleShopListFactory) change.ipc$dispatch("31752", new Object[]{this});
        }
        return mEleShopListFactory;
    }

    public EleShopChildPageFactory childPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31737")) {
            return (EleShopChildPageFactory) change.ipc$dispatch("31737", new Object[]{this});
        }
        return mEleShopChildPageFactory;
    }

    public EleShopHeaderFactory header() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31747")) {
            return (EleShopHeaderFactory) change.ipc$dispatch("31747", new Object[]{this});
        }
        return mEleShopHeaderFactory;
    }

    public EleShopPageFactory page() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31758")) {
            return (EleShopPageFactory) change.ipc$dispatch("31758", new Object[]{this});
        }
        return mEleShopPageFactory;
    }
}
