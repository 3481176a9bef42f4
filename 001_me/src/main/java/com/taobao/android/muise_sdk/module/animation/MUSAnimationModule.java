/*
 * Bridge entry for the animation module. onDispatchMethod routes the "commit" call to commit,
 * which wraps argument parsing and the call to MUSAnimationModuleSpec.commit in a runnable handed
 * to dispatchMethodToMain. The nested Factory builds module instances and reports commit as the
 * module's only method, listed as synchronous.
 */
package com.taobao.android.muise_sdk.module.animation;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.RunnableEx;

public class MUSAnimationModule extends MUSModule {

    public MUSAnimationModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String methodName, MUSValue[] args, Object executeContext) {
        // This variable is never assigned, so every dispatch returns null, and method names other
        // than "commit" fall through without doing anything.
        Object originRet = null;
        switch (methodName) {
            case "commit":
                commit(module, args, executeContext);
                break;
        }
        return originRet;
    }

    public void commit(final MUSModule module, final MUSValue[] args, final Object executeContext) {
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                // Argument 0 is read as an int node id and argument 1 as a JSONArray of animation
                // entries. Both are parsed inside the runnable, together with the commit call.
                int nodeId = (Integer) MUSUtils.parseArgument(MUSAnimationModule.this.getInstance(), executeContext, Integer.TYPE, MUSAnimationModule.this.getArgument(args, 0));
                JSONArray animations = (JSONArray) MUSUtils.parseArgument(MUSAnimationModule.this.getInstance(), executeContext, JSONArray.class, MUSAnimationModule.this.getArgument(args, 1));
                MUSAnimationModuleSpec.commit(module, nodeId, animations);
            }
        });
    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    public static final class Factory implements ModuleFactory<MUSAnimationModule> {

        @Override
        public MUSAnimationModule buildModule(String constructParams, MUSDKInstance instance) {
            return new MUSAnimationModule(constructParams, instance);
        }

        @Override
        public String getMethods() {
            return "[\"commit\"]";
        }

        @Override
        public String getSyncMethods() {
            // Lists the single method as synchronous; getAsyncMethods reports none.
            return "commit,";
        }

        @Override
        public String getAsyncMethods() {
            return "";
        }

        @Override
        public MUSInvokable<MUSAnimationModule> getMethodInvoker(String methodName) {
            // Returns no invoker for any method name.
            return null;
        }

    }

}
