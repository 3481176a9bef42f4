/*
 * Routes mini-program Bluetooth calls either to a classic-Bluetooth service or to the BLE bridge
 * this class extends. When the per-app switch checked by enableBT is on and the caller asks for
 * classic devices, discovery and device queries go through mBluetoothService. Otherwise the call
 * falls through to the superclass. Socket and pairing calls each build a Workflow of the BLE
 * service unit, the BLE state unit and a final unit that calls mBluetoothService and turns its
 * Response into the JSON reply. The service is created once in openBluetoothAdapter, given the
 * application context and the shared mCallback, and destroyed by closeBluetoothAdapter or
 * onFinalized, so the classic paths rely on openBluetoothAdapter having run first. Socket and
 * discovery events come back through mCallback, which sends a monitor event and pushes a named
 * event to the active page's render.
 */
package com.alibaba.ariver.commonability.bluetooth.jsapi;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothService;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothServiceImpl;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alibaba.ariver.commonability.bluetooth.bt.SocketParam;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEServiceUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEStateUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.SimpleWorkflowUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.Workflow;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.List;

@Keep
public class BluetoothExtension extends BLEBridgeExtension {
    public static final String TAG = "CommonAbility#BluetoothExtension";

    /**
     * Classic-Bluetooth service, null until openBluetoothAdapter runs with enableBT true. The
     * reference is not cleared after onDestroy, so a later openBluetoothAdapter reuses the same
     * instance without a second onCreate.
     */
    private BluetoothService mBluetoothService;

    /**
     * Single listener handed to the service in openBluetoothAdapter. Every handler wraps its
     * fields as {data: params}. When there is no app or no active page it sends nothing, not even
     * the monitor event, so events fired while no page is showing are dropped.
     */
    private BluetoothSocketCallback mCallback = new BluetoothSocketCallback() {
        @Override
        public void onError(String socketId, Response.Message message) {
            // Error events carry the numeric code under reason and the text under message, whereas
            // close events put the text under reason and the code under status.
            JSONObject params = new JSONObject();
            params.put("reason", message.code);
            params.put("message", message.message);
            params.put("socketId", socketId);

            JSONObject event = new JSONObject();
            event.put("data", params);
            if (getApp() != null && getApp().getActivePage() != null) {
                Monitor.event("1010451")
                        .append("response_param", params)
                        .append("scene", "onError").bindApp(getApp().getAppId()).send();
                // Events go to the render of whichever page is active when the callback fires, not
                // to the page that made the original call.
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_ERROR, event, null);
            }
        }

