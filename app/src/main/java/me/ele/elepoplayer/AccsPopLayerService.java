/*
 * Registers one ACCS data listener for the pop layer and turns each pushed JSON payload into a
 * local broadcast. The constructor is private, so init is the only way in, and a static flag makes
 * every call after the first successful one return at once. Of the listener callbacks only onData
 * has a body, and any failure while decoding or sending is logged and swallowed.
 */
package me.ele.elepoplayer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;

import org.json.JSONObject;

/**
 * Pops pushed over ACCS: a message {"uri": "poplayer://…", "param": "…"} on the pop layer's
 * service is raised as a pop broadcast (PopLayer.ACTION_POP, extras "event" and "param"), the same
 * way the app raises its own.
 */
public class AccsPopLayerService extends AccsAbstractDataListener {

    public static final String SERVICE_ID = "poplayer";

    private static volatile boolean sInited;

    private final Context mContext;

    private AccsPopLayerService(Context context) {
        mContext = context;
    }

    public static synchronized void init(Application application) {
        // A null application returns before the flag is set, so a later call with a real one can
        // still register.
        if (sInited || application == null) {
            return;
        }
        sInited = true;
        GlobalClientInfo.getInstance(application).registerListener(SERVICE_ID, new AccsPopLayerService(application));
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        try {
            if (data == null) {
                return;
            }
            // Text that is not a JSON object throws here and lands in the catch below.
            JSONObject message = new JSONObject(new String(data, "UTF-8"));
            String uri = message.optString("uri");
            // optString gives an empty string for a missing uri, so such messages are dropped.
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            Intent intent = new Intent(PopLayer.ACTION_POP);
            intent.putExtra("event", uri);
            // A missing param goes out as an empty string.
            intent.putExtra("param", message.optString("param"));
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (Throwable e) {
            PopLayerLog.dealException("AccsPopLayerService.onData", e);
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }
}
