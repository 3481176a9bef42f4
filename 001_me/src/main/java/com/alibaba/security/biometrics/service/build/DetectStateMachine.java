/*
 * Runs one face-detection session as a state machine built from stage objects. The constructor
 * wires the parts in a fixed order: it registers a sensor controller, starts a worker
 * HandlerThread, and creates a DetectEngine, a BiometricsProcessor that wraps it, and a
 * DetectorHelper that reports errors. It then picks an action strategy from the params and creates
 * and attaches the stages. Once startMachine has started the machine, startDetection initializes
 * the engine, starts the timeout, fills the session result held by ABDetectContext and moves to
 * the frame stage. Camera frames from onPreviewFrame go to the engine and then to the processor,
 * and sensor events go to the processor, but only while ABDetectContext reports the session as
 * running. destroy tears down the machine, the engine, the push manager, the shared context, the
 * timer listener and the sensors.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.service.ALBiometricsService;
import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.ALBiometricsType;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.biometrics.service.model.strategy.ActionStrategy;
import com.alibaba.security.biometrics.service.model.strategy.FixActionStrategy;
import com.alibaba.security.biometrics.service.model.strategy.GroupActionStrategy;
import com.alibaba.security.common.utils.JsonUtils;
import com.alibaba.security.common.utils.StringUtils;
import com.alibaba.security.common.utils.SystemUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the FrameListener and ActionListener for the session; each of those callbacks is
 * passed straight to the processor.
 */
public class DetectStateMachine extends StateMachineBase implements FrameListener, ActionListener {

    /**
     * Each method first asks AndroidInstantRuntime whether this field supports the method's id. If
     * it does, the call is dispatched through it, and the dispatched result is returned in place
     * of the method body.
     */
    private static transient IpChange $ipChange;
    public static final String STATE_MACHINE_NAME = "ABStateMachine";

    /**
     * The blink, mouth, yaw, pitch, still and record stages are created only when the type is not
     * dazzle and faceOnly is off. In every other configuration they stay null.
     */
    public BlinkStage blinkStage;

    public MouthStage mouthStage;

    public YawStage yawStage;

    public DetectHandler pitchStage;

    public ReflectBeginState stillStage;

    public ReflectEndState recordStage;

    /**
     * Always created, whatever the configuration, and attached under frameStage in every branch of
     * attachStages.
     */
    public ResultStage resultStage;

    /**
     * Set only by initDetectEngine and cleared by destroy; while it is true, startDetection skips
     * engine initialization.
     */
    public boolean faceReady;

    /**
     * A GroupActionStrategy when params give no fixed strategy, and a FixActionStrategy when they
     * do. It stays null for face-only or dazzle sessions, where prepareActions never reads it.
     */
    public ActionStrategy actionStrategy;

    /**
     * Created lazily by the first startTimer call, so it is null until a detection has started.
     */
    public CountdownTimer timeoutTimer;

    public DefaultState startStage;

    public InitialState frameStage;

    /**
     * Non-null only for a non-dazzle session with faceOnly set.
     */
    public FaceDetectState faceOnlyStage;

    public ALBiometricsService biometricsService;

    public ALBiometricsParams params;

    public Context context;

    public WindowManager windowManager;

    public SensorController sensorMonitor;

    /**
     * mainHandler posts to the main looper, and workerHandler posts to the face_recognize_thread
     * looper started in the constructor.
     */
    public Handler mainHandler;

    public HandlerThread workerThread;

    public Handler workerHandler;

    public DetectEngine detectEngine;

    public BiometricsProcessor processor;

    public DetectorHelper errorReporter;

    static {
        ReportUtil.addClassCallTime(-1267719255);
        ReportUtil.addClassCallTime(-1267719240);
        ReportUtil.addClassCallTime(-1267719262);
    }

