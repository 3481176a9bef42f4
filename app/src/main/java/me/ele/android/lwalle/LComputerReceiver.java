/*
 * Receives broadcasts announcing that a model computation has finished and forwards each result to
 * ModelComputeDispatcher. A single shared instance is registered on the application, using an
 * intent filter for one fixed action plus every data scheme added through addScheme().
 * Registration happens only inside addScheme(), so nothing is received until at least one scheme
 * has been added. onReceive() treats the intent's scheme as the business type and passes on the
 * result flag, model name and output map.
 */
package me.ele.android.lwalle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LComputerReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    /**
     * Each distinct scheme ever added. Together they form the data schemes of the current filter.
     */
    private final List<String> schemes = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-252926850);
    }

    private LComputerReceiver() {

    }

    public static LComputerReceiver getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147966")) {
            return (LComputerReceiver) change.ipc$dispatch("147966", new Object[0]);
        } else {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * A scheme already in the list returns at once without registering again. On the very first
     * call the unregister throws because nothing is registered yet, and that throw is swallowed.
     */
    public void addScheme(String scheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147938")) {
            change.ipc$dispatch("147938", new Object[]{this, scheme});
            return;
        }
        if (!this.schemes.contains(scheme)) {
            this.schemes.add(scheme);

            // Re-register with a filter that covers every known scheme
            try {
                // Unregistering first means the new registration carries exactly one filter with
                // every scheme, instead of adding a second filter next to the old one.
                LWalle.getApplication2().unregisterReceiver(getInstance());
            } catch (Throwable ignored) {
            }

            IntentFilter intentFilter = new IntentFilter(
                "com.tmall.android.dai.intent.action.COMPUTE_COMPLETE");

            // Once the filter has schemes, only intents whose data uses one of them match. Intents
            // carrying no data URI are not delivered.
            for (String knownScheme : this.schemes) {
                try {
                    intentFilter.addDataScheme(knownScheme);
                } catch (Throwable ignored) {
                }
            }

            try {
                // From API 33 on, the receiver is registered as not exported, so broadcasts from
                // other apps do not reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    LWalle.getApplication2().registerReceiver(getInstance(), intentFilter,
                        Context.RECEIVER_NOT_EXPORTED);
                } else {
                    LWalle.getApplication2().registerReceiver(getInstance(), intentFilter);
                }
            } catch (Throwable ignored) {
            }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147972")) {
            change.ipc$dispatch("147972", new Object[]{this, context, intent});
            return;
        }
        // The matching scheme names the business type. An intent with an empty or missing scheme
        // is ignored.
        String bizType = intent.getScheme();
        if (!TextUtils.isEmpty(bizType)) {
            boolean success = intent.getBooleanExtra("com.tmall.android.dai.intent.extra.RESULT",
                false);
            String modelName = intent.getStringExtra("com.tmall.android.dai.intent.extra.MODEL_NAME");
            Serializable dataSerializable = intent
                .getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA");

            // Both a missing extra and a Serializable that is not a HashMap end up as an empty
            // map. For example, a TreeMap extra fails the cast, is logged, and becomes a new
            // HashMap, so the dispatcher never receives null.
            HashMap outputData;
            try {
                outputData = (HashMap) dataSerializable;
            } catch (Throwable castError) {
                castError.printStackTrace();
                outputData = null;
            }

            if (outputData == null) {
                outputData = new HashMap();
            }

            ModelComputeDispatcher.getInstance().dispatchResult(bizType, success, modelName, outputData);
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance() first touches this class.
     */
    private static class InstanceHolder {
        private static final LComputerReceiver INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1062010702);
            INSTANCE = new LComputerReceiver();
        }
    }
}
