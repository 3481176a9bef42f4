/*
 * Reports the battery level as a percentage string under currentBattery. The first read registers
 * a receiver for the battery-changed broadcast, takes the level from the intent that registration
 * returns, and caches it. From then on the receiver refreshes the cache on each broadcast, and
 * reads return the cached value. onRelease unregisters the receiver on a background executor and
 * clears the cache, so the next read registers again.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatteryFieldGroup implements FieldGroup {
    private static transient IpChange $ipChange;
    private static final String CURRENT_BATTERY = "currentBattery";
    private static final String TAG = "CommonAbility#DeviceFieldGroup";
    /**
     * One receiver instance is used for both registration and unregistration; unregisterReceiver
     * only matches the same object, so it is held in a final field.
     */
    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-175157730);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "201278")) {
                change.ipc$dispatch("201278", new Object[]{this, context, intent});
                return;
            }
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                // The level is scaled to 0–100 with integer division: level 37 with scale 50 gives
                // 3700 / 50 = 74. A missing level extra reads as 0 and a missing scale as 100.
                BatteryFieldGroup.this.mCachedBatteryPercentage = Integer.valueOf((intent.getIntExtra("level", 0) * 100) / intent.getIntExtra("scale", 100));
            }
        }
    };
    /**
     * Last known percentage. Null means no value has been read since creation or the last
     * unregister, and unregisterBroadcastReceiver treats non-null as the sign that the receiver is
     * registered.
     */
    private Integer mCachedBatteryPercentage;

    static {
        ReportUtil.addClassCallTime(759593425);
        ReportUtil.addClassCallTime(1248455858);
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public List<String> getFieldNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201342")) {
            return (List) change.ipc$dispatch("201342", new Object[]{this});
        }
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(CURRENT_BATTERY);
        return arrayList;
    }

    /**
     * Empty once the guard passes; registration happens lazily on the first read instead.
     */
    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void onCreate(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201355")) {
            change.ipc$dispatch("201355", new Object[]{this, context});
        }
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void putFieldValues(Context context, App app, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201368")) {
            change.ipc$dispatch("201368", new Object[]{this, context, app, map});
            return;
        }
        // The percent sign is appended to the integer, so 74 becomes "74%".
        map.put(CURRENT_BATTERY, getCurrentBatteryPercentage(context) + "%");
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void onRelease(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201364")) {
            change.ipc$dispatch("201364", new Object[]{this, context});
            return;
        }
        unregisterBroadcastReceiver(context);
    }

    /**
     * Returns the cached value when present. Otherwise it registers the receiver and reads the
     * battery-changed intent that registerReceiver returns, which also starts the updates.
     */
    private int getCurrentBatteryPercentage(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201304")) {
            return ((Integer) change.ipc$dispatch("201304", new Object[]{this, context})).intValue();
        }
        Integer num = this.mCachedBatteryPercentage;
        if (num != null) {
            return num.intValue();
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            // the sticky battery broadcast is returned right away; the receiver keeps the cache fresh
            Intent batteryIntent = context.getApplicationContext().registerReceiver(this.mBatteryReceiver, intentFilter);
            if ("android.intent.action.BATTERY_CHANGED".equals(batteryIntent.getAction())) {
                this.mCachedBatteryPercentage = Integer.valueOf((batteryIntent.getIntExtra("level", 0) * 100) / batteryIntent.getIntExtra("scale", 100));
                return this.mCachedBatteryPercentage.intValue();
            }
        } catch (Exception e) {
            // Errors during registration are only logged; the method then falls through to the
            // cached value.
            RVLogger.e("getCurrentBatteryPercentage...e=" + e);
        }
        return this.mCachedBatteryPercentage.intValue();
    }

    /**
     * Unregistration is posted to the NORMAL executor from RVExecutorService rather than run on
     * the calling thread, so it completes after onRelease returns.
     */
    private void unregisterBroadcastReceiver(final Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201386")) {
            change.ipc$dispatch("201386", new Object[]{this, context});
            return;
        }
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-175157729);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "201246")) {
                    runChange.ipc$dispatch("201246", new Object[]{this});
                    return;
                }
                try {
                    // Unregisters only when a value is cached, and clears the cache after
                    // unregistering so the next read registers again. Any Throwable is logged and
                    // swallowed.
                    if (BatteryFieldGroup.this.mCachedBatteryPercentage != null) {
                        context.getApplicationContext().unregisterReceiver(BatteryFieldGroup.this.mBatteryReceiver);
                        BatteryFieldGroup.this.mCachedBatteryPercentage = null;
                    }
                } catch (Throwable th) {
                    RVLogger.e(BatteryFieldGroup.TAG, "unregisterBroadcastReceiver...e=" + th);
                }
            }
        });
    }
}
