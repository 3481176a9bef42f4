/*
 * Turns UT events and BehaviX events into BUDSBaseEventExt objects and runs them through an
 * ordered chain of processors in a lazily built singleton. For each processor not skipped,
 * preProcessEvent, processEvent and postProcessEvent run in turn. Each stage's output feeds the
 * next stage and the next processor. If any stage returns null, the chain stops and null is
 * returned. Processors run in registration order, and names must be unique. The BUDS memory switch
 * gates building the chain and every call. The Object-taking entry converts first and catches any
 * Throwable, returning null on failure.
 */
package com.taobao.android.behavix.buds.pipeline;

import android.text.TextUtils;

import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHRUTEvent;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.buds.event.BUDSBaseEventExt;
import com.taobao.android.behavix.buds.event.IBUDSEvent;
import com.taobao.android.behavix.buds.process.BUDSEventFilter;
import com.taobao.android.behavix.buds.process.BUDSEventStore;
import com.taobao.android.behavix.buds.process.BUDSEventUpdateAppOut;
import com.taobao.android.behavix.buds.process.BUDSEventUpdateEnter;
import com.taobao.android.behavix.buds.process.BUDSEventUpdateLeave;
import com.taobao.android.behavix.buds.process.BUDSEventUpdatePVArgs;
import com.taobao.android.behavix.buds.process.BUDSEventUpdatePeriodSession;
import com.taobao.android.behavix.buds.process.IBUDSEventProcessor;
import com.taobao.android.behavix.internal.Util;
import com.taobao.android.behavix.node.BizArgManager;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.status.BehaviXStatusMgr;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

public class BUDSEventPipeline implements IBUDSEventPipeline {
    private static BUDSEventPipeline mInstance = null;
    /**
     * Order of this list is execution order. It is a plain ArrayList with no locking, so
     * registration and processing share it unguarded.
     */
    private List<IBUDSEventProcessor> processors = new ArrayList<>();

    private BUDSEventPipeline() {
        // Built-in processors are added only if the switch is on when the singleton is first
        // created. If it is off then, the list stays empty and processEvent returns null until
        // something is registered.
        if (BehaviXSwitch.MemorySwitch.getEnableBUDS()) {
            //注册预先定义好的处理器
            registerProcessor(new BUDSEventFilter());
            registerProcessor(new BUDSEventStore());
            registerProcessor(new BUDSEventUpdateEnter());
            registerProcessor(new BUDSEventUpdateLeave());
            registerProcessor(new BUDSEventUpdatePVArgs());
            registerProcessor(new BUDSEventUpdateAppOut());
            registerProcessor(new BUDSEventUpdatePeriodSession());
        }
    }

