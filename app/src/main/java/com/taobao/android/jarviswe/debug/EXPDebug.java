/*
 * Connects the app to a remote debug socket and runs chosen model calls through it. startDebug
 * opens the socket through the native bridge and reads one configuration message. That message
 * stores task versions, the trigger list, the debug model name and an optional DAG config, and the
 * compute service inside SdkContext is then swapped for a debug wrapper. triggerActionForDebug and
 * triggerModel queue matching requests on a single runner thread, where runModel sends the input
 * and answers each call request from the peer through callPyFunction until a return message
 * arrives. triggerActionForDebug needs a successful startDebug first, because triggerConfig is
 * assigned only there.
 */
package com.taobao.android.jarviswe.debug;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.jni.JarvisWEIDEDebug;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.WalleSharedKVStore;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.compute.ComputeServiceImpl;
import com.tmall.android.dai.model.DAIModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EXPDebug {
    /**
     * Every method first reads this static; when it holds an IpChange, the call goes to
     * ipc$dispatch with a signature string and the arguments, and the method body below is
     * skipped.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Lazily created by getInstance; the constructor is private, so that method is the only way to
     * get an instance.
     */
    private static EXPDebug instance;
    private static final String TAG = "EXPDebug";

    /**
     * 调试消息的类型，对应收到的数据中的 tpye 字段
     */
    public final static int DebugType = 0;
    /**
     * runModel acts only on DebugType, INVOKE_CLIENT and RETURN_CLIENT; any other value read from
     * the message, including INVOKE_SERVER and RETURN_SERVER, makes runModel return false.
     */
    public final static int INVOKE_SERVER = 1;
    public final static int RETURN_SERVER = 2;
    public final static int INVOKE_CLIENT = 3;
    public final static int RETURN_CLIENT =  4;

    /**
     * Replaced with a fresh latch on each callPyFunction call and counted down by that call's
     * engine callback; runModel calls callPyFunction only from the single runner thread, so on
     * that path calls do not overlap.
     */
    private CountDownLatch countDownLatch;

    static {
        // Registers this class with ReportUtil when the class is loaded.
        ReportUtil.addClassCallTime(1121761851);
    }

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized EXPDebug getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (EXPDebug)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/jarviswe/debug/EXPDebug;", new Object[0]);
        }else {
            if (instance == null) {
                instance = new EXPDebug();
            }
            return instance;
        }
    }

    private EXPDebug() {

    }

    /**
     * Runs the engine action for callPyFunction on its own thread, so the runner thread can block
     * on the latch while that action runs elsewhere; threads are named JarvisEXPBridge0,
     * JarvisEXPBridge1 and so on.
     */
    private Executor mInitExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public static transient volatile IpChange $ipChange;
        private int count = 0;
        @Override
        public Thread newThread(@NonNull Runnable r) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Thread)ipChange.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;", new Object[]{this, r});
            }else {
                // count grows only when the executor asks for a new thread.
                return new Thread(r, "JarvisEXPBridge" + count++);
            }
        }
    });

    /**
     * Runs runModel; having a single thread means debug runs are queued and handled one at a time,
     * so only one socket exchange is in progress at once.
     */
    private Executor mRunModelExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public static transient volatile IpChange $ipChange;
        private int count = 0;
        @Override
        public Thread newThread(@NonNull Runnable r) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Thread)ipChange.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;", new Object[]{this, r});
            }else {
                return new Thread(r, "JarvisEXPModelRunner" + count++);
            }
        }
    });

    /**
     * Set from "jarvis_model_name" in the startup message; triggerModel forwards only the model
     * whose name equals this value.
     */
    private String debugModelName;

    /**
     * Returns false only when the native server start reports a negative code; otherwise it
     * applies the startup message and returns true.
     */
    public boolean startDebug(String host, int port) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("startDebug.(Ljava/lang/String;I)Z", new Object[]{this, host, port});
        }else {
            // Any result of zero or more counts as success.
            int error = JarvisWEIDEDebug.startDebugSocketServer(host, port);
            if (error >= 0) {
                String versionConfig = JarvisWEIDEDebug.receiveData();
                JSONObject jsonObject = JSONObject.parseObject(versionConfig);
                // Maps a task key to a version string; for example {"t1":"3"} leads to
                // WalleSharedKVStore.put("t1", "version", "3"). When the key is absent, nothing is
                // written.
                JSONObject versionContent = jsonObject.getJSONObject("versions_content");
                if (versionContent != null) {
                    Set<String> taskKey = versionContent.keySet();
                    for (String key : taskKey) {
                        WalleSharedKVStore.put(key, "version", versionContent.getString(key));
                    }
                }
                // Each successful startDebug replaces the previous trigger list and model name;
                // either becomes null if its key is missing.
                triggerConfig = jsonObject.getJSONArray("trigger");
                debugModelName = jsonObject.getString("jarvis_model_name");
                try {
                    // The single cfg object is wrapped in a one-element array before being passed
                    // as text, so {"a":1} is handed over as [{"a":1}]. An error here is printed
                    // and startup still continues.
                    JSONObject cfg = jsonObject.getJSONObject("cfg");
                    if (cfg != null) {
                        JSONArray cfgDagArray = new JSONArray();
                        cfgDagArray.add(cfg);
                        JarvisPkgLoadManager.getInstance().addDebugConfigs(cfgDagArray.toJSONString());
                    }
                }catch (Throwable e) {
                    e.printStackTrace();
                }
                // Runs after the config is applied; startDebug returns true whether or not any
                // field was swapped.
                proxyRunTime();
                return true;
            }
            return false;
        }
    }

    /**
     * Uses reflection to scan every declared field of the SdkContext instance. A field whose value
     * has exactly the same class as getModelComputeService() gets a new EXPDebugWalleImpl that
     * wraps the original value. Any exception ends the scan silently and leaves the fields
     * replaced so far in place.
     */
    public void proxyRunTime() {
        try {
            EXPDebugWalleImpl module = new EXPDebugWalleImpl();
            Class sdkContext = SdkContext.getInstance().getClass();
            SdkContext sdkObject = SdkContext.getInstance();
            Field[] sdkFields = sdkContext.getDeclaredFields();
            int sdkFieldCnt = sdkFields.length;
            // 将 SdkContext 中的计算服务替换为调试实现
            for (int i = 0; i < sdkFieldCnt; i++) {
                Field f = sdkFields[i];
                f.setAccessible(true);
                Object temp = f.get(sdkObject);
                // The class must match exactly, so an instance of a subclass is not replaced.
                if(temp != null && temp.getClass() == SdkContext.getInstance().getModelComputeService().getClass()) {
                    JarvisLog.d(TAG, temp.toString());
                    EXPDebugWalleImpl mIns = new EXPDebugWalleImpl();
                    // The cast requires the original to be a ComputeServiceImpl; otherwise the
                    // exception reaches the outer catch and stops the scan.
                    ComputeServiceImpl mRealIns = (ComputeServiceImpl) temp;
                    mIns.setInnerComputeServiceImpl(mRealIns);
                    f.set(sdkObject, mIns);
                }
            }

        }catch (Throwable e) {
        }
    }

    /**
     * Walks triggerConfig in order and uses the first entry whose "de.eid" equals eventId and
     * whose first "pgin" element equals pageName. For example, an entry
     * {"de":{"eid":"e1","pgin":["P"]}} matches pageName "P" and eventId "e1". The caller's
     * listener is passed to runModel on the runner thread, and true is returned as soon as the run
     * is queued, before the model runs. If no entry matches, the result is false.
     */
    public boolean triggerActionForDebug(String pageName, String eventId,
                                      final Map<String, Object> input,
                                      final DagResultListener dagResultListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("triggerActionForDebug.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Lcom/taobao/android/jarviswe/runner/DagResultListener;)Z", new Object[]{this, pageName, eventId, input, dagResultListener});
        }else {
            for (int i = 0; i < triggerConfig.size(); i++) {
                JSONObject de = triggerConfig.getJSONObject(i).getJSONObject("de");
                String triggerId = de.getString("eid");
                // Only the first page name in the "pgin" array is compared; any further entries
                // are ignored.
                String pgin = (String)de.getJSONArray("pgin").get(0);
                if (pageName.equals(pgin) && eventId.equals(triggerId)) {
                    mRunModelExecutor.execute(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            }else {
                                runModel(input, dagResultListener);
                            }
                        }
                    });
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns false when the model is not registered or its name differs from debugModelName.
     * Otherwise it queues runModel with inputData on the runner thread and returns true at once.
     */
    public boolean triggerModel(final String modelName,
                                 final Map<String, Object> inputData,
                                 final DAIComputeService.TaskPriority priority,
                                 final DAICallback callback) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("triggerModel.(Ljava/lang/String;Ljava/util/Map;Lcom/tmall/android/dai/compute/DAIComputeService$TaskPriority;Lcom/tmall/android/dai/DAICallback;)Z", new Object[]{this, modelName, inputData, priority, callback});
        }else {
            final DAIModel model = DAI.getRegisteredModel(modelName);
            if (model == null) {
                return false;
            }
            // The comparison uses the name of the registered model, which is not necessarily the
            // same as the modelName string that was passed in.
            if (model.getName().equals(debugModelName)) {
                mRunModelExecutor.execute(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            runModel(
                                inputData,
                                new DagResultListener() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void notify(String scene, String resultData) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                            ipChange.ipc$dispatch("notify.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, scene, resultData});
                                        }
                                    }

                                    @Override
                                    public void errorReport(String scene, String resultCode, String resultMsg) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                            ipChange.ipc$dispatch("errorReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, scene, resultCode, resultMsg});
                                        }
                                    }
                                }
                            );
                        }
                    }
                });
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Array of trigger entries from the "trigger" key of the startup message; it is read only by
     * triggerActionForDebug.
     */
    private JSONArray triggerConfig;

    /**
     * Sends the input once, then reads replies in a loop. Each call request (type DebugType or
     * INVOKE_CLIENT) is run locally and answered with {"result": value}, and the loop continues. A
     * RETURN_CLIENT message passes its "output" to the listener and ends with true. A null message
     * ends the loop with false, and any other type returns false.
     */
    private boolean runModel(Map input, DagResultListener dagResultListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("runModel.(Ljava/util/Map;Lcom/taobao/android/jarviswe/runner/DagResultListener;)Z", new Object[]{this, input, dagResultListener});
        }else {
            // sendData reports zero or less when nothing was sent, and in that case no reply is
            // awaited.
            int nRet = sendMapToSocket(input);
            if (nRet <= 0) {
                return false;
            }
            while (true) {
                //接收result
                String result = receiveMapFromSocket();
                JSONObject resultObject = JSONObject.parseObject(result);
                if (result == null) {
                    break;
                } else {
                    // The type key is spelled "tpye", exactly as the peer sends it.
                    int resultType = (Integer) resultObject.get("tpye");
                    if (resultType == INVOKE_CLIENT || resultType == DebugType) {
                        try {
                            String modelName = (String) resultObject.get("module");;
                            String functionName = (String) resultObject.get("method");;
                            // The param array is passed on as JSON text; for example [1,"a"]
                            // becomes the string [1,"a"].
                            String param = resultObject.getJSONArray("param").toJSONString();
                            JarvisLog.d(TAG, "recv->type:" + resultType + ", model:" + modelName + ",method:" + functionName + ",param:" + param);
                            //传递给DAI
                            Object ret = callPyFunction(resultType, modelName, functionName, param);
                            //DAI运行完成，获取到结果
                            JSONObject resultRet = new JSONObject();
                            if (ret != null) {
                                resultRet.put("result", ret);
                            } else {
                                // A null result, which includes a timeout in callPyFunction, is
                                // sent as 0, so each reply carries a result field.
                                resultRet.put("result", 0);
                            }
                            JarvisLog.d(TAG, "call reult:" + resultRet.toString());
                            //返回结果
                            sendJsonObject(resultRet);
                        } catch (Throwable e) {
                            // When an exception is thrown before sendJsonObject, that request gets
                            // no reply, and the loop goes on to read the next message.
                            e.printStackTrace();
                        }
                        continue;
                    } else if (resultType == RETURN_CLIENT) {
                        if (dagResultListener != null) {
                            try {
                                boolean finished = (Boolean) resultObject.get("finish");
                                // The scene is always an empty string, and the payload is the
                                // string value of "output".
                                dagResultListener.notify(
                                        "",
                                        resultObject.getString("output")
                                );
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // Ends the run with true even when no listener was given.
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Wraps the map in a JSONObject and returns the native sendData code as it is.
     */
    private int sendMapToSocket(Map data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("sendMapToSocket.(Ljava/util/Map;)I", new Object[]{this, data})).intValue();
        }else {
            final JSONObject json = new JSONObject(data);
            return JarvisWEIDEDebug.sendData(json.toString());
        }
    }

    /**
     * Used for replies that are already built as a JSONObject; returns the sendData code.
     */
    private int sendJsonObject(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("sendJsonObject.(Lcom/alibaba/fastjson/JSONObject;)I", new Object[]{this, data})).intValue();
        }else {
            return JarvisWEIDEDebug.sendData(data.toString());
        }
    }

    /**
     * A null or empty message is logged as an error but still returned; runModel stops its loop on
     * null.
     */
    private String receiveMapFromSocket() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("receiveMapFromSocket.()Ljava/lang/String;", new Object[]{this});
        }else {
            String s = JarvisWEIDEDebug.receiveData();
            if (s == null || s.length() == 0) {
                JarvisLog.d(TAG, "error: " + s);
            }
            JarvisLog.d(TAG, s + "");
            return s;
        }
    }

    /**
     * These counters only feed the log lines, so calls, callbacks and completions can be matched
     * up when reading the log.
     */
    private static int callIndex = 0;
    private static int callbackIndex = 0;
    private static int callFinishIndex = 0;
    /**
     * Builds an input map with modelName, methodName and param, then runs the "jarvis" /
     * "jarvis_ide_debug_bridge" action on mInitExecutor. It waits up to 10 seconds for the first
     * callback and returns JSON.parse of the first result string, or null when no result arrived.
     * Any other error is printed and null is returned.
     */
    public Object callPyFunction(int thread_mode_enum, String modelName, String functionName, String param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("callPyFunction.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, thread_mode_enum, modelName, functionName, param});
        }else {
            Object result = null;
            try {
                JarvisLog.d(TAG, "callIndex:" + callIndex);
                callIndex++;
                // A latch with count 1 is released by the first notify or errorReport call.
                countDownLatch = new CountDownLatch(1);
                try {
                    JarvisLog.d(TAG, "callPyFunction");
                    final Map inputData = new HashMap();
                    inputData.put("modelName", modelName);
                    inputData.put("methodName", functionName);
                    inputData.put("param", param);
                    // Only notify adds to this list; errorReport releases the latch without adding
                    // anything, so that case returns null.
                    final ArrayList list = new ArrayList();
                    mInitExecutor.execute(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            }else {
                                JarvisEngine.getInstance().triggerAction("jarvis", "jarvis_ide_debug_bridge", inputData, new DagResultListener() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void notify(String scene, String resultData) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                            ipChange.ipc$dispatch("notify.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, scene, resultData});
                                        }else {
                                            JarvisLog.d(TAG, resultData);
                                            list.add(resultData);
                                            JarvisLog.d(TAG, "callbackIndex:" + callbackIndex);
                                            callbackIndex++;
                                            countDownLatch.countDown();
                                        }
                                    }

                                    @Override
                                    public void errorReport(String scene, String resultCode, String resultMsg) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                            ipChange.ipc$dispatch("errorReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, scene, resultCode, resultMsg});
                                        }else {
                                            JarvisLog.d(TAG, resultMsg);
                                            JarvisLog.d(TAG, "callbackIndex:" + callbackIndex);
                                            callbackIndex++;
                                            countDownLatch.countDown();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    JarvisLog.d(TAG, "Trigger Action!!!!!!!!!!!");
                    // The boolean result of await is ignored, so a timeout shows up only as an
                    // empty list, which leads to a null result.
                    countDownLatch.await(10000, TimeUnit.MILLISECONDS);
                    JarvisLog.d(TAG, "callFinishIndex:" + callFinishIndex);
                    callFinishIndex++;
                    JarvisLog.d(TAG, "get result!!!!!!!!!!!");
                    if (list.size() > 0) {
                        // Only the first result is used; depending on the text, JSON.parse gives a
                        // JSONObject, a JSONArray, a number or a string, and runModel puts that
                        // value under "result".
                        result = JSON.parse((String) list.get(0));
                    }
                } catch (InterruptedException e) {
                    // On interruption the stack trace is printed and the result stays null.
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
