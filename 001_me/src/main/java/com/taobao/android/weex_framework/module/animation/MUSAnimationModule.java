/*
 * Routes script calls named "commit" to MUSAnimationModuleSpec.commit. The Factory builds the
 * module and advertises "commit" as its only method, listed as a sync method. When the work runs,
 * the first argument is parsed as an int node id and the second as a JSONArray of animation
 * descriptions.
 */
package com.taobao.android.weex_framework.module.animation;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.RunnableEx;

public class MUSAnimationModule extends MUSModule {
    public MUSAnimationModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String method, MUSValue[] args, Object executeContext) {
        // Any method name other than "commit" is ignored, and every call returns null, so scripts
        // get no result back from this module.
        switch (method) {
            case "commit":
                commit(module, args, executeContext);
                return null;
        }
        return null;
    }

    protected void commit(final MUSModule module, final MUSValue[] args, final Object executeContext) {
        // The arguments are parsed inside the runnable, so parsing happens only when the work
        // passed to dispatchMethodToMain actually runs.
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                // Integer.TYPE asks for a primitive int node id, and a missing second argument
                // leads to a null array, which commit treats as nothing to animate.
                MUSAnimationModuleSpec.commit(module, MUSUtils.parseArgument(getInstance(), executeContext, Integer.TYPE, getArgument(args, 0)),
                        MUSUtils.parseArgument(getInstance(), executeContext, JSONArray.class, getArgument(args, 1)));
            }
        });
    }

    @Override
    public boolean isGenerated() {
        return true;
    }


    public static final class Factory implements ModuleFactory<MUSAnimationModule> {

        @Override
        public MUSAnimationModule buildModule(String moduleName, MUSDKInstance instance) {
            return new MUSAnimationModule(moduleName, instance);
        }

        @Override
        public String getMethods() {
            // The method list is a JSON array string, while getSyncMethods uses a comma-terminated
            // name list; each keeps its own format.
            return "[\"commit\"]";
        }

        @Override
        public String getSyncMethods() {
            return "commit,";
        }

        @Override
        public String getAsyncMethods() {
            return "";
        }

        @Override
        public MUSInvokable<MUSAnimationModule> getMethodInvoker(String method) {
            return null;
        }
    }

}
