/*
 * Moves biometric service events from whatever thread raises them onto the Android main thread and
 * hands each one to the listener the service currently exposes. Callers build a Message with
 * obtainMessage, choosing a what code from 1 to 14 and, for some codes, an obj payload, then pass
 * it to send. The EventHandler bound to the main looper switches on the code and calls the
 * matching static forward method, which looks up the listener and invokes it or, when none is set,
 * drops the event. The dispatcher and its handler hold each other, so they share one lifetime.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.security.biometrics.service.ALBiometricsService;
import com.alibaba.security.biometrics.service.listener.OnLogTrackListener;
import com.alibaba.security.biometrics.service.model.ALBiometricsEvents;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Operator of ab biometric listeners.<br/>
 */
public class ListenerDispatcher implements FrameListener {

    public static final String TAG = "ABListenerOperator";

    /**
     * Service of biometrics.
     */
    public ALBiometricsService service;

    /**
     * Message handler.
     */
    public EventHandler handler;

    static {
        ReportUtil.addClassCallTime(-1267719261);
        ReportUtil.addClassCallTime(-1267719262);
    }

    //+---------------------------------------------------------------------------------------------
    //| Construct method.
    //+---------------------------------------------------------------------------------------------

    /**
     * Constructor.
     */
    public ListenerDispatcher(ALBiometricsService service) {
        // Must be non-null before any message is handled, because getABEventListener is called on
        // it at dispatch time rather than at send time; a listener set or cleared in between
        // decides who receives the event.
        this.service = service;
        // Built here so that every message obtained from this dispatcher targets it; the handler
        // captures this dispatcher, so the two stay reachable together.
        handler = new EventHandler(this);
    }

    //+---------------------------------------------------------------------------------------------
    //| Other methods.
    //+---------------------------------------------------------------------------------------------

    /**
     * Obtain a message, which can be recycled by Message itself.<br/>
     *
     * @param what of message.
     * @return The old message or a new Message instance.
     */
    public Message obtainMessage(int what) {
        // Binding the Message to handler means msg.sendToTarget() would also reach EventHandler;
        // Message.obtain reuses pooled instances and the Looper returns the Message to the pool
        // after handleMessage, so nothing should keep the Message itself past dispatch, though its
        // obj stays usable.
        return Message.obtain(handler, what);
    }

    /**
     * Obtain a message, which can be recycled by Message itself.<br/>
     *
     * @param what of message.
     * @param obj  associated with the message.
     * @return The old message or a new Message instance.
     */
    public Message obtainMessage(int what, Object obj) {
        // The obj must match the type the handler casts for this what code: ABImageResult for 2,
        // ActionInfo for 5 and 6, ABFaceFrame for 11, ResultPayload for 12 and 13, Bundle for 14.
        return Message.obtain(handler, what, obj);
    }

    /**
     * Send a message to {@link EventHandler} to handle it.
     *
     * @param msg Message.
     */
    public void send(Message msg) {
        // A null message is dropped here rather than handed to sendMessage.
        if (msg != null) {
            // sendMessage only queues the message and returns at once, so the listener runs later
            // on the main thread, after messages already queued there.
            handler.sendMessage(msg);
        }
    }

    /**
     * Handler on the main looper that dispatches each message sent by {@link #send(Message)}
     * to the matching listener according to its what value.
     */
    public static class EventHandler extends Handler {

        /**
         * Set once in the constructor; every case in handleMessage forwards to this dispatcher.
         */
        public final ListenerDispatcher dispatcher;

        static {
            ReportUtil.addClassCallTime(1492503456);
        }

