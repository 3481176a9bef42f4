/*
 * A process-wide card interceptor that sends each template either to registered resolvers or to
 * the native no-code loader. For ordinary templates, interceptCard and transformCard ask each live
 * resolver in registration order and keep the first non-null answer. onCardRendered notifies every
 * live resolver, and an exception from any resolver is logged and skipped. For no-code templates,
 * shouldRecycle loads the resource synchronously with a two-second wait, and transformCard starts
 * an asynchronous load unless the model is already filled. Both loads write their results into the
 * TemplateModel2 passed in, so that model is the state shared between these calls and whoever
 * reads it next.
 */
package me.ele.android.emagex.adapter;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.MistNoCode.NativeBridge;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.util.Md5Util2;
import me.ele.android.lmagex.utils.MagexLogger;

public class TemplateResolveAdapter implements CardInterceptor {
    private static final String TAG = "TemplateResolveAdapter";
    /**
     * Every method first checks this hook: when AndroidInstantRuntime.support reports the method's
     * id, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;
    /**
     * Iteration in the dispatch loops works on a snapshot, so adds from other threads don't
     * disturb a running loop. Entries are weak, so a resolver with no other strong reference may
     * be collected and its entry then yields null and is skipped.
     */
    private final List<WeakReference<TemplateResolver>> resolvers = new CopyOnWriteArrayList<>();

