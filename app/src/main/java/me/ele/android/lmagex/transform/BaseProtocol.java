/*
 * Turns typed input into a PageModel2. load saves the page context, hands the work to the
 * subclass's doLoad, and wraps anything thrown in a LoadException, so callers handle one checked
 * error type. getContext returns the context saved by the latest load. A static block registers a
 * bean serializer for PageModel2 in fastjson's global config.
 */
package me.ele.android.lmagex.transform;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.LoadException;
import me.ele.android.lmagex.loader.DataLoader;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;

public abstract class BaseProtocol<T> implements DataLoader<T> {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is initialized, and changes the process-wide config, so every
        // fastjson serialization of PageModel2 uses this serializer.
        SerializeConfig config = SerializeConfig.getGlobalInstance();
        config.put(PageModel2.class, new JavaBeanSerializer(PageModel2.class, PageModel2.class.getModifiers(), null, true, true, true, true, (PropertyNamingStrategy) null));
    }


    private PageContext2 context;

    @Override
    public final PageModel2 load(PageContext2 context, PageStateModel pageStateModel, T data) throws LoadException {
        IpChange change = $ipChange;
        // When a dispatch is supported, its result replaces the whole body below, so the context
        // is not stored either.
        if (AndroidInstantRuntime.support(change, "61778")) {
            return (PageModel2) change.ipc$dispatch("61778", new Object[]{this, context, pageStateModel, data});
        }
        try {
            // Set before doLoad so the subclass can call getContext while loading.
            this.context = context;
            return doLoad(context, pageStateModel, data);
        } catch (Throwable e) {
            throw new LoadException(e);
        }
    }


    protected abstract PageModel2 doLoad(PageContext2 context, PageStateModel pageStateModel, T data) throws Throwable;


    public PageContext2 getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61767")) {
            return (PageContext2) change.ipc$dispatch("61767", new Object[]{this});
        }
        // Null until load has stored a context; after that it is the one from the latest load.
        return context;
    }


}