        @Override
        public void onSocketStateChanged(String socketId, boolean isConnected, Response.Message message) {
            JSONObject params = new JSONObject();
            params.put("socketId", socketId);
            // Only a disconnect that comes with a message carries reason and status; a connect, or
            // a disconnect with a null message, sends just socketId.
            if (!isConnected && message != null) {
                params.put("reason", message.message);
                params.put("status", message.code);
            }

            JSONObject event = new JSONObject();
            event.put("data", params);
            if (getApp() != null && getApp().getActivePage() != null) {
                // The connected flag picks the event name, true giving BluetoothSocketOpen and
                // false BluetoothSocketClose, and the same name is logged as the monitor scene.
                String eventName = isConnected ? Key.SOCKET_OPEN : Key.SOCKET_CLOSE;
                Monitor.event("1010451")
                        .append("response_param", params)
                        .append("scene", eventName).bindApp(getApp().getAppId()).send();
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), eventName, event, null);
            }
        }

        @Override
        public void onListening(String socketId) {
            JSONObject params = new JSONObject();
            params.put("socketId", socketId);

            JSONObject event = new JSONObject();
            event.put("data", params);
            if (getApp() != null && getApp().getActivePage() != null) {
                Monitor.event("1010451")
                        .append("response_param", params)
                        .append("scene", "onListening").bindApp(getApp().getAppId()).send();
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_LISTENING, event, null);
            }
        }

        @Override
        public void onMessage(String socketId, byte[] data) {
            JSONObject params = new JSONObject();
            params.put("socketId", socketId);
            // Raw bytes are turned into a hex string by BluetoothHelper before going into the JSON
            // event, so the page never receives the byte array itself.
            params.put("data", BluetoothHelper.bytesToHexString(data));

            JSONObject event = new JSONObject();
            event.put("data", params);
            if (getApp() != null && getApp().getActivePage() != null) {
                // Only the socket id is logged here, not the message payload.
                Monitor.event("1010451")
                        .append("response_param", socketId)
                        .append("scene", "onMessage").bindApp(getApp().getAppId()).send();
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_MESSAGE, event, null);
            }
        }

        @Override
        public void onDeviceFound(Collection<BluetoothDeviceMirror> devices) {
            JSONObject params = new JSONObject();
            // fastjson's JSON.toJSON converts the device mirrors into JSON values so the
            // collection can sit inside the event object.
            params.put(Key.DEVICES, JSON.toJSON(devices));

            JSONObject event = new JSONObject();
            event.put("data", params);
            if (getApp() != null && getApp().getActivePage() != null) {
                // Unlike the other handlers, no response_param is logged for discovery results.
                Monitor.event("1010451")
                        .append("scene", "onDeviceFound").bindApp(getApp().getAppId()).send();
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), "bluetoothDeviceFound", event, null);
            }
        }
    };

    /**
     * Runs on the UI thread. Discovery goes to the classic service only when enableBT is on and
     * includeClassic is true, and that path uses only allowDuplicatesKey and interval. services
     * and apiContext matter only on the superclass BLE path.
     */
    @Override
    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void startBluetoothDevicesDiscovery(@BindingCallback final BridgeCallback callback,
                                               @BindingParam(value = { "includeClassic" }) final boolean includeBluetoothDevices,
                                               @BindingParam(value = { "services" }) final String services,
                                               @BindingParam(value = { "allowDuplicatesKey" }) final boolean allowDuplicatesKey,
                                               @BindingParam(value = { "interval" }) final int interval,
                                               @BindingApiContext ApiContext apiContext) {
        if (enableBT() && includeBluetoothDevices) {
            Workflow.create(callback)
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject params, BridgeCallback callback) {
                            // The service call runs synchronously inside the final unit, and its
                            // Response is converted with toJSONObject to form the reply.
                            callback.sendJSONResponse(mBluetoothService.startBluetoothDevicesDiscovery(
                                    allowDuplicatesKey, interval).toJSONObject());
                        }
                    })
                    .onTrigger();
            // Returning here stops the superclass from also starting BLE discovery for the same
            // call.
            return;
        }

        super.startBluetoothDevicesDiscovery(callback, includeBluetoothDevices, services, allowDuplicatesKey,
                interval, apiContext);
    }

    /**
     * Mirrors startBluetoothDevicesDiscovery: the classic stop runs only when both the switch and
     * includeClassic hold, and the BLE stop in the superclass runs otherwise.
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void stopBluetoothDevicesDiscovery(@BindingParam(value = {"includeClassic"}) boolean includeBluetoothDevices, @BindingCallback BridgeCallback callback) {
        if (enableBT() && includeBluetoothDevices) {
            Workflow.create(callback)
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject params, BridgeCallback callback) {
                            callback.sendJSONResponse(mBluetoothService.stopBluetoothDevicesDiscovery().toJSONObject());
                        }
                    })
                    .onTrigger();
            return;
        }
        super.stopBluetoothDevicesDiscovery(includeBluetoothDevices, callback);
    }

    @Override
    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void getBluetoothDevices(@BindingParam(value = { "includeClassic" }) boolean includeClassic,
                                    @BindingCallback BridgeCallback callback) {
        if (enableBT() && includeClassic) {
            Workflow.create(callback)
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject params, BridgeCallback callback) {
                            // Devices are added to the params object the workflow hands in, and
                            // that same object is the reply. When the service returns null, the
                            // reply omits the devices key rather than carrying an empty list.
                            Collection<BluetoothDeviceMirror> devices = mBluetoothService.getBluetoothDevices();
                            if (devices != null) {
                                params.put(Key.DEVICES, JSON.toJSON(devices));
                            }
                            callback.sendJSONResponse(params);
                        }
                    })
                    .onTrigger();
            return;
        }

        super.getBluetoothDevices(includeClassic, callback);
    }

    /**
     * Validates and packages socket options, then asks the service to create a socket under
     * socketId for deviceId. type defaults to rfcomm, and portOrChannel is read from either port
     * or channel, defaulting to -1 when neither is given.
     */
    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void createBluetoothSocket(@BindingApiContext final ApiContext apiContext,
                                      @BindingRequest final JSONObject params,
                                      @BindingCallback final BridgeCallback callback,
                                      @BindingParam(value = {Key.TYPE}, stringDefault = "rfcomm") final String type,
                                      @BindingParam(Key.SOCKET_ID) final String socketId,
                                      @BindingParam(Key.DEVICE_ID) final String deviceId,
                                      @BindingParam(value = {Key.PORT, Key.CHANNEL}, intDefault = -1) final int portOrChannel,
                                      @BindingParam(Key.AUTH) final boolean auth,
                                      @BindingParam(Key.ENCRYPT) final boolean encrypt,
                                      @BindingParam(Key.UUID) final String uuid) {
        // With the per-app switch off, the method returns without sending any response on
        // callback.
        if (!enableBT()) {
            return;
        }

        // checkBluetoothAddress accepts only the upper-case colon form, such as 00:11:22:AA:BB:CC,
        // so a lower-case or dash-separated address gets INVALID_PARAM. socketId is not checked
        // here.
        if (TextUtils.isEmpty(type) || !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // Options are fixed in a SocketParam before the workflow starts, and the final unit
        // captures it together with deviceId and socketId.
        final SocketParam socketParam = SocketParam.Builder.create()
                .setType(type)
                .setAuth(auth)
                .setPortOrChannel(portOrChannel)
                .setUUID(uuid)
                .setEncrypt(encrypt)
                .build();
        // Unlike the discovery overrides, the socket and pairing chains also call analyse with the
        // app id, the raw request and the API name before adding units.
        Workflow.create(callback)
                .analyse(apiContext.getAppId(), params, "createBluetoothSocket")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject params, BridgeCallback callback) {
                        callback.sendJSONResponse(mBluetoothService.createBluetoothSocket(deviceId, socketId, socketParam).toJSONObject());
                    }
                })
                .onTrigger();
    }

    /**
     * Runs on an IO executor and, unlike create and connect, has no enableBT check. data must be
     * non-null and non-empty and socketId non-empty; otherwise the reply is INVALID_PARAM.
     */
    @ActionFilter
    @ThreadType(value = ExecutorType.IO)
    public void writeBluetoothSocketValue(@BindingApiContext final ApiContext apiContext,
                                          @BindingRequest final JSONObject params,
                                          @BindingCallback final BridgeCallback callback,
                                          @BindingParam(Key.DATA) final byte[] data,
                                          @BindingParam(Key.SOCKET_ID) final String socketId) {
        if (data == null || data.length == 0 || TextUtils.isEmpty(socketId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Workflow.create(callback)
                .analyse(apiContext.getAppId(), params, "writeBluetoothSocketValue")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject params, final BridgeCallback callback) {
                        // The reply is sent from the listener, so it arrives when the service
                        // reports the write result. isSuccess is not inspected; the Response alone
                        // forms the reply body.
                        mBluetoothService.write(socketId, data, new OnSendMessageListener() {
                            @Override
                            public void onSendMessage(String socketId, boolean isSuccess, Response response) {
                                callback.sendJSONResponse(response.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.IO)
    public void closeBluetoothSocket(@BindingApiContext final ApiContext apiContext,
                                     @BindingRequest final JSONObject params,
                                     @BindingCallback final BridgeCallback callback,
                                     @BindingParam(Key.SOCKET_ID) final String socketId) {
        // Only a non-empty socketId is required; there is no enableBT check on this IO-thread
        // path.
        if (TextUtils.isEmpty(socketId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Workflow.create(callback)
                .analyse(apiContext.getAppId(), params, "closeBluetoothSocket")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject params, BridgeCallback callback) {
                        // Closing is synchronous from the bridge's view, and the service's
                        // Response is the reply.
                        callback.sendJSONResponse(mBluetoothService.closeBluetoothSocket(socketId).toJSONObject());
                    }
                })
                .onTrigger();
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void connectBluetoothSocket(@BindingApiContext final ApiContext apiContext,
                                       @BindingRequest final JSONObject params,
                                       @BindingCallback final BridgeCallback callback,
                                       @BindingParam(value = {Key.SOCKET_ID}) final String socketId) {
        // As in createBluetoothSocket, a disabled switch returns with no reply at all, while an
        // empty socketId gets INVALID_PARAM.
        if (!enableBT()) {
            return;
        }

        if (TextUtils.isEmpty(socketId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Workflow.create(callback)
                .analyse(apiContext.getAppId(), params, "connectBluetoothSocket")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject params, BridgeCallback callback) {
                        // The immediate reply is the Response returned by connect.
                        callback.sendJSONResponse(mBluetoothService.connect(socketId).toJSONObject());
                    }
                })
                .onTrigger();
    }

    /**
     * Per-app switch read from the ConfigService key ta_bluetooth_support, and re-read on every
     * call, so it can change between calls. No app means false.
     */
    private boolean enableBT() {
        if (getApp() == null) {
            return false;
        }

        // The fallback passed to ConfigService is true only when the app id equals the literal
        // APP_ID_PLACEHOLDER, and false for any other id.
        boolean hasDefaultValue = TextUtils.equals(getApp().getAppId(), "APP_ID_PLACEHOLDER");
        return ConfigService.getBoolean(getApp().getAppId(), "ta_bluetooth_support", hasDefaultValue);
    }

    /**
     * Same routing as getBluetoothDevices, but it lists the devices the service reports as
     * connected.
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getConnectedBluetoothDevices(@BindingParam(value = {"includeClassic"}) boolean includeClassic, @BindingCallback BridgeCallback callback) {
        if (enableBT() && includeClassic) {
            Workflow.create(callback)
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject params, BridgeCallback callback) {
                            // A null list leaves the devices key out of the reply, and the
                            // workflow's params object is sent back with whatever it already
                            // holds.
                            List<BluetoothDeviceMirror> devices = mBluetoothService.getConnectedDevices();
                            if (devices != null) {
                                params.put(Key.DEVICES, JSON.toJSON(devices));
                            }

                            callback.sendJSONResponse(params);
                        }
                    })
                    .onTrigger();
            return;
        }

        super.getConnectedBluetoothDevices(includeClassic, callback);
    }

    /**
     * timeout is taken in seconds, default 20, and passed on in milliseconds, so 20 becomes 20000.
     * The multiplication is int arithmetic, so values above 2147483 wrap around. The address check
     * matches createBluetoothSocket, and there is no enableBT check.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void makeBluetoothPair(@BindingApiContext final ApiContext apiContext,
                                  @BindingRequest final JSONObject params,
                                  @BindingParam(Key.DEVICE_ID) final String deviceId,
                                  @BindingParam(Key.PIN) final byte[] pin,
                                  @BindingParam(value = {Key.TIMEOUT}, intDefault = 20) final int timeout,
                                  @BindingCallback final BridgeCallback callback) {
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Workflow.create(callback)
                .analyse(apiContext.getAppId(), params, "makeBluetoothPair")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject params, final BridgeCallback callback) {
                        // Each bond-state report from the service is forwarded as a reply built
                        // from its Response; the deviceId the listener receives is not compared
                        // with the requested one.
                        mBluetoothService.makeBluetoothPair(deviceId, pin, timeout * 1000, new OnBondStateListener() {
                            @Override
                            public void onBondStateChanged(String deviceId, Response response) {
                                callback.sendJSONResponse(response.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void cancelBluetoothPair(@BindingApiContext final ApiContext apiContext,
                                    @BindingRequest final JSONObject params,
                                    @BindingParam(Key.DEVICE_ID) final String deviceId,
                                    @BindingCallback final BridgeCallback callback) {
        // Only the address format is validated; cancelling then goes through the same workflow
        // chain and listener-driven reply as pairing.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Workflow.create(callback)
                .analyse(apiContext.getAppId(), params, "cancelBluetoothPair")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject params, final BridgeCallback callback) {
                        mBluetoothService.cancelBluetoothPair(deviceId, new OnBondStateListener() {
                            @Override
                            public void onBondStateChanged(String deviceId, Response response) {
                                callback.sendJSONResponse(response.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    /**
     * Takes no request parameters, so analyse gets null in place of the request object.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getBluetoothPairs(@BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        Workflow.create(callback)
                .analyse(apiContext.getAppId(), null, "getBluetoothPairs")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject params, BridgeCallback callback) {
                        JSONObject result = new JSONObject();
                        // The service's pair list goes under devices as returned, without the
                        // JSON.toJSON conversion used for the other device lists.
                        result.put(Key.DEVICES, mBluetoothService.getBluetoothPairs());
                        callback.sendJSONResponse(result);
                    }
                })
                .onTrigger();
    }

    @Override
    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.UI)
    public BridgeResponse openBluetoothAdapter(@BindingParam(value = {"autoClose"}) boolean autoClose, @BindingApiContext ApiContext apiContext) {
        if (enableBT()) {
            if (mBluetoothService == null) {
                mBluetoothService = new BluetoothServiceImpl();
                mBluetoothService.onCreate(apiContext.getAppContext());
                // Attaching mCallback routes the service's socket and discovery events to the
                // active page.
                mBluetoothService.setBluetoothCallback(mCallback);
            }
        }

        // super is called on every path, so the BLE adapter is opened whether or not the classic
        // service was created.
        return super.openBluetoothAdapter(autoClose, apiContext);
    }

    @Override
    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.UI)
    public BridgeResponse closeBluetoothAdapter() {
        // the service only exists once the adapter has been opened
        if (enableBT() && mBluetoothService != null) {
            // The field is kept after onDestroy, so a second close calls onDestroy again on the
            // same instance. If the switch has turned off since opening, the service is not
            // destroyed here.
            mBluetoothService.onDestroy();
        }
        // The BLE side is always closed and its response returned, whatever happened to the
        // classic service.
        return super.closeBluetoothAdapter();
    }

    @Override
    protected boolean isDiscovering() {
        // With the switch on, only the classic service is asked and the BLE state in the
        // superclass is not consulted. This reads mBluetoothService directly, so it depends on
        // openBluetoothAdapter having created it.
        if (enableBT()) {
            return mBluetoothService.isDiscovery();
        }
        return super.isDiscovering();
    }

    @Override
    public void onFinalized() {
        // The superclass finalizes first; the classic service is then destroyed only if it exists
        // and the switch is still on.
        super.onFinalized();
        if (enableBT() && mBluetoothService != null) {
            mBluetoothService.onDestroy();
        }
    }

    public static class Key {
        static final String SOCKET_LISTENING = "BluetoothSocketListening";

        static final String SOCKET_ERROR = "BluetoothSocketError";

        static final String SOCKET_OPEN = "BluetoothSocketOpen";

        static final String SOCKET_CLOSE = "BluetoothSocketClose";

        static final String SOCKET_MESSAGE = "BluetoothSocketMessage";

        // parameter
        static final String MESSAGE = "message";

        static final String SOCKET_ID = "socketId";

        static final String DATA = "data";

        static final String REASON = "reason";

        static final String STATUS = "status";

        static final String PIN = "pin";

        static final String TIMEOUT = "timeout";

        static final String DEVICES = "devices";

        static final String DEVICE_ID = "deviceId";

        static final String PORT = "port";

        static final String AUTH = "auth";

        static final String ENCRYPT = "encrypt";

        static final String UUID = "uuid";

        static final String TYPE = "type";

        static final String CHANNEL = "channel";
    }
}