    /**
     * Order matters here. params and context must be read before the sensor controller is built.
     * The worker thread must be started before getLooper is called, or the worker handler would
     * have no looper. The engine must exist before the processor and helper that receive it.
     * params must be set before buildActionStrategy and createStages read them.
     */
    public DetectStateMachine(ALBiometricsService biometricsService) {
        super(STATE_MACHINE_NAME);
        this.biometricsService = biometricsService;
        this.params = this.biometricsService.getParams();
        context = this.biometricsService.getContext();
        this.windowManager = (WindowManager) this.biometricsService.getContext().getSystemService(Context.WINDOW_SERVICE);
        this.sensorMonitor = new SensorController(context, this);
        sensorMonitor.register();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.workerThread = new HandlerThread("face_recognize_thread");
        workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper());
        this.detectEngine = new DetectEngine(this, biometricsService.getABEventListener());
        this.processor = new BiometricsProcessor(context, biometricsService, detectEngine);
        this.errorReporter = new DetectorHelper(this);
        detectEngine.setDetectorHelper(errorReporter);
        buildActionStrategy();
        createStages();
    }

    private void attachStages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184957")) {
            ipChange.ipc$dispatch("184957", new Object[]{this});
            return;
        }
        // startStage is added alone and frameStage is added with startStage as its second
        // argument. The branches repeat those of createStages exactly, so only stages that were
        // actually constructed are added under frameStage.
        addState(startStage);
        addState(frameStage, startStage);
        if (!ALBiometricsType.isDazzle(params.mBiometricsType)) {
            if (params.faceOnly) {
                addState(faceOnlyStage, frameStage);
            } else {
                addState(blinkStage, frameStage);
                addState(mouthStage, frameStage);
                addState(yawStage, frameStage);
                addState(pitchStage, frameStage);
                addState(stillStage, frameStage);
                addState(recordStage, frameStage);
            }
        }
        addState(resultStage, frameStage);
    }

    // Initializes the engine, trying a second time if the first attempt fails.
    private boolean initDetectEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184967")) {
            return ((Boolean) ipChange.ipc$dispatch("184967", new Object[]{this})).booleanValue();
        }
        // faceReady is cleared first, so it ends up false even if it was true before. It becomes
        // true only when one of the two init calls succeeds.
        faceReady = false;
        boolean res = detectEngine.init(context, params);
        if (!res) {
            res = detectEngine.init(context, params);
        }
        faceReady = res;
        return faceReady;
    }

    private void createStages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184975")) {
            ipChange.ipc$dispatch("184975", new Object[]{this});
            return;
        }
        // Builds the stages that match the params and then attaches them. It must run after params
        // are set, and attachStages relies on the same branch conditions to avoid adding null
        // stages.
        startStage = new DefaultState(this);
        frameStage = new InitialState(this);
        if (!ALBiometricsType.isDazzle(params.mBiometricsType)) {
            if (params.faceOnly) {
                faceOnlyStage = new FaceDetectState(this);
            } else {
                blinkStage = new BlinkStage(this);
                mouthStage = new MouthStage(this);
                yawStage = new YawStage(this);
                pitchStage = new DetectHandler(this);
                stillStage = new ReflectBeginState(this);
                recordStage = new ReflectEndState(this);
            }
        }
        resultStage = new ResultStage(this);
        attachStages();
    }

    // Frames are only processed once 200 ms have passed since start and before the finish phase.
    private boolean shouldProcessFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184985")) {
            return ((Boolean) ipChange.ipc$dispatch("184985", new Object[]{this})).booleanValue();
        } else if (System.currentTimeMillis() - ABDetectContext.i().getResult().getBt() <= 200) {
            return false;
        } else {
            // The check compares the phases' numeric values, so any phase ordered at or after
            // FINISH stops frame processing.
            return ABDetectContext.i().getCurrentPhase().getValue() < DetectPhase.FINISH.getValue();
        }
    }

    private void startTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184991")) {
            ipChange.ipc$dispatch("184991", new Object[]{this});
            return;
        }
        // The timeout is serialized to JSON and handed to ALBiometricsJni before the countdown
        // itself is started with the same value.
        ALBiometricsJni.bh(6, JsonUtils.toJSON(params.timeout));
        startTimer(params.timeout);
    }

    public final Handler getMainHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184674")) {
            return (Handler) ipChange.ipc$dispatch("184674", new Object[]{this});
        }
        return mainHandler;
    }

    public final Handler getWorkerHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184681")) {
            return (Handler) ipChange.ipc$dispatch("184681", new Object[]{this});
        }
        return workerHandler;
    }

    public final ReflectBeginState getStillStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184691")) {
            return (ReflectBeginState) ipChange.ipc$dispatch("184691", new Object[]{this});
        }
        return stillStage;
    }

    public final ReflectEndState getRecordStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184706")) {
            return (ReflectEndState) ipChange.ipc$dispatch("184706", new Object[]{this});
        }
        return recordStage;
    }

    public String getSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184711")) {
            return (String) ipChange.ipc$dispatch("184711", new Object[]{this});
        }
        // Returns null when no engine exists; otherwise the id comes from the engine.
        if (detectEngine != null) {
            return detectEngine.getSessionId();
        }
        return null;
    }

    public final boolean isProcessorReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184722")) {
            return ((Boolean) ipChange.ipc$dispatch("184722", new Object[]{this})).booleanValue();
        }
        // Readiness, status and the engine checks below are all answered by the processor, and the
        // engine checks pass the processor the engine to inspect.
        return processor.isReady();
    }

    public final void buildActionStrategy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184729")) {
            ipChange.ipc$dispatch("184729", new Object[]{this});
        } else if (!params.faceOnly && !ALBiometricsType.isDazzle(params.mBiometricsType)) {
            // A null or empty strategy array falls back to a GroupActionStrategy.
            if (params.strategy == null || params.strategy.length <= 0) {
                actionStrategy = new GroupActionStrategy();
                return;
            }
            ArrayList<ABDetectType> list = new ArrayList<>();
            // Each id is converted with ABDetectType.valueOf in array order, with duplicates kept.
            // For example, two ids give a FixActionStrategy over a two-element list in that order.
            for (int id : params.strategy) {
                list.add(ABDetectType.valueOf(id));
            }
            actionStrategy = new FixActionStrategy(list);
        }
    }

    public final boolean isDeviceReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184758")) {
            return ((Boolean) ipChange.ipc$dispatch("184758", new Object[]{this})).booleanValue();
        }
        return processor.isDeviceReady();
    }

    public boolean isTimerFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184765")) {
            return ((Boolean) ipChange.ipc$dispatch("184765", new Object[]{this})).booleanValue();
        }
        // Valid only after startTimer has created the timer, which startDetection does through
        // startTimeout.
        return timeoutTimer.isFinished();
    }

    public final int getProcessorStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184774")) {
            return ((Integer) ipChange.ipc$dispatch("184774", new Object[]{this})).intValue();
        }
        return processor.getStatus();
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184792")) {
            ipChange.ipc$dispatch("184792", new Object[]{this});
        } else {
            // The machine is quit first so that no state handles messages while the engine and
            // shared context are released. faceReady is cleared last, so a later startDetection
            // initializes the engine again.
            quit();
            if (detectEngine != null) {
                detectEngine.release();
            }
            PushManager.release();
            ABDetectContext.i().destroy();
            if (timeoutTimer != null) {
                // Detaching the listener keeps the timer from calling back into this machine after
                // teardown.
                timeoutTimer.setListener(null);
            }
            if (sensorMonitor != null) {
                sensorMonitor.unregister();
            }
            faceReady = false;
        }
    }

    public void retry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184803")) {
            ipChange.ipc$dispatch("184803", new Object[]{this});
            return;
        }
        // Two counters advance together: the retry count on the result and the retryTimes value in
        // the shared context. Only the latter is checked against the threshold.
        ABDetectContext.i().getResult().increaseRetryTime();
        ABDetectContext.i().setRetryTimes(ABDetectContext.i().getRetryTimes() + 1);
        // With a retryThreshold of 2, the first and second retries (counts 1 and 2) restart
        // detection. The third raises the count to 3, which is greater than 2, so it reports
        // -10405 and does not restart.
        if (ABDetectContext.i().getRetryTimes() > params.retryThreshold) {
            errorReporter.onError(-10405);
            return;
        }
        // Notifies the native layer with code 20 and an empty string, then reruns the full start
        // sequence, including a new result and a new start time.
        ALBiometricsJni.bh(20, "");
        startDetection();
    }

    public final boolean isEngineAlive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184813")) {
            return ((Boolean) ipChange.ipc$dispatch("184813", new Object[]{this})).booleanValue();
        }
        return processor.isEngineAlive(detectEngine);
    }

    public final boolean isEngineRunning() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184833")) {
            return ((Boolean) ipChange.ipc$dispatch("184833", new Object[]{this})).booleanValue();
        }
        return processor.isEngineRunning(detectEngine);
    }

    public final boolean isEngineStopped() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184856")) {
            return ((Boolean) ipChange.ipc$dispatch("184856", new Object[]{this})).booleanValue();
        }
        return processor.isEngineStopped(detectEngine);
    }

    public void startDetection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184869")) {
            ipChange.ipc$dispatch("184869", new Object[]{this});
        } else if (!params.supportX86 && SystemUtils.isCpuX86()) {
            errorReporter.onError(-10105);
        } else if (!faceReady && !initDetectEngine()) {
        } else {
            // When the shared context's phase is not INIT, as on a retry, a message with what 0
            // goes through the machine before the session is rebuilt.
            if (ABDetectContext.i().getCurrentPhase() != DetectPhase.INIT) {
                sendMessage(0);
            }
            // From here on, the order sets up the session: sensor intervals, the timeout
            // countdown, the chosen actions, then a reset and start of the shared context.
            ErrorReporter.getInstance().setSensorDataIntervals(params.sensorDataIntervals);
            startTimeout();
            prepareActions();
            ABDetectContext.i().reset();
            ABDetectContext.i().start();
            // The default display size is only a first value; onPreviewFrame overwrites it with
            // each frame's width and height.
            Display display = windowManager.getDefaultDisplay();
            ABDetectContext.i().setDisplayWidth(display.getWidth());
            ABDetectContext.i().setDisplayHeight(display.getHeight());
            ALBiometricsResult result = new ALBiometricsResult();
            // bt is the session start time that shouldProcessFrame measures its 200 ms delay from.
            result.setBt(System.currentTimeMillis());
            result.setAid(params.appId);
            result.setDid(params.deviceId);
            result.setSid(params.sceneId);
            result.setUid(params.uid);
            result.setQi(new ABImageResult());
            // The key token is derived natively from params.secToken and stored as Base64.
            result.setK(StringUtils.toBase64String(ALBiometricsJni.genKeyToken(params.secToken)));
            // The pattern gives a 17-digit id: 4 digits of year, 2 each of month, day, hour,
            // minute and second, and 3 of milliseconds.
            result.setLid(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
            ABDetectContext.i().setResult(result);
            // An AIMLESS action is started with both flags true before any specific action runs.
            // This happens after the result is set, so the processor sees the new session.
            startAction(ABDetectType.AIMLESS, true, true);
            if (params.recapEnable) {
                PushManager.getInstance().start();
            }
            ErrorReporter.getInstance().setParams(params);
            // Entering frameStage is the last step, taken once all session state is in place.
            runStage(frameStage);
        }
    }

    public void startMachine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184900")) {
            ipChange.ipc$dispatch("184900", new Object[]{this});
            return;
        }
        // Starts the underlying machine. startDetection's transition into frameStage relies on the
        // machine having been started.
        start();
    }

    public void stopDetect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184905")) {
            ipChange.ipc$dispatch("184905", new Object[]{this});
            return;
        }
        try {
            // The shared context is stopped first, so onPreviewFrame and onSensorEvent ignore new
            // input. The timer is then stopped and message 998 is sent to the machine.
            ABDetectContext.i().stop();
            if (timeoutTimer != null) {
                timeoutTimer.stop();
            }
            sendMessage(998);
        } catch (Throwable e) {
            // Any throwable during stopping is reported rather than thrown to the caller.
            ErrorReporter.getInstance().reportError(e);
        }
    }

    public final void stopService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184926")) {
            ipChange.ipc$dispatch("184926", new Object[]{this});
            return;
        }
        // Stops the service first and then the processor.
        biometricsService.stop();
        processor.stop();
    }

    public final boolean handleActionResult(ABActionResult action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185005")) {
            return ((Boolean) ipChange.ipc$dispatch("185005", new Object[]{this, action})).booleanValue();
        }
        return processor.handleActionResult(detectEngine, action);
    }

    public final void runStage(State next) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185238")) {
            ipChange.ipc$dispatch("185238", new Object[]{this, next});
        } else if (next != null) {
            transitionTo(next);
        }
    }

    public final void notifyProcessor(int status, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185243")) {
            ipChange.ipc$dispatch("185243", new Object[]{this, Integer.valueOf(status), data});
        } else {
            processor.handleMessage(status, data);
        }
    }

    public final void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185258")) {
            ipChange.ipc$dispatch("185258", new Object[]{this, msg});
        } else {
            // Re-queues the given Message on this machine rather than handling it directly.
            sendMessage(msg);
        }
    }

    public void startTimer(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185268")) {
            ipChange.ipc$dispatch("185268", new Object[]{this, Integer.valueOf(duration)});
            return;
        }
        // The duration is used only when the timer is first created. Later calls reset and restart
        // that same timer, so a different duration argument has no effect once it exists.
        if (timeoutTimer == null) {
            timeoutTimer = new CountdownTimer(duration);
        }
        timeoutTimer.reset();
        timeoutTimer.start();
    }

    public final void setProcessorState(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185295")) {
            ipChange.ipc$dispatch("185295", new Object[]{this, Integer.valueOf(status)});
        } else {
            processor.setState(status);
        }
    }

    public final void setProcessorMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185306")) {
            ipChange.ipc$dispatch("185306", new Object[]{this, Integer.valueOf(mode)});
        } else {
            processor.setMode(mode);
        }
    }

    // Picks the actions to perform; without step adjustment the first one is replaced by its "still" variant.
    public final void prepareActions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185313")) {
            ipChange.ipc$dispatch("185313", new Object[]{this});
        } else if (!params.faceOnly && !ALBiometricsType.isDazzle(params.mBiometricsType)) {
            // Asks the strategy for params.actionCount actions. A GroupActionStrategy chooses
            // them, and a FixActionStrategy draws on its fixed list.
            List<ABDetectType> actions = actionStrategy.getDetectTypes(params.actionCount);
            // Only the first action is swapped, and an empty list skips the swap entirely.
            if (!params.stepAdjust && actions.size() > 0) {
                ABDetectType action = actions.get(0);
                if (action == ABDetectType.BLINK) {
                    action = ABDetectType.BLINK_STILL;
                } else if (action == ABDetectType.MOUTH) {
                    action = ABDetectType.MOUTH_STILL;
                } else if (action == ABDetectType.POS_YAW) {
                    action = ABDetectType.YAW_STILL;
                } else if (action == ABDetectType.POS_PITCH) {
                    action = ABDetectType.PITCH_STILL;
                } else if (action == ABDetectType.POS_PITCH_UP || action == ABDetectType.POS_PITCH_DOWN) {
                    action = ABDetectType.PITCH_STILL;
                }
                // The list is changed in place, so the strategy must return a list that can be
                // modified.
                actions.set(0, action);
            }
            // The final list is serialized for the native layer and then stored as the session's
            // actions in the shared context.
            ALBiometricsJni.bh(7, JsonUtils.toJSON(actions));
            ABDetectContext.i().setActions(actions);
        }
    }

    public ALBiometricsService getService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185337")) {
            return (ALBiometricsService) ipChange.ipc$dispatch("185337", new Object[]{this});
        }
        return biometricsService;
    }

    public final YawStage getYawStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185345")) {
            return (YawStage) ipChange.ipc$dispatch("185345", new Object[]{this});
        }
        // The action-stage getters return null for face-only or dazzle sessions, because those
        // stages are never created.
        return yawStage;
    }

    public final DetectHandler getPitchStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185375")) {
            return (DetectHandler) ipChange.ipc$dispatch("185375", new Object[]{this});
        }
        return pitchStage;
    }

    public final BlinkStage getBlinkStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185392")) {
            return (BlinkStage) ipChange.ipc$dispatch("185392", new Object[]{this});
        }
        return blinkStage;
    }

    public final MouthStage getMouthStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185396")) {
            return (MouthStage) ipChange.ipc$dispatch("185396", new Object[]{this});
        }
        return mouthStage;
    }

    public final DefaultState getStartStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185414")) {
            return (DefaultState) ipChange.ipc$dispatch("185414", new Object[]{this});
        }
        return startStage;
    }

    public final BiometricsProcessor getProcessor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185431")) {
            return (BiometricsProcessor) ipChange.ipc$dispatch("185431", new Object[]{this});
        }
        return processor;
    }

    public final DetectorHelper getErrorReporter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185441")) {
            return (DetectorHelper) ipChange.ipc$dispatch("185441", new Object[]{this});
        }
        return errorReporter;
    }

    public final DetectEngine getDetectEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185448")) {
            return (DetectEngine) ipChange.ipc$dispatch("185448", new Object[]{this});
        }
        return detectEngine;
    }

    public final FaceDetectState getFaceOnlyStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185462")) {
            return (FaceDetectState) ipChange.ipc$dispatch("185462", new Object[]{this});
        }
        // Non-null only for non-dazzle face-only sessions.
        return faceOnlyStage;
    }

    public final ResultStage getResultStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185480")) {
            return (ResultStage) ipChange.ipc$dispatch("185480", new Object[]{this});
        }
        // Available in every configuration, since createStages always builds it.
        return resultStage;
    }

    public final InitialState getFrameStage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185511")) {
            return (InitialState) ipChange.ipc$dispatch("185511", new Object[]{this});
        }
        return frameStage;
    }

    @Override
    public final void feedFrame(ABFaceFrame frame, ABImageResult image) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185014")) {
            ipChange.ipc$dispatch("185014", new Object[]{this, frame, image});
        } else {
            // feedFrame, checkFrame, checkDetection and sendBundle all forward directly to the
            // processor, so the processor decides what each frame or detection means.
            processor.feedFrame(frame, image);
        }
    }

    @Override
    public final boolean checkFrame(ABFaceFrame frame) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185051")) {
            return ((Boolean) ipChange.ipc$dispatch("185051", new Object[]{this, frame})).booleanValue();
        }
        return processor.checkFrame(frame);
    }

    @Override
    public final boolean checkDetection(DetectInfo detection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185072")) {
            return ((Boolean) ipChange.ipc$dispatch("185072", new Object[]{this, detection})).booleanValue();
        }
        return processor.checkDetection(detection);
    }

    @Override
    public final void sendBundle(int status, Bundle data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185090")) {
            ipChange.ipc$dispatch("185090", new Object[]{this, Integer.valueOf(status), data});
        } else {
            processor.sendBundle(status, data);
        }
    }

    @Override
    public final void startAction(ABDetectType type, boolean isAdd, boolean reset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185104")) {
            ipChange.ipc$dispatch("185104", new Object[]{this, type, Boolean.valueOf(isAdd), Boolean.valueOf(reset)});
        } else {
            // Starts an action of the given type through the processor; startDetection uses it to
            // begin the AIMLESS action.
            processor.startAction(type, isAdd, reset);
        }
    }

    public void updateParams(ALBiometricsParams newParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185128")) {
            ipChange.ipc$dispatch("185128", new Object[]{this, newParams});
        } else if (newParams != null) {
            this.params = newParams;
            if (this.processor != null) {
                this.processor.updateParams(params);
            }
            if (this.errorReporter != null) {
                this.errorReporter.updateParams(params);
            }
            sendMessage(999, params);
        }
    }

    @Override
    public void onSensorEvent(SensorEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185159")) {
            ipChange.ipc$dispatch("185159", new Object[]{this, event});
        } else if (ABDetectContext.i().isRunning()) {
            processor.onSensorEvent(event);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height, int rotation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185198")) {
            ipChange.ipc$dispatch("185198", new Object[]{this, data, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(rotation)});
        } else if (!ABDetectContext.i().isRunning()) {
        } else {
            // A missing buffer during a running session is reported as -10106, and the frame is
            // dropped.
            if (data == null) {
                errorReporter.onError(-10106);
                return;
            }
            // The frame's own size and rotation become the context's display values before any
            // processing.
            ABDetectContext.i().setDisplayWidth(width);
            ABDetectContext.i().setDisplayHeight(height);
            ABDetectContext.i().setRotationAngle(rotation);
            // The engine sees a frame only after the 200 ms start delay and before the finish
            // phase.
            boolean processDetect = shouldProcessFrame();
            if (processDetect) {
                detectEngine.processFrame(data, width, height, rotation);
            }
            // Once the engine has handled a rotated frame, the processor gets the swapped size with no rotation.
            if (processDetect && (rotation == 90 || rotation == 270)) {
                int temp = width;
                width = height;
                height = temp;
                rotation = 0;
            }
            // The processor gets every frame of a running session, whether or not the engine
            // handled it.
            processor.onPreviewFrame(data, width, height, rotation);
        }
    }

    public void setZoomLevel(float zoomLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185229")) {
            ipChange.ipc$dispatch("185229", new Object[]{this, Float.valueOf(zoomLevel)});
        } else if (detectEngine != null) {
            detectEngine.setZoomLevel(zoomLevel);
        }
    }
}
