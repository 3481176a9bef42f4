/*
 * Connects script-side calls, named by string, to static methods of MUSNativeApiModuleSpec, and
 * keeps the state those methods share across calls: a Toast, a Handler and the most recent Dialog.
 * onDispatchMethod routes each method name to a wrapper, and the wrapper turns the raw MUSValue
 * arguments into the types the Spec method takes. Nine wrappers run their work inside
 * dispatchMethodToMain, and six call the Spec directly. The Spec reports new state through Output
 * holders, and a field is only overwritten when the holder was set. The Handler comes from
 * onModuleCreate, so the four timer methods depend on that hook having run before them.
 */
package com.taobao.android.muise_sdk.module.builtin;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.Output;
import com.taobao.android.muise_sdk.util.RunnableEx;

public class MUSNativeApiModule extends MUSModule {
    /**
     * Holds the Toast from the last toast call that set one; it is passed back into the next toast
     * call.
     */
    @MUSVariable
    public Toast toast;
    /**
     * Set only through onModuleCreate. The timer wrappers and onModuleDestroy receive it as it
     * stands, which includes null if the Spec never set it.
     */
    @MUSVariable
    public Handler handler;
    /**
     * Shared by confirm, prompt and alert, so only the latest dialog that any of them produced is
     * kept and given to onModuleDestroy.
     */
    @MUSVariable
    public Dialog activeDialog;


    /**
     * Reports true to the base class.
     */
    @Override
    public boolean isGenerated() {
        return true;
    }


    /**
     * Only forwards the instance id and SDK instance to MUSModule; all fields start null.
     */
    public MUSNativeApiModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * The Spec decides whether to supply a Handler. If the Output is left unset, the handler field
     * keeps its current value instead of being cleared.
     */
    @Override
    public void onModuleCreate(MUSModule instance) {
		Output<Handler> setHandler_outputHandler = new Output<>();
		MUSNativeApiModuleSpec.onModuleCreate((MUSModule)instance, setHandler_outputHandler);
		if(setHandler_outputHandler.isSet()) {
			this.handler = setHandler_outputHandler.get();
		}
    }

    /**
     * Passes the current handler and activeDialog to the Spec so it can act on state this module
     * still holds at teardown.
     */
    @Override
    public void onModuleDestroy(MUSModule instance) {
		MUSNativeApiModuleSpec.onModuleDestroy((MUSModule)instance,this.handler, this.activeDialog);
    }

    /**
     * Every case returns null except getBoundingClientRect, whose Spec result is handed back to
     * the caller. A name that matches no case also falls through to null without any call.
     */
    @Override
    public Object onDispatchMethod(MUSModule instance, String method, MUSValue[] args, Object resultCallback) {
                switch (method) {
            case "open":
                        open(instance, args, resultCallback);
                        break;

            case "close":
                        close(instance, args, resultCallback);
                        break;

            case "push":
                        push(instance, args, resultCallback);
                        break;

            case "pop":
                        pop(instance, args, resultCallback);
                        break;

            case "postNotification":
                        postNotification(instance, args, resultCallback);
                        break;

            case "setTimeout":
                        setTimeout(instance, args, resultCallback);
                        break;

            case "setInterval":
                        setInterval(instance, args, resultCallback);
                        break;

            case "clearTimeout":
                        clearTimeout(instance, args, resultCallback);
                        break;

            case "clearInterval":
                        clearInterval(instance, args, resultCallback);
                        break;

            case "toast":
                        toast(instance, args, resultCallback);
                        break;

            case "confirm":
                        confirm(instance, args, resultCallback);
                        break;

            case "prompt":
                        prompt(instance, args, resultCallback);
                        break;

            case "alert":
                        alert(instance, args, resultCallback);
                        break;

            case "addRule":
                        addRule(instance, args, resultCallback);
                        break;

            case "getBoundingClientRect":
                    return getBoundingClientRect(instance, args, resultCallback);
        }
        return null;
    }




