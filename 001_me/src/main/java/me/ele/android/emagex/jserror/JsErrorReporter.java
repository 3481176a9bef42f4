/*
 * Listens to the LJS engine lifecycle and turns JavaScript exceptions into business error reports.
 * Each override first reads the shared static $ipChange hook. If the hook claims that method's
 * key, the call is handed to it and the method returns. Otherwise the method defers to the
 * LJSLifecycleLogger superclass. Only onJSException adds behavior: after the superclass runs, it
 * calls reportJsError, which fills a BizErrorModule from the exception and the LjsContext and
 * sends it through the BizErrorReporter singleton.
 */
package me.ele.android.emagex.jserror;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.jsi.standard.js.JSException;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.ljsmanager.EngineEnvironment;
import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.LJSEngineHost;
import me.ele.android.ljsmanager.d.LJSException;
import me.ele.android.ljsmanager.e.LJSLifecycleLogger;
import me.ele.base.BaseApplication;
import me.ele.jsi.JSIEngineType;

public class JsErrorReporter extends LJSLifecycleLogger {

    /**
     * Static hook read on entry to every method; each method copies it into a local first, so the
     * support check and the dispatch use the same reference even if the field changes in between.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onLJSInitSuccess(InitConfig config) {
        IpChange ipChange = $ipChange;
        // When the hook supports this method's key, it receives this instance and the arguments
        // packed in an Object array, and the superclass call below is skipped; the same guard,
        // with its own key and argument list, opens every method in this class.
        if (AndroidInstantRuntime.support(ipChange, "50730")) {
            ipChange.ipc$dispatch("50730", new Object[]{this, config});
            return;
        }
        // Adds nothing beyond the superclass behavior; init success produces no report.
        super.onLJSInitSuccess(config);
    }

    @Override
    public void onLJSInitError(InitConfig config, Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50725")) {
            ipChange.ipc$dispatch("50725", new Object[]{this, config, e});
            return;
        }
        // Init failures go only to the superclass; they are not sent through reportJsError.
        super.onLJSInitError(config, e);
    }

    @Override
    public void onLJSLoadSoSuccess(JSIEngineType engine, long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50742")) {
            // The primitive cost is boxed with Long.valueOf because the dispatch array holds only
            // objects; the same applies to every primitive argument below.
            ipChange.ipc$dispatch("50742", new Object[]{this, engine, Long.valueOf(cost)});
            return;
        }
        super.onLJSLoadSoSuccess(engine, cost);
    }

    @Override
    public void onLJSLoadSoFail(JSIEngineType engine, long cost, LJSException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50733")) {
            ipChange.ipc$dispatch("50733", new Object[]{this, engine, Long.valueOf(cost), e});
            return;
        }
        // Native library load failures are likewise left to the superclass.
        super.onLJSLoadSoFail(engine, cost, e);
    }

    @Override
    public void onCreateLJSEngine(LJSEngineHost host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50706")) {
            ipChange.ipc$dispatch("50706", new Object[]{this, host});
            return;
        }
        super.onCreateLJSEngine(host);
    }

    @Override
    public void onCreateLJSEngineError(String msg, Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50707")) {
            ipChange.ipc$dispatch("50707", new Object[]{this, msg, e});
            return;
        }
        super.onCreateLJSEngineError(msg, e);
    }

    @Override
    public void onDestroyLJSEngine(LJSEngineHost host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50711")) {
            ipChange.ipc$dispatch("50711", new Object[]{this, host});
            return;
        }
        super.onDestroyLJSEngine(host);
    }

    @Override
    public void onCreateLJSContext(LjsContext context, long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50699")) {
            ipChange.ipc$dispatch("50699", new Object[]{this, context, Long.valueOf(cost)});
            return;
        }
        super.onCreateLJSContext(context, cost);
    }

    @Override
    public void onCreateLJSContextError(LJSEngineHost host, EngineEnvironment environment, long cost,
                                        LJSException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50702")) {
            ipChange.ipc$dispatch("50702", new Object[]{this, host, environment, Long.valueOf(cost), e});
            return;
        }
        // Not reported: reportJsError needs an LjsContext and a JSException, and this callback
        // receives neither.
        super.onCreateLJSContextError(host, environment, cost, e);
    }

    @Override
    public void onExecuteInitJSSuccess(LjsContext context, long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50717")) {
            ipChange.ipc$dispatch("50717", new Object[]{this, context, Long.valueOf(cost)});
            return;
        }
        super.onExecuteInitJSSuccess(context, cost);
    }

    @Override
    public void onExecuteInitJSError(LjsContext context, long cost, LJSException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50713")) {
            ipChange.ipc$dispatch("50713", new Object[]{this, context, Long.valueOf(cost), e});
            return;
        }
        // An init-script error arrives as LJSException, not JSException, so it never reaches
        // reportJsError.
        super.onExecuteInitJSError(context, cost, e);
    }

    @Override
    public void onStartLJSContextSuccess(LjsContext context, long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50769")) {
            ipChange.ipc$dispatch("50769", new Object[]{this, context, Long.valueOf(cost)});
            return;
        }
        super.onStartLJSContextSuccess(context, cost);
    }

    @Override
    public void onStartLJSContextError(LjsContext context, long cost, LJSException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50755")) {
            ipChange.ipc$dispatch("50755", new Object[]{this, context, Long.valueOf(cost), e});
            return;
        }
        super.onStartLJSContextError(context, cost, e);
    }

    @Override
    public void onDestroyLJSContext(LjsContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50709")) {
            ipChange.ipc$dispatch("50709", new Object[]{this, context});
            return;
        }
        super.onDestroyLJSContext(context);
    }

    @Override
    public void onJSException(LjsContext context, JSException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50724")) {
            ipChange.ipc$dispatch("50724", new Object[]{this, context, e});
            return;
        }
        // The superclass runs first so its handling is unchanged, and the report is added after
        // it; if the superclass throws, no report is sent.
        super.onJSException(context, e);
        reportJsError(context, e);
    }

    @Override
    public void onExecuteJS(LjsContext context, String script) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50721")) {
            ipChange.ipc$dispatch("50721", new Object[]{this, context, script});
            return;
        }
        super.onExecuteJS(context, script);
    }

    @Override
    public void onReload(LjsContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50749")) {
            ipChange.ipc$dispatch("50749", new Object[]{this, context});
            return;
        }
        super.onReload(context);
    }

    /**
     * Builds one BizErrorModule per exception and sends it; context must be non-null and must
     * yield a JS context, a factory and bundle info, since each is dereferenced without checks.
     */
    private void reportJsError(LjsContext context, JSException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50774")) {
            ipChange.ipc$dispatch("50774", new Object[]{this, context, e});
            return;
        }
        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.CONTENT;
        module.businessType = "LMageX_JS_ERROR";
        // Name and message are both read through the context's JS context; for example, a name
        // TypeError and a message "x is undefined" give "TypeError : x is undefined".
        module.exceptionCode = e.getName(context.getJSContext()) + " : " + e.getMessage(context.getJSContext());
        // Four labelled lines (bizType, contextId, bundleName, bundleVersion) are separated by
        // newlines, and the exception's string form comes last.
        module.exceptionDetail = "bizType:" + context.getFactory().getBizType() + "\n" +
                "contextId:" + context.getContextId() + "\n" +
                "bundleName:" + context.getBundleName() + "\n" +
                "bundleVersion:" + context.getBundleVersion() + "\n" +
                e.toString(context.getJSContext());
        // A fixed version string, not taken from the bundle; the bundle version travels in
        // exceptionDetail instead.
        module.exceptionVersion = "1.0.0.0";
        // Records the thread that delivered onJSException.
        module.thread = Thread.currentThread();
        // No Java throwable or extra argument is attached; the JS error text is already in
        // exceptionCode and exceptionDetail.
        module.throwable = null;
        module.exceptionArg1 = null;
        // The application instance from BaseApplication.get() is passed as the context for
        // sending.
        BizErrorReporter.getInstance().send(BaseApplication.get(), module);
    }

}
