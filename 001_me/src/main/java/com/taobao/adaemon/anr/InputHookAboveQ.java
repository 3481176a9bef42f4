/*
 * Wraps each window's input compatibility processor on Android 10 and above so that input events
 * are either finished early or re-queued on the main thread. hookGlobalList swaps
 * WindowManagerGlobal's view-root list for one whose add wraps every ViewRootImpl through
 * hookInputProcessor. hookInputProcessor builds the wrapper and writes it into the root's
 * compat-processor field. The wrapper forwards the letterbox, stylus and setView calls to the
 * root's original processor through reflectively found methods, cached in static fields that all
 * wrappers share. Its processInputEventForCompatibility copies an off-main-thread event and
 * re-enqueues it on the main looper, and on the main thread it finishes the event in advance.
 */
package com.taobao.adaemon.anr;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.InputEventCompatProcessor;
import android.view.InputEventReceiver;
import android.view.LetterboxScrollProcessor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;

import androidx.annotation.Keep;

import com.taobao.adaemon.ABAdapter;
import com.taobao.adaemon.DLog;
import com.taobao.adaemon.StatMonitor;
import com.taobao.adaemon.Utils;
import com.taobao.atools.StaticHook;
import com.taobao.atools.Statistic;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

/**
 * Android 10及以上版本，通过替换ViewRootImpl.mInputCompatProcessor提前发送inputEvent
 */

public class InputHookAboveQ extends IInputHook {

    private static final String TAG = "InputHookAboveQ";
    /**
     * Handler on the main looper; the off-main-thread path posts its re-enqueue work here so that
     * enqueueInputEvent runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reflective handles are resolved lazily on first use and kept in static fields, so every
     * wrapper in the process reuses the same lookups.
     */
    private static Method setViewMtd;
    private static Method getLetterboxScrollProcessorMtd;
    private static Method processLetterboxScrollCompatibilityMtd2;
    private static Method processStylusButtonCompatibilityMtd;
    private static Method setForbidScrollFromLetterboxMtd;
    private static Method enqEventMtd;
    private static Field mTargetSdkVersionF;
    private static Field mProcessedEventsF;

    @Override
    boolean hookGlobalList() {
        try {
            final Field viewRootField = Utils.getGlobalViewRootsField();
            ArrayList<ViewRootImpl> originList = Utils.getGlobalViewRoots();
            // The subclass intercepts the single-argument add, so each ViewRootImpl the framework
            // registers after the swap is wrapped before it is stored.
            ArrayList<ViewRootImpl> list = new ArrayList<ViewRootImpl>() {
                @Override
                public boolean add(ViewRootImpl o) {
                    hookInputProcessor(o, null);
                    return super.add(o);
                }
            };

            // Existing roots also go through the overridden add, so windows created before the
            // swap are wrapped too; a null or empty original list leaves the new list empty.
            if (originList != null && !originList.isEmpty()) {
                for (ViewRootImpl impl : originList) {
                    list.add(impl);
                }
            }
            // Replaces the list on the WindowManagerGlobal singleton; any failure while reading or
            // writing goes to the catch, which returns false.
            viewRootField.set(WindowManagerGlobal.getInstance(), list);
            return true;
        } catch (Throwable e) {
            DLog.e(TAG, "hookGlobalList err", e);
        }
        return false;
    }

    /**
     * Builds the wrapper for this root and stores it in the root's compat-processor field;
     * decorView is not used. Failures are logged and counted under hook_input_err, and the method
     * returns false.
     */
    @Override
    public boolean hookInputProcessor(ViewRootImpl viewRootImpl, View decorView) {
        try {
            InputEventCompatProcessor processor = newInputEventCompatProcessor(viewRootImpl);
            Utils.getInputCompatProcessorField().set(viewRootImpl, processor);
            DLog.e(TAG, "hookInputProcessor", "processor", processor, "viewRootHash", viewRootImpl.hashCode());
            return true;
        } catch (Throwable e) {
            DLog.e(TAG, "hookInputProcessor err", e);
            Statistic.commitCount("Adaemon", StatMonitor.POINT_FULLY, "hook_input_err", 0);
        }
        return false;
    }

