/*
 * Overrides the Triver scan bridge so that a page's scan call opens the app's own code scanner and
 * gets the result by local broadcast. scan rejects calls while the app is in the background.
 * Otherwise it picks a scanner type, registers a one-shot TRScanCallback under a fresh UUID
 * action, and opens a scheme URI carrying that UUID as broadCode. When a broadcast with that
 * action arrives, the receiver unregisters itself and turns the extra bar_code_result into the
 * bridge response.
 */
package me.ele.eriver.elmc.extension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.scan.ScanBridgeExtension;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.UUID;

import me.ele.base.utils.AppUtils2;
import me.ele.router.scheme.SchemeRequest;

public class LriverScanBridgeExtension extends ScanBridgeExtension {
    private static transient IpChange $ipChange;
    /**
     * BAR and QR are the type values read from the page. CODE, BAR_CODE and QR_CODE are the keys
     * of the JSON result.
     */
    private static final String BAR = "bar";
    private static final String BAR_CODE = "barCode";
    private static final String CODE = "code";
    private static final String QR = "qr";
    private static final String QR_CODE = "qrCode";

    @Override // com.alibaba.triver.basic.scan.ScanBridgeExtension
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void scan(@BindingNode(App.class) App app, @BindingParam(name = {"type"}) String str, @BindingCallback BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57909")) {
            $ipChange.ipc$dispatch("57909", new Object[]{this, app, str, bridgeCallback});
        } else if (AppUtils2.isAppInBackground()) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
        } else {
            // Scanner type code: "qr" gives 2 and "bar" gives 1. Anything else, null included
            // since TextUtils.equals accepts null, keeps 3.
            int i = 3;
            if (TextUtils.equals(QR, str)) {
                i = 2;
            } else if (TextUtils.equals(BAR, str)) {
                i = 1;
            }
            Context context = app.getAppContext().getContext();
            // A new random UUID per call keeps overlapping scans apart, because each receiver only
            // hears broadcasts whose action is its own UUID.
            String uuid = UUID.randomUUID().toString();
            LocalBroadcastManager.getInstance(context).registerReceiver(new TRScanCallback(bridgeCallback, str), new IntentFilter(uuid));
            SchemeRequest.createFromUri(context, new Uri.Builder().scheme("eleme").authority("code_scanner").appendQueryParameter("broadCode", uuid).appendQueryParameter("type", String.valueOf(i)).build()).open();
        }
    }

    public static class TRScanCallback extends BroadcastReceiver {
        private static transient IpChange $ipChange;
        private BridgeCallback mCallback;
        private String mType;

        public TRScanCallback(BridgeCallback bridgeCallback, String str) {
            this.mCallback = bridgeCallback;
            this.mType = str;
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57932")) {
                $ipChange.ipc$dispatch("57932", new Object[]{this, context, intent});
                return;
            }
            // Unregistering before anything else makes the receiver one-shot, so the bridge
            // callback is answered at most once.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            String stringExtra = intent.getStringExtra("bar_code_result");
            // The value ERROR_CODE marks a scan with no result and is answered as bridge error 10
            // instead of as a code.
            if (TextUtils.equals(stringExtra, "ERROR_CODE")) {
                this.mCallback.sendBridgeResponse(new BridgeResponse.Error(10, "\u7528\u6237\u53d6\u6d88"));
                return;
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(LriverScanBridgeExtension.CODE, stringExtra);
            // For example, type "qr" and result "abc" give {"code":"abc","qrCode":"abc"}. A type
            // other than qr or bar sends only code.
            if (TextUtils.equals(this.mType, LriverScanBridgeExtension.QR)) {
                jSONObject.put(LriverScanBridgeExtension.QR_CODE, stringExtra);
            } else if (TextUtils.equals(this.mType, LriverScanBridgeExtension.BAR)) {
                jSONObject.put(LriverScanBridgeExtension.BAR_CODE, stringExtra);
            }
            this.mCallback.sendJSONResponse(jSONObject);
        }
    }
}