    public static BUDSEventPipeline getInstance() {
        if (mInstance == null) {
            // The lock is taken only while the instance is still null; later calls return the
            // existing instance without locking.
            synchronized (BUDSEventPipeline.class) {
                if (mInstance == null) {
                    mInstance = new BUDSEventPipeline();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void registerProcessor(IBUDSEventProcessor processor) {
        if (processor == null) {
            return;
        }
        // Names are compared with TextUtils.equals, so the first processor with a given name wins.
        // Two processors whose names are both null also count as duplicates.
        for (IBUDSEventProcessor registeredProcessor : processors) {
            if (TextUtils.equals(registeredProcessor.getName(), processor.getName())) {
                TLog.logw("behavix_track", "registerProcessor", "same processor cannot register");
                return;
            }
        }
        processors.add(processor);
    }

    @Override
    public IBUDSEvent processEvent(IBUDSEvent event) {
        // An empty chain, a null event or the switch turned off at call time all give null, not
        // the input event.
        if (event == null || processors.size() <= 0 || (!BehaviXSwitch.MemorySwitch.getEnableBUDS())) {
            return null;
        }
        // BUDSEventOut stays null until the loop finishes, so every early return below yields
        // null.
        IBUDSEvent BUDSEventIn = event, BUDSEventOut = null;
        for (IBUDSEventProcessor processor : processors) {
            //前置判断是否需要处理该Processor
            if (processor.skipProcess(event)) {
                continue;
            }
            //单个处理器部分完成
            BUDSEventIn = processor.preProcessEvent(BUDSEventIn);
            if (BUDSEventIn == null) {
                return BUDSEventOut;
            }
            BUDSEventIn = processor.processEvent(BUDSEventIn);
            if (BUDSEventIn == null) {
                return BUDSEventOut;
            }
            BUDSEventIn = processor.postProcessEvent(BUDSEventIn);
            if (BUDSEventIn == null) {
                return BUDSEventOut;
            }
        }
        // The result is the output of the last processor that ran. If every processor skipped, the
        // input event itself is returned.
        BUDSEventOut = BUDSEventIn;
        return BUDSEventOut;
    }

    @Override
    public IBUDSEvent processEvent(Object event, BUDSEventOption option) {
        IBUDSEvent BUDSEvent = null;
        try {
            if (event != null && BehaviXSwitch.MemorySwitch.getEnableBUDS()) {
                // convertEvent returns null for unsupported types, and the overload above turns
                // that into a null result.
                BUDSEvent = processEvent(convertEvent(event, option));
            }
        } catch (Throwable throwable) {
            // Any Throwable, whether from conversion or from a processor, is recorded and leaves
            // the result null.
            BehaviXMonitor.recordThrowable("BUDSEventPipeline.processEvent", null, null, throwable);
        }
        return BUDSEvent;
    }

    public IBUDSEvent convertEvent(Object event, BUDSEventOption option) {
        BUDSBaseEventExt BUDSEvent = null;
        if (event instanceof BHRUTEvent) {
            BUDSEvent = new BUDSBaseEventExt();
            BHRUTEvent utEvent = (BHRUTEvent) event;
            BUDSEvent.setOption(option);
            BUDSEvent.setSource("ut");
            BUDSEvent.setScene(utEvent.page);
            // The UT event id string is mapped to an action type by Util; arg1, arg2 and arg3
            // become action name, biz id and extra arg.
            BUDSEvent.setActionType(Util.covertUTEventToActionType(utEvent.eventId));
            BUDSEvent.setActionName(utEvent.arg1);
            BUDSEvent.setBizId(utEvent.arg2);
            BUDSEvent.setExtraArg(utEvent.arg3);
            BUDSEvent.setBizArgs(utEvent.args);
            try {
                // If parsing the UT args into a key-value map fails, the error is recorded and
                // conversion goes on with bizArgsMap left unset.
                BUDSEvent.setBizArgsMap(BizArgManager.getInstance().kvStringToBizArgKVMap(
                        BUDSEvent.getScene(),
                        BUDSEvent.getActionType(),
                        BUDSEvent.getActionName(),
                        UserActionUtils.convertStringAToKVSString(utEvent.args, "bizArgsFrom=UTPlugin")));
            } catch (Throwable throwable) {
                BehaviXMonitor.recordThrowable("convertEvent.BHRUTEvent", null, null, throwable);
            }
            BUDSEvent.setUserId(utEvent.userId);
            // Both values go through Util.toLong with 0L passed as the fallback.
            BUDSEvent.setCreateTime(Util.toLong(utEvent.createTime, 0L));
            // For UT events the event's sessionId is stored as the period session id, and no
            // sessionId is set.
            BUDSEvent.setPeriodSessionId(utEvent.sessionId);
            BUDSEvent.setActionDuration(Util.toLong(utEvent.pageStayTime, 0L));
        } else if (event instanceof BHREvent) {
            BHREvent bhrEvent = (BHREvent) event;
            BUDSBaseEventExt budsEvent = new BUDSBaseEventExt();
            budsEvent.setOption(option);
            budsEvent.setSource("bx");
            budsEvent.setScene(bhrEvent.scene);
            budsEvent.setActionType(bhrEvent.actionType);
            budsEvent.setActionName(bhrEvent.actionName);
            // A non-empty object map takes priority and is turned into strings. Otherwise
            // bizArgsMap is copied as given, even when null.
            if (bhrEvent.bizArgKVMapObject != null && bhrEvent.bizArgKVMapObject.size() > 0) {
                budsEvent.setBizArgsMap(UserActionUtils.convertMapObjectToString(bhrEvent.bizArgKVMapObject));
            } else {
                budsEvent.setBizArgsMap(bhrEvent.bizArgsMap);
            }
            budsEvent.setUserId(bhrEvent.userId);
            budsEvent.setCreateTime(bhrEvent.createTime);
            budsEvent.setUpdateTime(bhrEvent.updateTime);
            budsEvent.setSessionId(bhrEvent.sessionId);
            budsEvent.setBizId(bhrEvent.bizId);
            budsEvent.setActionDuration(bhrEvent.actionDuration);
            budsEvent.setBizArgs(bhrEvent.bizArgs);
            budsEvent.setActionArgs(bhrEvent.actionArgs);
            budsEvent.setFromScene(bhrEvent.fromScene);
            // These int flags become true only for the value 1; 0 or any other value gives false.
            budsEvent.setFirstEnter(bhrEvent.isFirstEnter == 1);
            budsEvent.setDestroy(bhrEvent.destroy == 1);
            budsEvent.setToScene(bhrEvent.toScene);
            // For BehaviX events the period session id comes from the status manager at conversion
            // time, not from the event.
            budsEvent.setPeriodSessionId(BehaviXStatusMgr.getInstance().getUtSessionId());
            budsEvent.setReserve1(bhrEvent.reserve1);
            budsEvent.setReserve2(bhrEvent.reserve2);
            BUDSEvent = budsEvent;
        }
        // Any other type, or a null event, gives null.
        return BUDSEvent;
    }
}
