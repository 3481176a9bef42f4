/*
 * Gives subclasses a fixed transform entry point. It stores the page context, delegates to the
 * subclass's doTransform, and turns anything thrown into ParseErrorException. Subclasses can read
 * the stored context through getContext while doTransform runs.
 */
package me.ele.android.lmagex.process.base;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.ParseErrorException;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.process.Transformer;

public abstract class BaseTransformer<T> implements Transformer<T> {
    /**
     * Checked at the start of each public method. When the runtime reports support for the given
     * id, the call is routed to this dispatcher and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Null until the first transform call, then replaced on each call and kept afterwards.
     */
    private PageContext2 context;

    // Registers a bean serializer for PageModel2 on the global serialize config.
    static {
        SerializeConfig globalInstance = SerializeConfig.getGlobalInstance();
        JavaBeanSerializer serializer = new JavaBeanSerializer(
            PageModel2.class,
            PageModel2.class.getModifiers(),
            null, true, true, true, true, (PropertyNamingStrategy) null);
        globalInstance.put(PageModel2.class, serializer);
    }

    @Override
    public final PageModel2 transform(PageContext2 context, PageStateModel pageStateModel, T data) throws
        ParseErrorException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74042")) {
            return (PageModel2) ipChange.ipc$dispatch("74042", new Object[]{this, context, pageStateModel, data});
        }
        try {
            // Assigned before doTransform so that getContext returns this call's context inside
            // the subclass.
            this.context = context;
            return doTransform(context, pageStateModel, data);
        } catch (Throwable e) {
            // Catching Throwable means errors as well as exceptions reach callers only as
            // ParseErrorException.
            throw new ParseErrorException(e);
        }
    }

    public PageContext2 getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74036")) {
            return (PageContext2) ipChange.ipc$dispatch("74036", new Object[]{this});
        }
        return context;
    }

    /**
     * May throw anything, because transform wraps every failure.
     */
    protected abstract PageModel2 doTransform(PageContext2 pageContext, PageStateModel pageStateModel, T data) throws
        Throwable;

}