                /**
                 * Argument parsing is done inside safeRun, so it happens when the runnable
                 * executes and not inside onDispatchMethod. Each parseArgument call gets
                 * resultCallback along with the target type, such as JSONObject or MUSCallback,
                 * and the raw argument at that position.
                 */
                public void open(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

                        MUSNativeApiModuleSpec.open((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, JSONObject.class, getArgument(args, 0)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 1)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 2)));
                    }



		});
    }




                /**
                 * Uses the same three-argument layout as open: a JSONObject of options followed by
                 * two MUSCallback arguments at positions 1 and 2.
                 */
                public void close(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

                        MUSNativeApiModuleSpec.close((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, JSONObject.class, getArgument(args, 0)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 1)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 2)));
                    }



		});
    }




                /**
                 * Position 0 is parsed as a String and position 1 as a single MUSCallback. pop
                 * uses the same layout.
                 */
                public void push(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

                        MUSNativeApiModuleSpec.push((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, String.class, getArgument(args, 0)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 1)));
                    }



		});
    }




                public void pop(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

                        MUSNativeApiModuleSpec.pop((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, String.class, getArgument(args, 0)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 1)));
                    }



		});
    }




                /**
                 * Position 0 is parsed as a String and position 1 as a JSONObject. No callback
                 * argument is read.
                 */
                public void postNotification(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

                        MUSNativeApiModuleSpec.postNotification((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, String.class, getArgument(args, 0)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, JSONObject.class, getArgument(args, 1)));
                    }



		});
    }




                /**
                 * Runs on the calling thread with no dispatchMethodToMain. The two arguments reach
                 * the Spec as unparsed MUSValues, together with the shared handler.
                 */
                public void setTimeout(MUSModule instance,MUSValue[] args, Object resultCallback) {

			MUSNativeApiModuleSpec.setTimeout((MUSModule)instance,getArgument(args, 0),getArgument(args, 1), this.handler);
    }




                /**
                 * Same shape as setTimeout. The shared handler is the only module state passed, so
                 * each timer relies on onModuleCreate having stored it.
                 */
                public void setInterval(MUSModule instance,MUSValue[] args, Object resultCallback) {

			MUSNativeApiModuleSpec.setInterval((MUSModule)instance,getArgument(args, 0),getArgument(args, 1), this.handler);
    }




                /**
                 * Only argument 0 is forwarded, unparsed, along with the handler on which the
                 * timers were scheduled.
                 */
                public void clearTimeout(MUSModule instance,MUSValue[] args, Object resultCallback) {

			MUSNativeApiModuleSpec.clearTimeout((MUSModule)instance,getArgument(args, 0), this.handler);
    }




                public void clearInterval(MUSModule instance,MUSValue[] args, Object resultCallback) {

			MUSNativeApiModuleSpec.clearInterval((MUSModule)instance,getArgument(args, 0), this.handler);
    }




                /**
                 * The Spec receives the previous Toast, which can be null on the first call, and
                 * an empty Output.
                 */
                public void toast(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

				Output<Toast> toast_outputToast = new Output<>();
                        MUSNativeApiModuleSpec.toast((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, JSONObject.class, getArgument(args, 0)),
										MUSNativeApiModule.this.toast, toast_outputToast);
				    // If the Spec leaves the Output unset, the earlier Toast stays stored and will
				    // be passed in again next time.
				    if(toast_outputToast.isSet()) {
					    MUSNativeApiModule.this.toast = toast_outputToast.get();
				    }

                    }



		});
    }




                /**
                 * confirm, prompt and alert share one pattern: the options are parsed as a
                 * JSONObject, one MUSCallback is read from position 1, and any Dialog returned
                 * through the Output replaces activeDialog.
                 */
                public void confirm(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

				Output<Dialog> confirm_outputActiveDialog = new Output<>();
                        MUSNativeApiModuleSpec.confirm((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, JSONObject.class, getArgument(args, 0)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 1)),
										confirm_outputActiveDialog);
				    // Writing here overwrites any dialog that an earlier alert or prompt stored,
				    // so only the newest reference remains.
				    if(confirm_outputActiveDialog.isSet()) {
					    MUSNativeApiModule.this.activeDialog = confirm_outputActiveDialog.get();
				    }

                    }



		});
    }




                public void prompt(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

				Output<Dialog> prompt_outputActiveDialog = new Output<>();
                        MUSNativeApiModuleSpec.prompt((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, JSONObject.class, getArgument(args, 0)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 1)),
										prompt_outputActiveDialog);
				    // Updates the same activeDialog field as confirm and alert, so the three calls
				    // are not tracked separately.
				    if(prompt_outputActiveDialog.isSet()) {
					    MUSNativeApiModule.this.activeDialog = prompt_outputActiveDialog.get();
				    }

                    }



		});
    }




                public void alert(MUSModule instance,MUSValue[] args, Object resultCallback) {
		dispatchMethodToMain(new RunnableEx() {
			@Override
			public void safeRun() {

				Output<Dialog> alert_outputActiveDialog = new Output<>();
                        MUSNativeApiModuleSpec.alert((MUSModule)instance,
                                        MUSUtils.parseArgument(getInstance(), resultCallback, JSONObject.class, getArgument(args, 0)),
                                        MUSUtils.parseArgument(getInstance(), resultCallback, MUSCallback.class, getArgument(args, 1)),
										alert_outputActiveDialog);
				    // If the Spec shows no dialog and leaves the Output unset, activeDialog keeps
				    // whatever an earlier call stored.
				    if(alert_outputActiveDialog.isSet()) {
					    MUSNativeApiModule.this.activeDialog = alert_outputActiveDialog.get();
				    }

                    }



		});
    }




                /**
                 * Runs directly on the calling thread. Position 0 is parsed as a String and
                 * position 1 as a JSONObject, and nothing is returned.
                 */
                public void addRule(MUSModule instance,MUSValue[] args, Object resultCallback) {

				MUSNativeApiModuleSpec.addRule((MUSModule)instance,
                                MUSUtils.parseArgument(getInstance(), resultCallback, String.class, getArgument(args, 0)),
                                MUSUtils.parseArgument(getInstance(), resultCallback, JSONObject.class, getArgument(args, 1)));
    }




                /**
                 * The only wrapper with a result. It parses position 0 as a String and returns the
                 * Spec's value as it is, and onDispatchMethod passes that value on to the caller.
                 */
                public Object getBoundingClientRect(MUSModule instance,MUSValue[] args, Object resultCallback) {

        return MUSNativeApiModuleSpec.getBoundingClientRect((MUSModule)instance,
                        MUSUtils.parseArgument(getInstance(), resultCallback, String.class, getArgument(args, 0)));
    }


