/*
 * Keeps a single registry that maps module names to NativeModuleInterface implementations. The
 * first time expression code reads a module name as a field, the registry creates an instance and
 * caches it inside a NativeModuleExecutor. That executor forwards field reads and method calls to
 * the implementation, passing the MistContext of the MistItem found under "_mistitem_". It
 * evaluates each argument first and wraps lambda arguments in NativeModuleCallback, so native code
 * can later call back into the expression. Modules are registered either by class or by class
 * name, and the class registration is checked first.
 */
package com.lorrezo.android.mist.core.expression.vistible;

import android.text.TextUtils;

import com.lorrezo.android.mist.api.NativeModuleInterface;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NativeModules is the extension function of mist,
 * create custom object visitable inside the mist function
 *
 */
public final class NativeModules extends FunctionExecutor implements ExpressionVisitible {

    /**
     * Double-checked locking; the second null test under the lock keeps two threads from creating
     * two instances, and it relies on sInstance being volatile.
     */
    public static NativeModules getInstance() {
        if(sInstance == null) {
            synchronized (sLock) {
                if(sInstance == null) {
                    sInstance = new NativeModules();
                }
            }
        }
        return sInstance;
    }

    private static final Object sLock = new Object();
    private static volatile NativeModules sInstance;

    public static class NativeModuleCallback implements NativeModuleInterface.Callback {

        final ExpressionContext context;
        final LambdaExpressionNode lambda;

        NativeModuleCallback(ExpressionContext context , LambdaExpressionNode lambda) {
            // Stores context.snapshot() rather than the caller's live context, because the
            // callback may run after the calling expression has finished.
            this.context = context.snapshot();
            this.lambda = lambda;
        }

        @Override
        public Value onCallback(List<Object> objects) {
            // Before each callback, state from the item's current expression context is copied
            // into the stored context; the lambda then receives the native arguments as given.
            return lambda.callAsLambda(copyState(context) , objects);
        }

        private ExpressionContext copyState(ExpressionContext context) {
            Value mistItemValue = context.valueForKey("_mistitem_");
            // Without a MistItem under "_mistitem_", the stored context is used as is.
            if(mistItemValue != null && mistItemValue.getValue() instanceof MistItem) {
                context.copyState(((MistItem)mistItemValue.getValue()).getExpressionContext());
            }
            return context;
        }
    }

    /**
     * NativeModuleExecutor wrap the NativeModuleInterface
     * to a FunctionExecutor
     *
     */
    public static class NativeModuleExecutor extends FunctionExecutor implements ExpressionVisitible {

        private final NativeModuleInterface moduleImplement;

        private NativeModuleExecutor(NativeModuleInterface moduleImplement) {
            this.moduleImplement = moduleImplement;
        }

        @Override
        public Value invoke(ExpressionContext context , Object target, String name, boolean invokeField, ExpressionListNode invokeParameters, boolean callable) {
            // mistContext stays null when the context holds no MistItem, and the implementation
            // then receives null.
            MistContext mistContext = null;
            Value mistItemValue = context.valueForKey("_mistitem_");
            if(mistItemValue != null && mistItemValue.getValue() instanceof MistItem) {
                mistContext =((MistItem)mistItemValue.getValue()).getMistContext();
            }
            if(invokeField) {
                return Value.createValue(moduleImplement.getField(mistContext , name), context);
            }else {
                List<Object> args;
                if(invokeParameters != null && invokeParameters.getExpressionList() != null && invokeParameters.getExpressionList().size() > 0) {
                    List<ExpressionNode> expressionNodes = invokeParameters.getExpressionList();
                    args = new ArrayList<>(expressionNodes.size());
                    for(ExpressionNode node : expressionNodes) {
                        // Arguments are evaluated in order; a value that is a lambda node becomes
                        // a Callback object, so the implementation never sees the expression node.
                        Object value = TemplateExpressionUtil.computeExpression(node,context);
                        if(value instanceof LambdaExpressionNode) {
                            args.add(new NativeModuleCallback(context , (LambdaExpressionNode) value));
                        }else {
                            args.add(value);
                        }
                    }
                }else {
                    // A call with no arguments passes an immutable empty list.
                    args = Collections.emptyList();
                }
                return Value.createValue(moduleImplement.callMethod(mistContext ,context , name, args), context);
            }
        }

        @Override
        public FunctionExecutor getVisitor() {
            return this;
        }
    }
    private NativeModules(){

    }
    /**
     * Lookup order in invoke is: cached executors, then registered classes, then registered class
     * names; the maps are plain HashMaps.
     */
    private final Map<String,String> mNativeModuleClassNames = new HashMap<>();
    private final Map<String,Class<? extends NativeModuleInterface>> mNativeModuleClasses = new HashMap<>();
    private final Map<String,NativeModuleExecutor> mNativeModules = new HashMap<>();

    public void addModule(String moduleName , String moduleClassName) {
        mNativeModuleClassNames.put(moduleName , moduleClassName);
    }

    /**
     * If one name is registered both ways, this class is used, because mNativeModuleClasses is
     * checked before the class names.
     */
    public void addModule(String moduleName , Class<? extends NativeModuleInterface> moduleInterfaceClass) {
        mNativeModuleClasses.put(moduleName, moduleInterfaceClass);
    }

    @Override
    public Value invoke(ExpressionContext context , Object target, String name, boolean invokeField, ExpressionListNode invokeParameters, boolean callable) {

        // Modules are resolved only by field access; any method call on the registry itself yields
        // VOID.
        if (invokeField) {
            // find module
            NativeModuleExecutor module = mNativeModules.get(name);
            if (module != null) {
                // A cached executor is reused, so each module name gets one implementation
                // instance.
                return Value.createValue(mNativeModules.get(name), context);
            }
            // if the module is not found, we will create a new instance of the specified module.
            // For a module specified class, create a new instance directly
            Class<? extends NativeModuleInterface> clazz = mNativeModuleClasses.get(name);
            if (clazz == null) {
                // load the modules we know have
                String className = mNativeModuleClassNames.get(name);
                // A missing or empty class name skips loading and leaves clazz null.
                if (!TextUtils.isEmpty(className)) {
                    try {
                        clazz = (Class<? extends NativeModuleInterface>) Class.forName(className);
                    } catch (Throwable throwable) {
                        // A load failure is logged, and with clazz still null the lookup ends in
                        // NULL.
                        KbdLog.e("error occur while load class for NativeModule '" + name + "' with classname '" + className + "'.", throwable);
                    }
                }
            }
            if (clazz != null) {
                try {
                    // getConstructor finds only a public no-argument constructor; if there is
                    // none, or construction throws, the error is logged, nothing is cached, and
                    // the next read tries again.
                    Constructor<? extends NativeModuleInterface> constructor = clazz.getConstructor();
                    module = new NativeModuleExecutor(constructor.newInstance());
                    mNativeModules.put(name, module);
                    return Value.createValue(module, context);
                } catch (Throwable throwable) {
                    KbdLog.e("error occur while create new instance for NativeModule '" + name + "' with class '" + clazz + "'.", throwable);
                }
            }
            // An unknown or failed module reads as NULL.
            return Value.NULL;
        }
        return Value.VOID;
    }

    @Override
    public FunctionExecutor getVisitor() {
        return this;
    }
}