        public EventHandler(ListenerDispatcher dispatcher) {
            // Using the main looper instead of the sending thread's looper puts every listener
            // callback on the UI thread even when send is called from a worker thread.
            super(Looper.getMainLooper());
            this.dispatcher = dispatcher;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each code from 1 to 14 maps to one forward method; for example what 5 with an
            // ActionInfo obj goes to forwardActionStart, then handleActionStart, then
            // onActionStart with the three unpacked fields.
            switch (msg.what) {
                case 1:
                    ListenerDispatcher.forwardDetectStart(dispatcher, msg);
                    break;
                case 2:
                    ListenerDispatcher.forwardDetectContinue(dispatcher, msg);
                    break;
                case 3:
                    ListenerDispatcher.forwardAdjustStart(dispatcher, msg);
                    break;
                case 4:
                    ListenerDispatcher.forwardAdjustEnd(dispatcher, msg);
                    break;
                case 5:
                    ListenerDispatcher.forwardActionStart(dispatcher, msg);
                    break;
                case 6:
                    ListenerDispatcher.forwardActionEnd(dispatcher, msg);
                    break;
                case 7:
                    ListenerDispatcher.forwardRecognizeStart(dispatcher, msg);
                    break;
                case 8:
                    ListenerDispatcher.forwardRecognizeEnd(dispatcher, msg);
                    break;
                case 9:
                    ListenerDispatcher.forwardReflectStart(dispatcher, msg);
                    break;
                case 10:
                    ListenerDispatcher.forwardReflectEnd(dispatcher, msg);
                    break;
                case 11:
                    ListenerDispatcher.forwardFrameDetected(dispatcher, msg);
                    break;
                case 12:
                    ListenerDispatcher.forwardMessage(dispatcher, msg);
                    break;
                case 13:
                    ListenerDispatcher.forwardFinish(dispatcher, msg);
                    break;
                case 14:
                    ListenerDispatcher.forwardOldLogRecord(dispatcher, msg);
                    break;
                default:
                    // Any other code goes to the base Handler, whose default handleMessage does
                    // nothing, so unknown codes are ignored.
                    super.handleMessage(msg);
            }
        }
    }


    //+---------------------------------------------------------------------------------------------
    //| Message handle method for different event.<br/>
    //+---------------------------------------------------------------------------------------------

    private void handleDetectStart(Message msg) {
        ALBiometricsEvents.OnDetectStartListener listener = service.getABEventListener();
        if (listener != null) {
            listener.onDetectStart();
        }
    }

    private void handleDetectContinue(Message msg) {
        ALBiometricsEvents.OnDetectContinueListener
                listener = service.getABEventListener();
        if (listener != null) {
            // msg.obj is cast only when a listener is present; it must then be an ABImageResult or
            // null, otherwise the cast throws.
            listener.onDetectContinue((ABImageResult) msg.obj);
        }
    }

    private void handleAdjustStart(Message msg) {
        ALBiometricsEvents.OnAdjustStartListener listener = service.getABEventListener();
        if (listener != null) {
            listener.onAdjustStart();
        }
    }

    private void handleAdjustEnd(Message msg) {
        ALBiometricsEvents.OnAdjustEndListener listener = service.getABEventListener();
        if (listener != null) {
            listener.onAdjustEnd();
        }
    }

    private void handleActionStart(Message msg) {
        ALBiometricsEvents.OnActionStartListener listener = service.getABEventListener();
        if (listener != null) {
            // obj must be a non-null ActionInfo here because its fields are read straight away;
            // with no listener the obj is never touched.
            ActionInfo info = (ActionInfo) msg.obj;
            listener.onActionStart(info.detectType, info.status, info.errorCode);
        }
    }

    private void handleActionEnd(Message msg) {
        ALBiometricsEvents.OnActionEndListener listener = service.getABEventListener();
        if (listener != null) {
            // Same unpacking as handleActionStart, so the end event carries the same three fields
            // in the same order.
            ActionInfo info = (ActionInfo) msg.obj;
            listener.onActionEnd(info.detectType, info.status, info.errorCode);
        }
    }

    private void handleRecognizeStart(Message msg) {
        ALBiometricsEvents.OnRecognizeStartListener listener = service.getABEventListener();
        if (listener != null) {
            listener.onRecognizeStart();
        }
    }

    private void handleRecognizeEnd(Message msg) {
        ALBiometricsEvents.OnRecognizeEndListener listener = service.getABEventListener();
        if (listener != null) {
            listener.onRecognizeEnd();
        }
    }

    private void handleReflectStart(Message msg) {
        ALBiometricsEvents.OnReflectStartListener listener = service.getABEventListener();
        if (listener != null) {
            listener.onReflectStart();
        }
    }