    /**
     * Reads the root's current processor as mBase and returns a new anonymous subclass that
     * delegates to it; IllegalAccessException propagates if the field cannot be read.
     */
    private InputEventCompatProcessor newInputEventCompatProcessor(ViewRootImpl viewRootImpl) throws IllegalAccessException {
        InputEventCompatProcessor mBase = (InputEventCompatProcessor) Utils.getInputCompatProcessorField().get(viewRootImpl);
        // A processor whose class name contains adaemon is already one of these wrappers, because
        // the anonymous class lives in this package, so it is returned unchanged rather than
        // wrapped a second time.
        if (mBase != null && mBase.getClass().getName().contains("adaemon")) {
            return mBase;
        }

        //InputEventCompatProcessor.mProcessedEvents
        if (mProcessedEventsF == null) {
            // The base processor's own mProcessedEvents list is captured so the main-thread path
            // can clear, refill and return that same list instead of allocating a new one per
            // event.
            mProcessedEventsF = StaticHook.getInstanceField(InputEventCompatProcessor.class, "mProcessedEvents");
            mProcessedEventsF.setAccessible(true);
        }
        List mProcessedEvents = null;
        if (mProcessedEventsF != null) {
            mProcessedEvents = (List) mProcessedEventsF.get(mBase);
        }

        Object letterBoxProcessorObj = null;
        Field letterboxScrollProcessorField = Utils.getLetterboxScrollProcessorField();
        // The letterbox processor object is read only to decide later whether letterbox scroll
        // handling runs; it stays null when there is no base or no such field.
        if (mBase != null && letterboxScrollProcessorField != null) {
            letterBoxProcessorObj = letterboxScrollProcessorField.get(mBase);
            DLog.e(TAG, "newInputEventCompatProcessor", "letterBoxProcessorObj", letterBoxProcessorObj);
        }
        DLog.e(TAG, "newInputEventCompatProcessor", "mBase", mBase);
        final List finalMProcessedEvents = mProcessedEvents;
        final Object finalLetterBoxProcessorObj = letterBoxProcessorObj;
        // Methods marked Keep mirror the alternative signatures that the method dump below also
        // accepts, so the framework's calls can resolve to this wrapper.
        InputEventCompatProcessor processor = new InputEventCompatProcessor() {

            @Keep
            public void setForbidScrollFromLetterbox(boolean z) {
                // Each forwarding method follows one pattern: when a base exists, resolve the
                // declared method once into its static cache, invoke it on mBase, and on any error
                // log it and fall through. Without a base the method does nothing or returns null.
                if (mBase != null) {
                    try {
                        if (setForbidScrollFromLetterboxMtd == null) {
                            setForbidScrollFromLetterboxMtd = StaticHook.getDeclaredMethod(InputEventCompatProcessor.class, "setForbidScrollFromLetterbox", boolean.class);
                            setForbidScrollFromLetterboxMtd.setAccessible(true);
                        }
                        PrivacyApi.invoke(setForbidScrollFromLetterboxMtd, mBase, z);
                    } catch (Throwable e) {
                        DLog.e(TAG, "setForbidScrollFromLetterbox err", e);
                    }
                }
            }

            @Keep
            public LetterboxScrollProcessor getLetterboxScrollProcessor() {
                if (mBase != null) {
                    try {
                        if (getLetterboxScrollProcessorMtd == null) {
                            getLetterboxScrollProcessorMtd = StaticHook.getDeclaredMethod(InputEventCompatProcessor.class, "getLetterboxScrollProcessor");
                            getLetterboxScrollProcessorMtd.setAccessible(true);
                        }
                        return (LetterboxScrollProcessor) PrivacyApi.invoke(getLetterboxScrollProcessorMtd, mBase);
                    } catch (Throwable e) {
                        DLog.e(TAG, "getLetterboxScrollProcessor err", e);
                    }
                }
                return null;
            }

            @Keep
            public void setView(View view) {
                if (mBase != null) {
                    try {
                        if (setViewMtd == null) {
                            setViewMtd = StaticHook.getDeclaredMethod(InputEventCompatProcessor.class, "setView", View.class);
                            setViewMtd.setAccessible(true);
                        }
                        PrivacyApi.invoke(setViewMtd, mBase, view);
                    } catch (Throwable e) {
                        DLog.e(TAG, "setView err", e);
                    }
                }
            }

            @Keep
            public List<MotionEvent> processLetterboxScrollCompatibility(InputEvent event, View view) {
                if (mBase != null) {
                    try {
                        if (processLetterboxScrollCompatibilityMtd2 == null) {
                            processLetterboxScrollCompatibilityMtd2 = StaticHook.getDeclaredMethod(InputEventCompatProcessor.class, "processLetterboxScrollCompatibility", InputEvent.class, View.class);
                            processLetterboxScrollCompatibilityMtd2.setAccessible(true);
                        }
                        return (List) PrivacyApi.invoke(processLetterboxScrollCompatibilityMtd2, mBase, event, view);
                    } catch (Throwable e) {
                        DLog.e(TAG, "processLetterboxScrollCompatibility2 err", e);
                    }
                }
                return null;
            }

            @Keep
            public List<MotionEvent> processLetterboxScrollCompatibility(InputEvent event) {
                if (mBase != null) {
                    try {
                        // This single-argument variant gets its Method from Utils instead of from
                        // a local static cache.
                        return (List) PrivacyApi.invoke(Utils.getProcessLetterboxScrollCompatibilityMethod(), mBase, event);
                    } catch (Throwable e) {
                        DLog.e(TAG, "processLetterboxScrollCompatibility err", e);
                    }
                }
                return null;
            }

            @Keep
            public InputEvent processStylusButtonCompatibility(InputEvent event) {
                if (mBase != null) {
                    try {
                        if (processStylusButtonCompatibilityMtd == null) {
                            processStylusButtonCompatibilityMtd = StaticHook.getDeclaredMethod(InputEventCompatProcessor.class, "processStylusButtonCompatibility", InputEvent.class);
                            processStylusButtonCompatibilityMtd.setAccessible(true);
                        }
                        return (InputEvent) PrivacyApi.invoke(processStylusButtonCompatibilityMtd, mBase, event);
                    } catch (Throwable e) {
                        DLog.e(TAG, "processStylusButtonCompatibility err", e);
                    }
                }
                return null;
            }

            // Both overloads ignore their boolean and View arguments and defer to the
            // single-argument version, so that extra context has no effect.
            @Keep
            public List<InputEvent> processInputEventForCompatibility(InputEvent event, boolean z, View view) {
                return processInputEventForCompatibility(event);
            }

            @Keep
            public List<InputEvent> processInputEventForCompatibility(InputEvent event, boolean z) {
                return processInputEventForCompatibility(event);
            }

            @Override
            @Keep
            public List<InputEvent> processInputEventForCompatibility(final InputEvent event) {
                // The branch is chosen by the calling thread, not by the type of event.
                boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
                if (!isMainThread) {
                    // The inherited consumed flag is set before copying, so it is raised even if
                    // the copy later fails or yields null.
                    consumed.set(true);
                    try {
                        long curCopyTime = SystemClock.uptimeMillis();
                        // The copy is what gets posted and re-enqueued, never the original event;
                        // a null copy ends the call with null rather than an empty list.
                        final InputEvent newEvent = Utils.copyEvent(event);
                        if (newEvent == null) {
                            DLog.e(TAG, "process empty newEvent");
                            return null;
                        }
                        DLog.e(TAG, "processInputEvent", "event", Utils.getInputEventString(newEvent), "copy cost(ms)", SystemClock.uptimeMillis() - curCopyTime);
                        // The posted task holds only a weak reference, so a root released before
                        // the task runs can be collected; in that case the task logs and drops the
                        // event.
                        WeakReference<ViewRootImpl> weakReference = new WeakReference<>(viewRootImpl);
                        mainHandler.post(() -> {
                            try {
                                ViewRootImpl viewRoot = weakReference.get();
                                if (viewRoot == null) {
                                    DLog.e(TAG, "main.post() empty viewRoot event:" + newEvent);
                                    return;
                                }
                                // Without the root's input receiver there is nothing to pass to
                                // enqueueInputEvent, so the event is dropped.
                                InputEventReceiver receiver = Utils.getInputEventReceiver(viewRoot);
                                if (receiver == null) {
                                    DLog.e(TAG, "main.post() empty inputEventReceiver");
                                    return;
                                }
                                if (enqEventMtd == null) {
                                    enqEventMtd = StaticHook.getDeclaredMethod(ViewRootImpl.class, "enqueueInputEvent", InputEvent.class, InputEventReceiver.class, int.class, boolean.class);
                                    enqEventMtd.setAccessible(true);
                                }
                                DLog.e(TAG, "enqueueInputEvent", "event", Utils.getInputEventString(newEvent));
                                // Re-enqueues the copy on the root through the cached
                                // enqueueInputEvent(InputEvent, InputEventReceiver, int, boolean)
                                // handle, passing flags 0 and true.
                                PrivacyApi.invoke(enqEventMtd, viewRoot, newEvent, receiver, 0, true);
                            } catch (Throwable e) {
                                DLog.e(TAG, "mainHandler.post err", e);
                            }
                        });

                    } catch (Throwable e) {
                        DLog.e(TAG, "processInputEvent err", e);
                    }
                    // An empty list is returned on this path even when copying or posting throws,
                    // unlike the null returned for a null copy.
                    return Collections.emptyList();
                } else {
                    // When the optAnr switch is off, the main-thread path returns null without
                    // touching the event.
                    if (!ABAdapter.optAnr()) {
                        return null;
                    }
                    // finishInputInAdvance runs before any letterbox processing and uses the root
                    // captured when the wrapper was built.
                    finishInputInAdvance(viewRootImpl, event);
                    if (finalMProcessedEvents != null) {
                        // Clears the shared list first so that results from the previous event are
                        // not returned again.
                        finalMProcessedEvents.clear();
                    }
                    if (finalLetterBoxProcessorObj != null) {
                        try {
                            // Calls processLetterboxScrollCompatibility on this wrapper, which
                            // forwards to mBase, and a null result returns null. When mBase had no
                            // processed-events list, the letterbox result is discarded and null is
                            // returned.
                            List word = (List) PrivacyApi.invoke(Utils.getProcessLetterboxScrollCompatibilityMethod(), this, event);
                            if (word == null) {
                                return null;
                            }
                            if (finalMProcessedEvents != null) {
                                finalMProcessedEvents.addAll(word);
                                return finalMProcessedEvents;
                            }
                        } catch (Throwable e) {
                            DLog.e(TAG, "process letterbox err", e);
                        }
                    }
                    return null;
                }
            }
        };

        // Runs while mTargetSdkVersionF is unset. It walks the declared methods of
        // InputEventCompatProcessor and reports each method whose name or signature the wrapper
        // does not expect.
        if (mTargetSdkVersionF == null) {
            try {
                final StringBuilder builder = new StringBuilder();
                for (Method method : StaticHook.getDeclaredMethods(InputEventCompatProcessor.class)) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Class<?> returnType = method.getReturnType();
                    boolean bl = false;
                    switch (method.getName()) {
                        case "processInputEventForCompatibility": {
                            // A method passes only if its name, return type and parameter types
                            // all match one accepted shape. For example,
                            // processInputEventForCompatibility(InputEvent, boolean) returning
                            // List passes, while (InputEvent, int) under the same name is
                            // reported.
                            bl = returnType == List.class && parameterTypes.length == 1 && parameterTypes[0] == InputEvent.class
                                    || returnType == List.class && parameterTypes.length == 2 && parameterTypes[0] == InputEvent.class && parameterTypes[1] == Boolean.TYPE
                                    || returnType == List.class && parameterTypes.length == 3 && parameterTypes[0] == InputEvent.class && parameterTypes[1] == Boolean.TYPE && parameterTypes[2] == View.class;
                            break;
                        }
                        case "processInputEventBeforeFinish":
                        case "processStylusButtonCompatibility": {
                            bl = returnType == InputEvent.class && parameterTypes.length == 1 && parameterTypes[0] == InputEvent.class;
                            break;
                        }
                        case "processLetterboxScrollCompatibility": {
                            bl = returnType == List.class && parameterTypes.length == 2 && parameterTypes[0] == InputEvent.class && parameterTypes[1] == View.class
                                    || returnType == List.class && parameterTypes.length == 1 && parameterTypes[0] == InputEvent.class;
                            break;
                        }
                        case "setView": {
                            bl = returnType == Void.TYPE && parameterTypes.length == 1 && parameterTypes[0] == View.class;
                            break;
                        }
                        case "getLetterboxScrollProcessor": {
                            bl = returnType == LetterboxScrollProcessor.class && parameterTypes.length == 0;
                            break;
                        }
                        case "setForbidScrollFromLetterbox": {
                            // This case falls through into the empty default, which leaves bl as
                            // computed.
                            bl = returnType == Void.TYPE &&  parameterTypes.length == 1 && parameterTypes[0] == Boolean.TYPE;
                        }
                        default: {
                        }
                    }
                    // Names outside the switch keep bl false, so every unlisted method is
                    // reported.
                    if (bl) {
                        continue;
                    }
                    builder.setLength(0);
                    // For a setView that returns boolean and takes one View, the key becomes
                    // "InputEventCompatProcessor.methods: setView(boolean)_1_class
                    // android.view.View," and is committed with a count of 0.
                    builder.append("InputEventCompatProcessor.methods: ").append(method.getName()).append("(").append(method.getGenericReturnType()).append(")_").append(parameterTypes.length).append("_");
                    for (Class<?> cls : parameterTypes) {
                        builder.append(cls).append(",");
                    }
                    Statistic.commitCount("Adaemon", StatMonitor.POINT_FULLY, builder.toString(), 0);
                }
            } catch (Throwable e) {
                DLog.e(TAG, "newInputEventCompatProcessor dump err", e);
            }
            // The field is looked up after the dump, so an error caught inside the dump does not
            // stop this lookup.
            mTargetSdkVersionF = StaticHook.getInstanceField(InputEventCompatProcessor.class, "mTargetSdkVersion");
            mTargetSdkVersionF.setAccessible(true);
        }
        // Every new wrapper has mTargetSdkVersion set to 33, including wrappers built after the
        // first lookup.
        mTargetSdkVersionF.set(processor, 33);
        return processor;
    }

}
