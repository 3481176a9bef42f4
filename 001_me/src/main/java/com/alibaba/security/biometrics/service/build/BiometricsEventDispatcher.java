/*
 * Delivers biometric detection events to the service's listener on the Android main thread. A
 * producer builds a message with obtainMessage, giving an event code and an optional payload, then
 * calls sendMessage. That posts it to a MainHandler2 bound to the main Looper, whose handleMessage
 * switches on codes 1 to 14 and calls a static notify helper. The helper either calls the listener
 * directly or goes through a private handle method that casts message.obj to the payload type for
 * that code. Payloads are an ABImageResult for code 2, an ActionInfo for codes 5 and 6, an
 * ABFaceFrame for 11, a FinishInfo for 12 and 13, and a Bundle for 14.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 在主线程把检测事件分发给监听器
 */
public class BiometricsEventDispatcher implements EventOperator {

    private static transient IpChange $ipChange;

    public static final String  TAG = "ABListenerOperator";

    /**
     * Source of the listener. getABEventListener is called when each message is handled, not when
     * it is queued, so a listener set or cleared in between decides whether that message reaches
     * anyone.
     */
    public ALBiometricsService service;
    /**
     * Built in the constructor on the main Looper, so every message from obtainMessage is handled
     * on the main thread whichever thread sends it.
     */
    public MainHandler2        handler;

    public BiometricsEventDispatcher(ALBiometricsService context) {
        this.service = context;
        handler = new MainHandler2(this);
    }

    /**
     * Called from MainHandler2 for code 1. It calls the listener directly rather than through
     * handleDetectStart, so it performs no per-method dispatch check.
     */
    public static void notifyDetectStart(BiometricsEventDispatcher dispatcher, Message message) {
        ALBiometricsEvents.OnDetectStartListener detectStartListener = dispatcher.service.getABEventListener();
        if (null != detectStartListener) {
            detectStartListener.onDetectStart();
        }
    }

    /**
     * Codes that carry a payload go through the private handlers, which read and cast message.obj.
     */
    public static void notifyDetectContinue(BiometricsEventDispatcher dispatcher, Message message) {
        dispatcher.handleDetectContinue(message);
    }

    public static void notifyFrameDetected(BiometricsEventDispatcher dispatcher, Message message) {
        dispatcher.handleFrameDetected(message);
    }

    public static void notifyMessage(BiometricsEventDispatcher dispatcher, Message message) {
        dispatcher.handleMessage2(message);
    }

    public static void notifyFinish(BiometricsEventDispatcher dispatcher, Message message) {
        dispatcher.handleFinish(message);
    }

    public static void notifyLogTrack(BiometricsEventDispatcher dispatcher, Message message) {
        dispatcher.handleLogTrack(message);
    }

    /**
     * Code 4 is handled inline like code 1. Codes 3, 7, 8, 9 and 10 below follow the same direct
     * pattern, and their matching private handlers are not on the handler's path.
     */
    public static void notifyAdjustEnd(BiometricsEventDispatcher dispatcher, Message message) {
        ALBiometricsEvents.OnAdjustEndListener adjustEndListener = dispatcher.service.getABEventListener();
        if (null != adjustEndListener) {
            adjustEndListener.onAdjustEnd();
        }
    }

    public static void notifyActionStart(BiometricsEventDispatcher dispatcher, Message message) {
        dispatcher.handleActionStart(message);
    }

    public static void notifyActionEnd(BiometricsEventDispatcher dispatcher, Message message) {
        dispatcher.handleActionEnd(message);
    }

    public static void notifyRecognizeStart(BiometricsEventDispatcher dispatcher, Message message) {
        ALBiometricsEvents.OnRecognizeStartListener recognizeStartListener = dispatcher.service.getABEventListener();
        if (null != recognizeStartListener) {
            recognizeStartListener.onRecognizeStart();
        }
    }

    public static void notifyRecognizeEnd(BiometricsEventDispatcher dispatcher, Message message) {
        ALBiometricsEvents.OnRecognizeEndListener recognizeEndListener = dispatcher.service.getABEventListener();
        if (null != recognizeEndListener) {
            recognizeEndListener.onRecognizeEnd();
        }
    }

    public static void notifyReflectEnd(BiometricsEventDispatcher dispatcher, Message message) {
        ALBiometricsEvents.OnReflectEndListener reflectEndListener = dispatcher.service.getABEventListener();
        if (null != reflectEndListener) {
            reflectEndListener.onReflectEnd();
        }
    }

    public static void notifyAdjustStart(BiometricsEventDispatcher dispatcher, Message message) {
        ALBiometricsEvents.OnAdjustStartListener adjustStartListener = dispatcher.service.getABEventListener();
        if (null != adjustStartListener) {
            adjustStartListener.onAdjustStart();
        }
    }