    private void handleReflectEnd(Message msg) {
        ALBiometricsEvents.OnReflectEndListener listener = service.getABEventListener();
        if (listener != null) {
            listener.onReflectEnd();
        }
    }

    private void handleFrameDetected(Message msg) {
        ALBiometricsEvents.OnFrameDetectedListener listener = service.getABEventListener();
        if (listener != null) {
            // obj must be an ABFaceFrame or null when a listener is present.
            listener.onFrameDetected((ABFaceFrame) msg.obj);
        }
    }

    private void handleFinish(Message msg) {
        ALBiometricsEvents.OnFinishListener listener = service.getABEventListener();
        if (listener != null) {
            // obj must be a non-null ResultPayload; its code and Bundle become the two arguments
            // of onFinish.
            ResultPayload payload = (ResultPayload) msg.obj;
            listener.onFinish(payload.resultCode, payload.data);
        }
    }

    private void handleMessageEvent(Message msg) {
        ALBiometricsEvents.OnMessageListener listener = service.getABEventListener();
        if (listener != null) {
            ResultPayload payload = (ResultPayload) msg.obj;
            // obj must be a non-null ResultPayload, unpacked the same way as in handleFinish but
            // passed to onMessage.
            listener.onMessage(payload.resultCode, payload.data);
        }
    }

    private void handleOldLogRecord(Message msg) {
        OnLogTrackListener listener = service.getABEventListener();
        if (listener != null) {
            // The log Bundle is passed on as is, so a null obj reaches the listener as null.
            listener.onOldLogRecord((Bundle) msg.obj);
        }
    }


    //+---------------------------------------------------------------------------------------------
    //| Forwards to the inner instances of listeners with null check.<br/>
    //+---------------------------------------------------------------------------------------------

    /**
     * {@link ALBiometricsEvents.OnDetectStartListener#onDetectStart()}
     *
     * @param payload Nothing.
     */
    public static void forwardDetectStart(ListenerDispatcher operator, Message payload) {
        // Looks the listener up through the operator's service on each call; the payload is not
        // read because onDetectStart takes no arguments.
        ALBiometricsEvents.OnDetectStartListener listener = operator.service.getABEventListener();
        if (listener != null) {
            listener.onDetectStart();
        }
    }

    /**
     * {@link ALBiometricsEvents.OnDetectContinueListener#onDetectContinue(ABImageResult)}
     *
     * @param payload Carries the {@link ABImageResult}.
     */
    public static void forwardDetectContinue(ListenerDispatcher operator, Message payload) {
        // Reached for what 2; delegates to the private handler, which a static method of the same
        // class may call through the operator.
        operator.handleDetectContinue(payload);
    }

    /**
     * {@link ALBiometricsEvents.OnFrameDetectedListener#onFrameDetected(ABFaceFrame)}.<br/>
     *
     * @param payload The payload
     * @see ABFaceFrame
     */
    public static void forwardFrameDetected(ListenerDispatcher operator, Message payload) {
        // Reached for what 11; the frame cast happens in handleFrameDetected.
        operator.handleFrameDetected(payload);
    }

    /**
     * {@link ALBiometricsEvents.OnMessageListener#onMessage(int, Bundle)}.<br/>
     *
     * @param payload Carries a {@link ResultPayload} with code and data.
     */
    public static void forwardMessage(ListenerDispatcher operator, Message payload) {
        // Reached for what 12; differs from forwardFinish only in calling onMessage instead of
        // onFinish.
        operator.handleMessageEvent(payload);
    }

    /**
     * {@link ALBiometricsEvents.OnFinishListener#onFinish(int, Bundle)}.<br/>
     *
     * @param payload Carries a {@link ResultPayload} with code and data.
     */
    public static void forwardFinish(ListenerDispatcher operator, Message payload) {
        // Reached for what 13; the ResultPayload unpacking happens in handleFinish.
        operator.handleFinish(payload);
    }