/**
 * Builds modules for an SDK instance and lists their method names as plain strings that must match
 * the switch cases in onDispatchMethod.
 */
public static final class Factory implements ModuleFactory<MUSNativeApiModule> {

		@Override
		public MUSNativeApiModule buildModule(String instanceId, MUSDKInstance instance) {
			return new MUSNativeApiModule(instanceId, instance);
		}

		@Override
		public String getMethods() {
			// A JSON array of all fifteen names handled in onDispatchMethod. A new method has to
			// be added both here and to the switch.
			return "[\"open\",\"close\",\"push\",\"pop\",\"postNotification\",\"setTimeout\",\"setInterval\",\"clearTimeout\",\"clearInterval\",\"toast\",\"confirm\",\"prompt\",\"alert\",\"addRule\",\"getBoundingClientRect\"]";
		}

		@Override
		public String getSyncMethods() {
			// Comma-separated, with a trailing comma. It names exactly the nine methods whose
			// wrappers go through dispatchMethodToMain.
			return "open,close,push,pop,postNotification,toast,confirm,prompt,alert,";
		}

		@Override
		public String getAsyncMethods() {
			// Names the six remaining methods, whose wrappers call the Spec directly. Together
			// with getSyncMethods it covers all fifteen names, each listed once.
			return "setTimeout,setInterval,clearTimeout,clearInterval,addRule,getBoundingClientRect,";
		}

		/**
		 * Returns null for every method name, so this factory supplies no per-method invoker.
		 */
		@Override
		public MUSInvokable<MUSNativeApiModule> getMethodInvoker(String method) {
			return null;
	    }

	}

}
