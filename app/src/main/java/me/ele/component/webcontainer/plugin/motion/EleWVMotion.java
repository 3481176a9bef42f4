/*
 * Adds two bridge actions to WVMotion, listenBlow and stopListenBlow, and passes every other
 * action to the parent. listenBlow asks for RECORD_AUDIO, then listenEleBlow replaces any running
 * BlowSensor with a new one that posts to a main looper Handler. BlowMessageHandler turns the
 * sensor's messages into "motion.blow" events or an error on the stored callback. Pause and resume
 * stop and restart the current sensor, and destroy clears the callback and stops it.
 */
package me.ele.component.webcontainer.plugin.motion;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVMotion;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

public class EleWVMotion extends WVMotion {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "EleWVMotion";
    private BlowSensor eleBlowSensor;
    /**
     * Page callback from the latest listenBlow; the blow handler sends all events and errors
     * through it.
     */
    private WVCallBackContext mEleCallback = null;
    /**
     * Main looper handler, so sensor messages from the timer thread reach the page callback on the
     * main thread.
     */
    private final Handler eleHandler = new Handler(Looper.getMainLooper(), new BlowMessageHandler());

    /**
     * Sensor errors go to the callback as error results without an isAlive check; pass and value
     * messages are dropped while isAlive is false and otherwise sent as "motion.blow" events.
     */
    public class BlowMessageHandler implements Handler.Callback {
        private static transient /* synthetic */ IpChange $ipChange;

        private BlowMessageHandler() {
        }

        public boolean handleMessage(@NonNull Message message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66515")) {
                return ((Boolean) ipChange.ipc$dispatch("66515", new Object[]{this, message})).booleanValue();
            }
            int what = message.what;
            if (what == BlowSensor.MSG_BLOW_ERROR) {
                if (EleWVMotion.this.mEleCallback != null) {
                    EleWVMotion.this.mEleCallback.error(new WVResult());
                }
                return true;
            } else if (what != BlowSensor.MSG_BLOW_PASS) {
                if (what == BlowSensor.MSG_BLOW_VALUE) {
                    if (!EleWVMotion.this.isAlive) {
                        return true;
                    }
                    WVResult result = new WVResult();
                    result.setSuccess();
                    result.addData("pass", "1");
                    // Pass is always "1" in value mode; the window's average level rides along as
                    // androidBlowValue.
                    result.addData("androidBlowValue", message.obj);
                    if (EleWVMotion.this.mEleCallback != null) {
                        EleWVMotion.this.mEleCallback.fireEvent("motion.blow", result.toJsonString());
                    }
                    return true;
                }
                return false;
            } else if (!EleWVMotion.this.isAlive) {
                return true;
            } else {
                WVResult passResult = new WVResult();
                passResult.setSuccess();
                passResult.addData("pass", "1");
                if (EleWVMotion.this.mEleCallback != null) {
                    EleWVMotion.this.mEleCallback.fireEvent("motion.blow", passResult.toJsonString());
                }
                return true;
            }
        }
    }

    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Final copies so the permission runnables below can use the call's params and callback.
        final String blowParams = params;
        final WVCallBackContext blowCallback = callback;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66558")) {
            return ((Boolean) ipChange.ipc$dispatch("66558", new Object[]{this, action, params, callback})).booleanValue();
        } else if ("listenBlow".equals(action)) {
            try {
                // Listening starts only from the granted runnable; if building or running the
                // permission task throws, the exception is ignored and true is still returned.
                PermissionProposer.buildPermissionTask(mContext, new String[]{"android.permission.RECORD_AUDIO"}).setTaskOnPermissionGranted(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66646")) {
                            ipChange.ipc$dispatch("66646", new Object[]{this});
                        } else {
                            EleWVMotion.this.listenEleBlow(blowCallback, blowParams);
                        }
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66626")) {
                            ipChange.ipc$dispatch("66626", new Object[]{this});
                            return;
                        }
                        WVResult result = new WVResult();
                        result.addData("msg", "NO_PERMISSION");
                        // On denial the page gets an error carrying msg NO_PERMISSION, and no
                        // sensor is created.
                        blowCallback.error(result);
                    }
                }).execute();
            } catch (Exception ignored) {
            }
            return true;
        } else if ("stopListenBlow".equals(action)) {
            stopListenEleBlow(callback, params);
            return true;
        } else {
            return super.execute(action, params, callback);
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66591")) {
            ipChange.ipc$dispatch("66591", new Object[]{this});
            return;
        }
        // The callback is cleared before the sensor stops, so messages still queued find no
        // callback to use.
        this.mEleCallback = null;
        BlowSensor blowSensor = this.eleBlowSensor;
        if (blowSensor != null) {
            blowSensor.stop();
        }
        super.onDestroy();
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66604")) {
            ipChange.ipc$dispatch("66604", new Object[]{this});
            return;
        }
        // Restarts the sensor left by onPause; after stopListenBlow the field is null and nothing
        // restarts.
        BlowSensor blowSensor = this.eleBlowSensor;
        if (blowSensor != null) {
            blowSensor.start();
        }
        super.onResume();
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66602")) {
            ipChange.ipc$dispatch("66602", new Object[]{this});
            return;
        }
        // The sensor object is kept so onResume can start it again.
        BlowSensor blowSensor = this.eleBlowSensor;
        if (blowSensor != null) {
            blowSensor.stop();
        }
        super.onPause();
    }

    /**
     * The method lock and the inner block use the same monitor, which is reentrant, so calls are
     * serialized on this plugin.
     */
    public synchronized void listenEleBlow(WVCallBackContext callback, String params) {
        synchronized (this) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66585")) {
                ipChange.ipc$dispatch("66585", new Object[]{this, callback, params});
                return;
            }
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "listenEleBlow: start. " + params);
            }
            // A new listen replaces the callback, so an earlier listener gets no more events.
            this.mEleCallback = callback;
            if (this.eleBlowSensor != null) {
                // The old sensor stops first so its recorder and timer are released before the new
                // one starts.
                this.eleBlowSensor.stop();
            }
            this.eleBlowSensor = new BlowSensor(this.eleHandler, isReceiveOriginData(params));
            this.eleBlowSensor.start();
            // The page gets success right after start returns; blow results follow as
            // "motion.blow" events.
            callback.success(new WVResult());
        }
    }

    public synchronized void stopListenEleBlow(WVCallBackContext callback, String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66615")) {
            ipChange.ipc$dispatch("66615", new Object[]{this, callback, params});
            return;
        }
        if (TaoLog.getLogStatus()) {
            TaoLog.d(TAG, "stopListenEleBlow: stopped. " + params);
        }
        if (this.eleBlowSensor != null) {
            this.eleBlowSensor.stop();
            // Clearing the field stops onResume from restarting the sensor; success is sent even
            // when none was running.
            this.eleBlowSensor = null;
        }
        callback.success(new WVResult());
    }

    /**
     * Reads the optional "receiveOriginData" flag. Example: {"receiveOriginData":true} gives true,
     * while empty params, malformed JSON or a missing key give false.
     */
    private static boolean isReceiveOriginData(String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66573")) {
            return ((Boolean) ipChange.ipc$dispatch("66573", new Object[]{params})).booleanValue();
        }
        try {
            if (!TextUtils.isEmpty(params)) {
                return new JSONObject(params).optBoolean("receiveOriginData", false);
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