    public static void notifyReflectStart(BiometricsEventDispatcher dispatcher, Message message) {
        ALBiometricsEvents.OnReflectStartListener reflectStartListener = dispatcher.service.getABEventListener();
        if (null != reflectStartListener) {
            reflectStartListener.onReflectStart();
        }
    }

    /**
     * Makes the same onDetectStart call as notifyDetectStart, but behind its own dispatch check.
     */
    private void handleDetectStart(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171828")) {
            change.ipc$dispatch("171828", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnDetectStartListener detectStartListener = service.getABEventListener();
        if (null != detectStartListener) {
            detectStartListener.onDetectStart();
        }
    }

    private void handleDetectContinue(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171816")) {
            change.ipc$dispatch("171816", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnDetectContinueListener detectContinueListener = service.getABEventListener();
        if (null != detectContinueListener) {
            // message.obj is expected to be an ABImageResult. A null obj is passed on as null, and
            // any other type throws ClassCastException during the cast.
            detectContinueListener.onDetectContinue((ABImageResult) message.obj);
        }
    }

    /**
     * 处理帧信息回调
     *
     * @param message
     */
    private void handleFrameDetected(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171855")) {
            change.ipc$dispatch("171855", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnFrameDetectedListener  frameDetectedListener = service.getABEventListener();
        if (null != frameDetectedListener) {
            // Code 11 carries an ABFaceFrame. The cast follows the same rules as the ABImageResult
            // cast for code 2.
            frameDetectedListener.onFrameDetected((ABFaceFrame) message.obj);
        }
    }

    /**
     * 处理记录日志
     *
     * @param message
     */
    private void handleLogTrack(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171866")) {
            change.ipc$dispatch("171866", new Object[]{this, message});
            return;
        }

        OnLogTrackListener logTrackListener = service.getABEventListener();
        if (null != logTrackListener) {
            // The Bundle from code 14 goes to onOldLogRecord. The cast only happens when a
            // listener exists, so with no listener the payload is never examined.
            logTrackListener.onOldLogRecord((Bundle) message.obj);
        }
    }

    /**
     * 处理采集前停顿阶段开始
     *
     * @param message
     */
    private void handleAdjustStart(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171803")) {
            change.ipc$dispatch("171803", new Object[]{this, message});
            return;
        }
        // Not reached from the handler's switch, which sends code 3 through notifyAdjustStart
        // instead.
        ALBiometricsEvents.OnAdjustStartListener adjustStartListener = service.getABEventListener();
        if (null != adjustStartListener) {
            adjustStartListener.onAdjustStart();
        }
    }

    /**
     * 处理采集前停顿阶段结束
     *
     * @param message
     */
    private void handleAdjustEnd(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171797")) {
            change.ipc$dispatch("171797", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnAdjustEndListener adjustEndListener = service.getABEventListener();
        if (null != adjustEndListener) {
            adjustEndListener.onAdjustEnd();
        }
    }

    /**
     * 采集开始时候回调
     *
     * @param message
     */
    private void handleActionStart(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171771")) {
            change.ipc$dispatch("171771", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnActionStartListener actionStartListener = service.getABEventListener();
        if (null != actionStartListener) {
            // obj must be an ActionInfo, and a null obj fails when its fields are read. Its a, b
            // and c fields are passed to onActionStart in that order.
            ActionInfo actionInfo = (ActionInfo) message.obj;
            actionStartListener.onActionStart(actionInfo.a, actionInfo.b, actionInfo.c);
        }
    }

    /**
     * 采集结束时候回调
     *
     * @param message
     */
    private void handleActionEnd(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171756")) {
            change.ipc$dispatch("171756", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnActionEndListener actionEndListener = service.getABEventListener();
        if (null != actionEndListener) {
            // Code 6 uses the same ActionInfo contract as code 5. The fields a, b and c go to
            // onActionEnd in order.
            ActionInfo actionInfo = (ActionInfo) message.obj;
            actionEndListener.onActionEnd(actionInfo.a, actionInfo.b, actionInfo.c);
        }
    }

    /**
     * 处理识别开始
     *
     * @param message
     */
    private void handleRecognizeStart(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171901")) {
            change.ipc$dispatch("171901", new Object[]{this, message});
            return;
        }
        // Code 7 reaches the listener through notifyRecognizeStart, which makes this same call.
        ALBiometricsEvents.OnRecognizeStartListener recognizeStartListener = service.getABEventListener();
        if (null != recognizeStartListener) {
            recognizeStartListener.onRecognizeStart();
        }
    }

    /**
     * 处理识别结束
     *
     * @param message
     */
    private void handleRecognizeEnd(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171884")) {
            change.ipc$dispatch("171884", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnRecognizeEndListener recognizeEndListener = service.getABEventListener();
        if (null != recognizeEndListener) {
            recognizeEndListener.onRecognizeEnd();
        }
    }

    /**
     * 处理反射阶段开始
     *
     * @param message
     */
    private void handleReflectStart(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171924")) {
            change.ipc$dispatch("171924", new Object[]{this, message});
            return;
        }
        // Code 9 goes through notifyReflectStart, and code 10 through notifyReflectEnd, so these
        // two private handlers are not called from the switch.
        ALBiometricsEvents.OnReflectStartListener reflectStartListener = service.getABEventListener();
        if (null != reflectStartListener) {
            reflectStartListener.onReflectStart();
        }
    }

    /**
     * 反射阶段结束
     *
     * @param message
     */
    private void handleReflectEnd(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171914")) {
            change.ipc$dispatch("171914", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnReflectEndListener reflectEndListener = service.getABEventListener();
        if (null != reflectEndListener) {
            reflectEndListener.onReflectEnd();
        }
    }

    /**
     * 处理结束回调
     *
     * @param message
     */
    private void handleFinish(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171835")) {
            change.ipc$dispatch("171835", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnFinishListener finishListener = service.getABEventListener();
        if (null != finishListener) {
            // obj must be a FinishInfo, and its a and b fields go to onFinish in order. A null obj
            // fails when the fields are read.
            FinishInfo information = (FinishInfo) message.obj;
            finishListener.onFinish(information.a, information.b);
        }
    }

    private void handleMessage2(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171872")) {
            change.ipc$dispatch("171872", new Object[]{this, message});
            return;
        }
        ALBiometricsEvents.OnMessageListener messageListener = service.getABEventListener();
        if (null != messageListener) {
            // Code 12 uses the same FinishInfo payload as code 13, and its two fields become
            // onMessage's two arguments.
            FinishInfo information = (FinishInfo) message.obj;
            messageListener.onMessage(information.a, information.b);
        }
    }

    /**
     * 主线程
     */
    public static class MainHandler2 extends Handler {

        private static transient IpChange $ipChange;

        /**
         * Final reference to the dispatcher that owns this handler, used by every case to reach
         * the service's listener.
         */
        public final BiometricsEventDispatcher dispatcher;

        public MainHandler2(BiometricsEventDispatcher dispatcher) {
            // Binding to the main Looper rather than the constructing thread's Looper makes every
            // listener callback run on the main thread.
            super(Looper.getMainLooper());
            this.dispatcher = dispatcher;
        }

        @Override
        public void handleMessage(Message message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171340")) {
                change.ipc$dispatch("171340", new Object[]{this, message});
                return;
            }
            // Each code maps to one event. For example, obtainMessage(5, info) followed by
            // sendMessage arrives here and ends in onActionStart(info.a, info.b, info.c) on the
            // main thread.
            switch (message.what) {
                //检测准备阶段
                case 1:
                    notifyDetectStart(dispatcher , message);
                    break;
                // 检测中
                case 2:
                    notifyDetectContinue(dispatcher , message);
                    break;
                // 采集前停顿开始
                case 3:
                    notifyAdjustStart(dispatcher , message);
                    break;
                // 采集前停顿结束
                case 4:
                    notifyAdjustEnd(dispatcher , message);
                    break;
                // 开始采集
                case 5:
                    notifyActionStart(dispatcher , message);
                    break;
                // 结束采集
                case 6:
                    notifyActionEnd(dispatcher , message);
                    break;
                // 开始识别
                case 7:
                    notifyRecognizeStart(dispatcher , message);
                    break;
                // 结束识别
                case 8:
                    notifyRecognizeEnd(dispatcher , message);
                    break;
                // 反射开始
                case 9:
                    notifyReflectStart(dispatcher , message);
                    break;
                // 反射结束
                case 10:
                    notifyReflectEnd(dispatcher , message);
                    break;
                // 帧信息
                case 11:
                    notifyFrameDetected(dispatcher , message);
                    break;
                // 消息
                case 12:
                    notifyMessage(dispatcher , message);
                    break;
                // 结束
                case 13:
                    notifyFinish(dispatcher , message);
                    break;
                // 日志
                case 14:
                    notifyLogTrack(dispatcher , message);
                    break;
                // Any code outside 1 to 14 falls to Handler's own handleMessage.
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

    public Message obtainMessage(int what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171707")) {
            return (Message) change.ipc$dispatch("171707", new Object[]{this, what});
        }
        // Message.obtain takes a message from Android's shared pool and sets its target to
        // handler. This method only builds the message, and it is queued when passed to
        // sendMessage.
        return Message.obtain(handler, what);
    }

    public Message obtainMessage(int what, Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171728")) {
            return (Message) change.ipc$dispatch("171728", new Object[]{this, what, obj});
        }
        // obj becomes message.obj, which the handler casts according to the code given as what.
        // The two must agree, for example code 13 with a FinishInfo.
        return Message.obtain(handler, what, obj);
    }

    public void sendMessage(Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171743")) {
            change.ipc$dispatch("171743", new Object[]{this, msg});
            return;
        }
        // A null message is ignored rather than passed to Handler.sendMessage.
        if (msg != null) {
            handler.sendMessage(msg);
        }
    }
}
