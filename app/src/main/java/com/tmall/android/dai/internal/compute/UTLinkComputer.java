/*
 * Runs a model through UtLink and fills in the Result that was passed in, which is then returned.
 * SdkContext.isWalleComputerEnable() picks one of two paths. The enabled path delegates to the
 * static UtLink.all, then lets the model's output mock override the outcome. The other path builds
 * a UtLink instance and calls init, run("ut", inputData), getOutPut, finish and
 * getPythonEngineState in that order. It logs the time of each step and destroys the instance in
 * finally. Both paths wrap the work in TaskCrashDataListener add and remove calls, so a crash
 * during the run carries the model name.
 */
package com.tmall.android.dai.internal.compute;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.utlink.UtLink;
import com.tmall.android.dai.model.DAIModel;

import java.util.Map;

@Keep
public class UTLinkComputer extends Computer {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "UTLinkComputer";

    static {
        ReportUtil.addClassCallTime(-258635866);
    }

    public UTLinkComputer(DAIModel model) {
        super(model);
    }

    public Result compute(ComputeTask task, Result result) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Result) ipChange.ipc$dispatch("compute.(Lcom/tmall/android/dai/internal/compute/ComputeTask;Lcom/tmall/android/dai/internal/compute/Computer$Result;)Lcom/tmall/android/dai/internal/compute/Computer$Result;", new Object[]{this, task, result});
        }
        // The model is tagged before the branch, so each path calls removeRuningModel afterwards.
        TaskCrashDataListener.getInstance().addRuningModel(task.modelName);
        if (SdkContext.getInstance().isWalleComputerEnable()) {
            try {
                // bSuccess is not assigned on this path before the check below; the code reads
                // whatever state result has after UtLink.all returns.
                Map<String, Double> monitorOutputMap = UtLink.all(result, this.model, task.inputData);
                if (!result.bSuccess) {
                    result.errorCode = 402;
                }
                // Engine metrics are merged into monitorOutput, and isExecuteScript is raised only
                // when a map came back; a null map leaves both unchanged.
                if (monitorOutputMap != null) {
                    result.monitorOutput.putAll(monitorOutputMap);
                    result.isExecuteScript = true;
                }
                LogUtil.logIAndReport(TAG, "模型" + this.model.getName() + "业务结果" + (result.bSuccess ? "成功" : "失败") + ",result: " + JsonUtil.toJson(result.bizOutput));
            } catch (Throwable t) {
                t.printStackTrace();
            }
            TaskCrashDataListener.getInstance().removeRuningModel();
            // The mock is applied after the real run, so it replaces bizOutput. Boolean.valueOf on
            // the string form of "mockFail" sets bSuccess false only for "true" in any case. Any
            // other value, such as "yes", sets it true. When "mockFail" is absent, bSuccess keeps
            // the value from the run.
            try {
                if (this.model != null) {
                    Map outputMock = this.model.getOutputMock();
                    if (outputMock != null) {
                        Object needFail = outputMock.get("mockFail");
                        if (needFail != null) {
                            Object obj = needFail.toString();
                            if (obj != null) {
                                result.bSuccess = !Boolean.valueOf((String) obj).booleanValue();
                            }
                        }
                        result.bizOutput = outputMock;
                        LogUtil.logDAndReport(TAG, "<" + this.model.getName() + "> mock output: " + JsonUtil.toJson(outputMock));
                    }
                }
            } catch (Throwable t2) {
                t2.printStackTrace();
            }
        } else {
            UtLink utLink = null;
            try {
                // The third argument joins the model name with itself, so a model named "foo"
                // gives "foo.foo".
                utLink = new UtLink(this.model, this.model.getClsName(), this.model.getName() + "." + this.model.getName());
                long t0 = System.currentTimeMillis();
                utLink.init();
                long t1 = System.currentTimeMillis();
                utLink.run("ut", task.inputData);
                long t2 = System.currentTimeMillis();
                result.bizOutput = utLink.getOutPut();
                long t3 = System.currentTimeMillis();
                result.bSuccess = utLink.finish();
                if (!result.bSuccess) {
                    result.errorCode = 402;
                }
                long t4 = System.currentTimeMillis();
                // t5 starts almost equal to t4, so if getPythonEngineState throws, the logged "t1"
                // is near zero. Otherwise "t1" is the time that call took.
                long t5 = System.currentTimeMillis();
                try {
                    Map<String, Double> monitorOutputMap2 = utLink.getPythonEngineState();
                    t5 = System.currentTimeMillis();
                    if (monitorOutputMap2 != null) {
                        result.monitorOutput.putAll(monitorOutputMap2);
                        result.isExecuteScript = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                long t6 = System.currentTimeMillis();
                // The constructor time is measured from task.runTime, so it also includes any
                // delay between the task's runTime and this point.
                LogUtil.logIAndReport(TAG, "模型" + this.model.getName() + "业务结果" + (result.bSuccess ? "成功" : "失败") + " 构造函数耗时:" + (t0 - task.runTime) + " init耗时:" + (t1 - t0) + " run耗时:" + (t2 - t1) + " output:" + (t3 - t2) + " finish:" + (t4 - t3) + "trace:" + (t6 - t4) + " t1:" + (t5 - t4));
            } catch (Throwable t7) {
                // A Throwable from construction, init, run, getOutPut or finish marks the result
                // failed, but errorCode is not set on this route.
                result.bSuccess = false;
                t7.printStackTrace();
            } finally {
                // destroy sits in finally so the instance is released even after a failure; utLink
                // stays null only if the constructor threw.
                if (utLink != null) {
                    utLink.destroy();
                }
            }
            // This call is outside the try, but the catch takes every Throwable, so it is still
            // reached.
            TaskCrashDataListener.getInstance().removeRuningModel();
        }
        return result;
    }

    public void destroy(ComputeTask task) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.(Lcom/tmall/android/dai/internal/compute/ComputeTask;)V", new Object[]{this, task});
        }
    }
}
