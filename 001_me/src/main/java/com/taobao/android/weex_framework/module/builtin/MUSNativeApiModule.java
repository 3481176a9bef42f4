/*
 * Exposes a fixed set of native operations (navigation, notifications, timers, toasts, dialogs,
 * style rules and element measurement) to script code by routing each call, by method name, to a
 * static method on MUSNativeApiModuleSpec. onDispatchMethod picks the handler. Most handlers
 * convert the raw MUSValue arguments to JSONObject, String or MUSCallback with
 * MUSUtils.parseArgument, then call the spec either inside a RunnableEx given to
 * dispatchMethodToMain or directly on the calling thread. The module keeps three pieces of state
 * between calls: a message handler obtained at creation and used by the timer methods, the last
 * Toast, and the last dialog. The nested Factory builds instances and publishes the method names,
 * which must stay in step with the switch.
 */
package com.taobao.android.weex_framework.module.builtin;

import android.app.Dialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.pool.thread.message.IMessageHandler;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.Output;
import com.taobao.android.weex_framework.util.RunnableEx;

/**
 * The order of the lifecycle matters. onModuleCreate must fill handler before any timer call can
 * use it, and onModuleDestroy passes that handler and the latest dialog back to the spec for
 * teardown.
 */
public
class MUSNativeApiModule extends MUSModule {

    /**
     * Set once in onModuleCreate, and only if the spec supplied a value. Otherwise it stays null,
     * and that null is what the four timer methods pass on.
     */
    protected @MUSVariable IMessageHandler handler;
    /**
     * Written only inside the toast runnable. Each toast call passes the current value to the spec
     * as input, and the field is replaced only when the spec reports a new one.
     */
    protected @MUSVariable Toast toast;
    /**
     * Shared by confirm, prompt and alert. Whichever of them last produced a dialog overwrites
     * this field, so only the most recent dialog reaches onModuleDestroy.
     */
    protected @MUSVariable Dialog activeDialog;

    public MUSNativeApiModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @Override
    protected void onModuleCreate(MUSModule module) {
        // Output acts as an out-parameter. The field is assigned only when the spec actually set a
        // handler, so isSet guards against storing an unset value.
        Output<IMessageHandler> output = new Output<>();
        MUSNativeApiModuleSpec.onModuleCreate(module, output);
        if (output.isSet()) {
            handler = output.get();
        }
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        // Passes the current field values. Either may be null if no handler was provided or no
        // dialog was ever shown.
        MUSNativeApiModuleSpec.onModuleDestroy(module, handler, activeDialog);
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String method, MUSValue[] args, Object callback) {
        // Each name here must also appear in Factory.getMethods and in exactly one of its sync or
        // async lists. An unknown name falls through and returns null, as does every case except
        // getBoundingClientRect, whose spec result goes back to the caller. A null method throws
        // NullPointerException, because a switch on a String dereferences it.
        switch (method) {
            case "open":
                open(module, args, callback);
                return null;
            case "close":
                close(module, args, callback);
                return null;
            case "push":
                push(module, args, callback);
                return null;
            case "pop":
                pop(module, args, callback);
                return null;
            case "postNotification":
                postNotification(module, args, callback);
                return null;
            case "setTimeout":
                setTimeout(module, args, callback);
                return null;
            case "setInterval":
                setInterval(module, args, callback);
                return null;
            case "clearTimeout":
                clearTimeout(module, args, callback);
                return null;
            case "clearInterval":
                clearInterval(module, args, callback);
                return null;
            case "toast":
                toast(module, args, callback);
                return null;
            case "confirm":
                confirm(module, args, callback);
                return null;
            case "prompt":
                prompt(module, args, callback);
                return null;
            case "alert":
                alert(module, args, callback);
                return null;
            case "addRule":
                addRule(module, args, callback);
                return null;
            case "getBoundingClientRect":
                return getBoundingClientRect(module, args, callback);
        }
        return null;
    }