    /**
     * The holder class creates the instance on first access, and JVM class initialisation makes
     * that happen once.
     */
    public static TemplateResolveAdapter getInstance() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64773")) {
            return (TemplateResolveAdapter) ipChange.ipc$dispatch("64773", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only source of the adapter.
     */
    private TemplateResolveAdapter() {
    }

    /**
     * Compares by reference identity, not equals(). A cleared entry returns null from get(), so it
     * matches only a null argument.
     */
    public boolean containsResolver(TemplateResolver resolver) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64794")) {
            return ((Boolean) ipChange.ipc$dispatch("64794", new Object[]{this, resolver})).booleanValue();
        }
        Iterator<WeakReference<TemplateResolver>> it = this.resolvers.iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            if (it.next().get() == resolver) {
                return true;
            }
        }
    }

    /**
     * A second add of the same instance is ignored, so one resolver is not asked twice per
     * dispatch.
     */
    public void addResolver(TemplateResolver resolver) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64758")) {
            ipChange.ipc$dispatch("64758", new Object[]{this, resolver});
        } else if (containsResolver(resolver)) {
        } else {
            // Only a weak reference is kept, so the caller must hold the resolver strongly for as
            // long as it should keep receiving calls.
            this.resolvers.add(new WeakReference(resolver));
        }
    }

    /**
     * Walks every entry and targets each one whose referent is the very same instance, using the
     * identity test from containsResolver.
     */
    public void removeResolver(TemplateResolver resolver) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64844")) {
            ipChange.ipc$dispatch("64844", new Object[]{this, resolver});
            return;
        }
        Iterator<WeakReference<TemplateResolver>> it = this.resolvers.iterator();
        while (it.hasNext()) {
            if (it.next().get() == resolver) {
                it.remove();
            }
        }
    }

    /**
     * decideTemplate may replace a card's template in interceptCard, resolveBeforeLoad may replace
     * it in transformCard, and onBeforeRender is called from onCardRendered. Returning null from
     * either resolve method hands the decision to the next resolver.
     */
    public interface TemplateResolver {
        TemplateModel2 decideTemplate(PageContext2 pageContext2, CardModel cardModel, TemplateModel2 templateModel2);

        void onBeforeRender(PageContext2 pageContext2, CardModel cardModel);

        TemplateModel2 resolveBeforeLoad(PageContext2 pageContext2, TemplateModel2 templateModel2);
    }

    private static class SingletonHolder {
        private static final TemplateResolveAdapter INSTANCE = new TemplateResolveAdapter();
    }

    /**
     * templateModel must be non-null because its isNoCode flag is read first. For ordinary
     * templates the first non-null decideTemplate result wins and later resolvers are not asked;
     * if every resolver returns null or throws, the input model comes back unchanged. No-code
     * templates skip the resolvers entirely.
     */
    @Override
    public TemplateModel2 interceptCard(PageContext2 pageContext, CardModel cardModel, TemplateModel2 templateModel) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64767")) {
            return (TemplateModel2) ipChange.ipc$dispatch("64767",
                    new Object[]{this, pageContext, cardModel, templateModel});
        }
        if (!templateModel.isNoCode) {
            for (WeakReference<TemplateResolver> weakReference : this.resolvers) {
                TemplateResolver templateResolver = (TemplateResolver) weakReference.get();
                if (templateResolver != null) {
                    try {
                        TemplateModel2 decideTemplate = templateResolver.decideTemplate(pageContext, cardModel, templateModel);
                        if (decideTemplate != null) {
                            return decideTemplate;
                        }
                    } catch (Throwable th) {
                        // A throwing resolver counts as one that returned null, so the loop goes
                        // on to the next.
                        MagexLogger.logDebugThrowable(TAG, "decideTemplateByData error", th);
                    }
                }
            }
        } else if (templateModel.noCodeTpl == null) {
            // A no-code model with no template body has nothing to key, so it is returned as is.
            return templateModel;
        } else {
            // The key is derived from the serialized no-code template together with the
            // forced-preset flag and stored on the model itself before it is returned.
            templateModel.cacheKey = NativeBridge.getCacheKey(templateModel.noCodeTpl.toJSONString(),
                    templateModel.isNodeCodeForcePreset);
        }
        return templateModel;
    }

    /**
     * Only a no-code template can yield true, and only when NativeBridge reports that the resource
     * for its serialized template exists; ordinary templates always get false.
     */
    @Override
    public boolean shouldRender(PageContext2 pageContext, TemplateModel2 templateModel) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64801")) {
            return ((Boolean) ipChange.ipc$dispatch("64801", new Object[]{this, pageContext, templateModel})).booleanValue();
        } else if (templateModel.isNoCode) {
            return NativeBridge.isNoCodeResourceExist(templateModel.noCodeTpl.toJSONString());
        } else {
            return false;
        }
    }

    /**
     * Ordinary templates return true at once. For a no-code template this starts a native load and
     * blocks the calling thread for up to two seconds. The result is true only if the callback has
     * parsed a JSON object by the time the wait ends, even when that object reports failure.
     */
    @Override
    public boolean shouldRecycle(PageContext2 pageContext, TemplateModel2 templateModel) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64827")) {
            return ((Boolean) ipChange.ipc$dispatch("64827", new Object[]{this, pageContext, templateModel})).booleanValue();
        }
        if (templateModel.isNoCode) {
            // Count of one, released by the callback on both the parsed and the empty branch, so
            // the wait ends as soon as any answer arrives.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // Carries the outcome from the callback's thread to the waiting thread; the atomic
            // makes the write visible there.
            final AtomicBoolean atomicBoolean = new AtomicBoolean();
            MagexLogger.logInfo("MIST_NOCODE", "start load nocode template by SyncDownload");
            NativeBridge.loadNoCodeResource(templateModel.noCodeTpl.toJSONString(), new ValueCallback() {
                private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void onReceiveValue(Object obj) {
                    // The callback's value is treated as a JSON string.
                    parseResult((String) obj);
                }

                public void parseResult(String str) {

                    com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64509")) {
                        ipChange.ipc$dispatch("64509", new Object[]{this, str});
                        return;
                    }
                    JSONObject parseObject = JSON.parseObject(str);
                    if (parseObject != null) {
                        // The success flag only picks the log message; the fields below are copied
                        // and the flag set in either case.
                        if (parseObject.getBooleanValue("success")) {
                            MagexLogger.logInfo("MIST_NOCODE",
                                    "nocode load success, load by nocode render by SyncDownload");
                        } else {
                            MagexLogger.logDebugPlain("MIST_NOCODE",
                                    "nocode load error, nocode render load error by SyncDownload");
                        }
                        // fastjson turns a missing errorCode into 0 and a missing isPreset into
                        // false. For example, a response without errorCode stores loadErrorCode as
                        // "0".
                        String string = parseObject.getString("tplContent");
                        String string2 = parseObject.getString("cacheKey");
                        boolean booleanValue = parseObject.getBooleanValue("isPreset");
                        int intValue = parseObject.getIntValue("errorCode");
                        String string3 = parseObject.getString("errorMsg");
                        TemplateModel2 loadedModel = templateModel;
                        loadedModel.fileData = string;
                        loadedModel.cacheKey = string2;
                        loadedModel.isPreset = booleanValue;
                        loadedModel.loadErrorCode = String.valueOf(intValue);
                        TemplateModel2 templateModel2 = templateModel;
                        templateModel2.loadErrorMessage = string3;
                        // The md5 is taken from the same content string that was stored in
                        // fileData.
                        templateModel2.fileMd5 = Md5Util2.getStringMd5(string);
                        // transformCard reuses the model only when this flag is set and fileData
                        // is non-null, so a response without tplContent still leads to a fresh
                        // load there.
                        templateModel.isNoCodeLoaded = true;
                        atomicBoolean.set(true);
                    } else {
                        MagexLogger.logDebugPlain("MIST_NOCODE",
                                "nocode load fail return empty, load by nocode render by SyncDownload");
                    }
                    // Released on the empty path too, so a blank response ends the wait early and
                    // the method returns false.
                    countDownLatch.countDown();
                }
            });
            // Block for at most two seconds while the native side loads the template.
            try {
                // The return value of await is not checked: on timeout the flag is simply read as
                // it stands.
                countDownLatch.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt during the wait is rethrown unchecked instead of producing a true
                // or false result.
                throw new RuntimeException(e);
            }
            return atomicBoolean.get();
        } else {
            return true;
        }
    }


    /**
     * For ordinary templates the first non-null resolveBeforeLoad result wins; otherwise the input
     * comes back. For no-code templates a model that shouldRecycle has already filled is reused,
     * and any other model is cleared and handed to an asynchronous load.
     */
    @Override
    public TemplateModel2 transformCard(PageContext2 pageContext, TemplateModel2 templateModel) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64850")) {
            return (TemplateModel2) ipChange.ipc$dispatch("64850", new Object[]{this, pageContext, templateModel});
        }
        if (!templateModel.isNoCode) {
            for (WeakReference<TemplateResolver> weakReference : this.resolvers) {
                TemplateResolver templateResolver = (TemplateResolver) weakReference.get();
                if (templateResolver != null) {
                    try {
                        TemplateModel2 resolveBeforeLoad = templateResolver.resolveBeforeLoad(pageContext, templateModel);
                        if (resolveBeforeLoad != null) {
                            return resolveBeforeLoad;
                        }
                    } catch (Throwable th) {
                        MagexLogger.logDebugThrowable(TAG, "resolveTemplateBeforeLoad error", th);
                    }
                }
            }
        } else if (templateModel.fileData != null && templateModel.isNoCodeLoaded) {
            return templateModel;
        } else {
            // The model returned below carries no file content, version, md5 or id from before
            // while the new load runs.
            templateModel.fileData = null;
            templateModel.fileVersion = 0;
            templateModel.fileMd5 = null;
            templateModel.fileUniqueId = null;
            MagexLogger.logInfo("MIST_NOCODE", "start load nocode template");
            NativeBridge.loadNoCodeResource(templateModel.noCodeTpl.toJSONString(), new ValueCallback() {
                private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void onReceiveValue(Object obj) {
                    parseResult((String) obj);
                }

                public void parseResult(String str) {

                    com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64527")) {
                        ipChange.ipc$dispatch("64527", new Object[]{this, str});
                        return;
                    }
                    // The fields are copied as in shouldRecycle, but nothing waits here; an empty
                    // response leaves the model in the cleared state set above.
                    JSONObject parseObject = JSON.parseObject(str);
                    if (parseObject != null) {
                        if (parseObject.getBooleanValue("success")) {
                            MagexLogger.logInfo("MIST_NOCODE", "nocode load success, load by nocode render");
                        } else {
                            MagexLogger.logInfo("MIST_NOCODE", "nocode load error, nocode render load error");
                        }
                        String string = parseObject.getString("tplContent");
                        String string2 = parseObject.getString("cacheKey");
                        boolean booleanValue = parseObject.getBooleanValue("isPreset");
                        int intValue = parseObject.getIntValue("errorCode");
                        String string3 = parseObject.getString("errorMsg");
                        TemplateModel2 loadedModel = templateModel;
                        loadedModel.fileData = string;
                        loadedModel.cacheKey = string2;
                        loadedModel.isPreset = booleanValue;
                        loadedModel.loadErrorCode = String.valueOf(intValue);
                        TemplateModel2 templateModel2 = templateModel;
                        templateModel2.loadErrorMessage = string3;
                        templateModel2.fileMd5 = Md5Util2.getStringMd5(string);
                        templateModel.isNoCodeLoaded = true;
                    }
                }
            });
            // Returned without waiting for the callback, so fileData may still be null when the
            // caller receives the model.
            return templateModel;
        }
        return templateModel;
    }

    /**
     * Calls onBeforeRender on every live resolver in order, for no-code cards as well, since the
     * template type is not checked. A throwing resolver is logged and does not stop the rest.
     */
    @Override
    public void onCardRendered(PageContext2 pageContext, CardModel cardModel) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64809")) {
            ipChange.ipc$dispatch("64809", new Object[]{this, pageContext, cardModel});
            return;
        }
        for (WeakReference<TemplateResolver> weakReference : this.resolvers) {
            TemplateResolver templateResolver = (TemplateResolver) weakReference.get();
            if (templateResolver != null) {
                try {
                    templateResolver.onBeforeRender(pageContext, cardModel);
                } catch (Throwable th) {
                    MagexLogger.logDebugThrowable(TAG, "onBeforeRender error", th);
                }
            }
        }
    }
}