    /**
     * {@link OnLogTrackListener#onOldLogRecord(Bundle)}.<br/>
     *
     * @param payload Carries the log {@link Bundle}.
     */
    public static void forwardOldLogRecord(ListenerDispatcher operator, Message payload) {
        // Reached for what 14; the Bundle cast happens in handleOldLogRecord.
        operator.handleOldLogRecord(payload);
    }

    /**
     * {@link ALBiometricsEvents.OnAdjustStartListener#onAdjustStart()}.<br/>
     *
     * @param payload Nothing will return.
     */
    public static void forwardAdjustStart(ListenerDispatcher operator, Message payload) {
        // Same null-checked lookup as forwardDetectStart; the payload is not read.
        ALBiometricsEvents.OnAdjustStartListener adjustStartListener
                = operator.service.getABEventListener();
        if (adjustStartListener != null) {
            adjustStartListener.onAdjustStart();
        }
    }

    /**
     * {@link ALBiometricsEvents.OnAdjustEndListener#onAdjustEnd()}.<br/>
     *
     * @param payload Nothing will return.
     */
    public static void forwardAdjustEnd(ListenerDispatcher operator, Message payload) {
        ALBiometricsEvents.OnAdjustEndListener adjustEndListener
                = operator.service.getABEventListener();
        if (adjustEndListener != null) {
            adjustEndListener.onAdjustEnd();
        }
    }

    /**
     * {@link ALBiometricsEvents.OnActionStartListener#onActionStart}.<br/>
     *
     * @param payload Wrapper of all parameters.
     */
    public static void forwardActionStart(ListenerDispatcher operator, Message payload) {
        // Reached for what 5; the ActionInfo unpacking happens in handleActionStart.
        operator.handleActionStart(payload);
    }

    /**
     * {@link ALBiometricsEvents.OnActionEndListener#onActionEnd}.<br/>
     *
     * @param payload Wrapper of all parameters.
     */
    public static void forwardActionEnd(ListenerDispatcher operator, Message payload) {
        // Reached for what 6; the ActionInfo unpacking happens in handleActionEnd.
        operator.handleActionEnd(payload);
    }

    /**
     * {@link ALBiometricsEvents.OnRecognizeStartListener#onRecognizeStart()}.<br/>
     *
     * @param payload Nothing will return.
     */
    public static void forwardRecognizeStart(ListenerDispatcher operator, Message payload) {
        // Reached for what 7; the payload is ignored and a missing listener drops the event.
        ALBiometricsEvents.OnRecognizeStartListener recognizeStartListener
                = operator.service.getABEventListener();
        if (recognizeStartListener != null) {
            recognizeStartListener.onRecognizeStart();
        }
    }

    /**
     * {@link ALBiometricsEvents.OnRecognizeEndListener#onRecognizeEnd()}.<br/>
     *
     * @param payload Nothing will return.
     */
    public static void forwardRecognizeEnd(ListenerDispatcher operator, Message payload) {
        // Reached for what 8; the payload is ignored and a missing listener drops the event.
        ALBiometricsEvents.OnRecognizeEndListener recognizeEndListener
                = operator.service.getABEventListener();
        if (recognizeEndListener != null) {
            recognizeEndListener.onRecognizeEnd();
        }
    }

    /**
     * {@link ALBiometricsEvents.OnReflectStartListener#onReflectStart()}.<br/>
     *
     * @param payload Nothing will return.
     */
    public static void forwardReflectStart(ListenerDispatcher operator, Message payload) {
        // Reached for what 9; the payload is ignored and a missing listener drops the event.
        ALBiometricsEvents.OnReflectStartListener reflectListener
                = operator.service.getABEventListener();
        if (reflectListener != null) {
            reflectListener.onReflectStart();
        }
    }

    /**
     * {@link ALBiometricsEvents.OnReflectEndListener#onReflectEnd()}.<br/>
     *
     * @param payload Nothing will return.
     */
    public static void forwardReflectEnd(ListenerDispatcher operator, Message payload) {
        // Reached for what 10, the last code the handler maps; the payload is ignored.
        ALBiometricsEvents.OnReflectEndListener reflectListener
                = operator.service.getABEventListener();
        if (reflectListener != null) {
            reflectListener.onReflectEnd();
        }
    }

}