    protected void open(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Argument conversion happens inside the runnable, so args and executeContext are read
        // when the runnable runs, not when open is called; this is why they are captured as final
        // parameters. Slot 0 is parsed as an options object, and slots 1 and 2 as two separate
        // callbacks.
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSNativeApiModuleSpec.open(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, JSONObject.class,
                                getArgument(args, 0)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 1)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 2)
                        )
                );
            }
        });
    }

    protected void close(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Same shape as open: options at slot 0 and two callbacks at slots 1 and 2, all parsed
        // inside the dispatched runnable.
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSNativeApiModuleSpec.close(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, JSONObject.class,
                                getArgument(args, 0)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 1)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 2)
                        )
                );
            }
        });
    }

    protected void push(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Reads a string at slot 0 and one callback at slot 1, both parsed inside the runnable.
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSNativeApiModuleSpec.push(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, String.class,
                                getArgument(args, 0)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 1)
                        )
                );
            }
        });
    }

    protected void pop(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Mirrors push, with a string at slot 0 and a callback at slot 1.
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSNativeApiModuleSpec.pop(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, String.class,
                                getArgument(args, 0)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 1)
                        )
                );
            }
        });
    }

    protected void postNotification(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Reads a string at slot 0 and a JSON payload at slot 1. No callback is parsed, so the
        // script gets no completion notice from this path.
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSNativeApiModuleSpec.postNotification(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, String.class,
                                getArgument(args, 0)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, JSONObject.class,
                                getArgument(args, 1)
                        )
                );
            }
        });
    }

    protected void setTimeout(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Unlike the UI calls, the timer calls run directly on the calling thread. They hand the
        // raw MUSValue arguments at slots 0 and 1 to the spec without parseArgument, together with
        // the handler from onModuleCreate.
        MUSNativeApiModuleSpec.setTimeout(module,
                getArgument(args, 0),
                getArgument(args, 1),
                handler
        );
    }

    protected void setInterval(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Same arguments and thread as setTimeout; only the spec entry point differs.
        MUSNativeApiModuleSpec.setInterval(module,
                getArgument(args, 0),
                getArgument(args, 1),
                handler
        );
    }

    protected void clearTimeout(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Reads only slot 0, unparsed, plus the shared handler, so the spec gets whatever value
        // the script passed as the timer identifier.
        MUSNativeApiModuleSpec.clearTimeout(module,
               getArgument(args, 0),
                handler
        );
    }

    protected void clearInterval(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Same shape as clearTimeout: raw slot 0 and the shared handler.
        MUSNativeApiModuleSpec.clearInterval(module,
                getArgument(args, 0),
                handler
        );
    }

    protected void toast(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                // A fresh Output on each call means a value set by an earlier toast is never
                // mistaken for this call's result.
                Output<Toast> output = new Output<>();
                MUSNativeApiModuleSpec.toast(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, JSONObject.class,
                                getArgument(args, 0)
                        ), toast, output);
                // If the spec sets nothing, the previous Toast stays stored and is passed in again
                // on the next call.
                if (output.isSet()) {
                    toast = output.get();
                }
            }
        });
    }

    protected void confirm(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                // confirm, prompt and alert all write into the same activeDialog field, so a later
                // dialog call replaces the reference held by an earlier one.
                Output<Dialog> output = new Output<>();
                MUSNativeApiModuleSpec.confirm(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, JSONObject.class,
                                getArgument(args, 0)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 1)
                        ),
                        output);
                if (output.isSet()) {
                    activeDialog = output.get();
                }
            }
        });
    }

    protected void prompt(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                // Same flow as confirm: options at slot 0, callback at slot 1, and the produced
                // dialog recorded only if set.
                Output<Dialog> output = new Output<>();
                MUSNativeApiModuleSpec.prompt(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, JSONObject.class,
                                getArgument(args, 0)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 1)
                        ),
                        output);
                if (output.isSet()) {
                    activeDialog = output.get();
                }
            }
        });
    }

    protected void alert(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                // Same flow as confirm and prompt. The stored dialog is what onModuleDestroy later
                // receives.
                Output<Dialog> output = new Output<>();
                MUSNativeApiModuleSpec.alert(module,
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, JSONObject.class,
                                getArgument(args, 0)
                        ),
                        MUSUtils.parseArgument(
                                getInstance(), executeContext, MUSCallback.class,
                                getArgument(args, 1)
                        ),
                        output);
                if (output.isSet()) {
                    activeDialog = output.get();
                }
            }
        });
    }

    protected void addRule(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // Runs directly without dispatch. Slot 0 is parsed as a string and slot 1 as a JSON
        // object.
        MUSNativeApiModuleSpec.addRule(module,
                MUSUtils.parseArgument(
                        getInstance(), executeContext, String.class,
                        getArgument(args, 0)
                ),
                MUSUtils.parseArgument(
                        getInstance(), executeContext, JSONObject.class,
                        getArgument(args, 1)
                )
        );
    }

    protected Object getBoundingClientRect(
            final MUSModule module,
            final MUSValue[] args,
            final Object executeContext
    ) {
        // The only handler whose result returns through onDispatchMethod. It runs synchronously on
        // the calling thread, with slot 0 parsed as a string.
        return MUSNativeApiModuleSpec.getBoundingClientRect(module,
                MUSUtils.parseArgument(
                        getInstance(), executeContext, String.class,
                        getArgument(args, 0)
                )
        );
    }

    @Override
    public boolean isGenerated() {
        // Returns true unconditionally.
        return true;
    }

    /**
     * Creates module instances for a given name and instance, and describes the callable methods
     * as plain strings.
     */
    public static final class Factory implements ModuleFactory<MUSNativeApiModule> {

        @Override
        public MUSNativeApiModule buildModule(String moduleName, MUSDKInstance instance) {
            return new MUSNativeApiModule(moduleName, instance);
        }

        @Override
        public MUSInvokable<MUSNativeApiModule> getMethodInvoker(String methodName) {
            // Returns null for every name, so no per-method invoker is offered and all calls go
            // through onDispatchMethod.
            return null;
        }

        @Override
        public String getMethods() {
            // A JSON array of all 15 method names, matching the switch cases one for one. A new
            // method needs an entry here as well as a case in the switch.
            return "[\"open\",\"close\",\"push\",\"pop\",\"postNotification\",\"setTimeout\",\"setInterval\",\"clearTimeout\",\"clearInterval\",\"toast\",\"confirm\",\"prompt\",\"alert\",\"addRule\",\"getBoundingClientRect\"]";
        }

        @Override
        public String getSyncMethods() {
            // A comma-separated list with a trailing comma. The nine names here are exactly those
            // whose handlers go through dispatchMethodToMain.
            return "open,close,push,pop,postNotification,toast,confirm,prompt,alert,";
        }

        @Override
        public String getAsyncMethods() {
            // The remaining six names, whose handlers run on the calling thread in this class.
            // Together with the sync list, they cover all 15 names with none repeated.
            return "setTimeout,setInterval,clearTimeout,clearInterval,addRule,getBoundingClientRect,";
        }
    }

}
