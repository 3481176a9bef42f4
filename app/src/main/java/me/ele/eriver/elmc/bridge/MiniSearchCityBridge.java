package me.ele.eriver.elmc.bridge;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.ActivityHolder;
import me.ele.base.utils.ActivityUtils;
import me.ele.router.UrlRouter;

public class MiniSearchCityBridge extends JSBridge {
    /**
     * When non-null, each method passes its arguments to this object's ipc$dispatch instead of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Positional arguments are the data type, the transition flag, the request code, the callback
     * key and the callback id.
     */
    private static final String BASE_JSAPI_SCHEME = "eleme://search_city?data_type=%1$s&transition=%2$s&scheme_request_code=%3$s&%4$s=%5$s";
    private static final String INTENT_KEY_CALLBACK_ID = "callback_id";
    private static final String INTENT_KEY_CITY_JSON = "city_json";
    private static final boolean INTENT_VALUE_TRANSITION = false;
    public static final int REQUEST_CODE_SEARCH_CITY = 233;
    public static final int TYPE_KB = 1;
    private int type;
    /**
     * Starts at 233 and is incremented before each read, so the first callback id handed out is
     * 234.
     */
    private final AtomicInteger serialNumber = new AtomicInteger(233);
    /**
     * Maps callback ids to pending invocation contexts; an entry is removed when a result carrying
     * its id arrives.
     */
    private final ConcurrentHashMap<Integer, AtomicReference<JSInvokeContext<JSONObject>>> jsInvokeContextMap = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(1634232647);
    }

    @JSBridgeMethod(uiThread = true)
    public void searchCity(JSONObject jSONObject, JSInvokeContext<JSONObject> jSInvokeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            startSearchCityActivityForKb(jSONObject, jSInvokeContext);
        } else {
            ipChange.ipc$dispatch("95853590", new Object[]{this, jSONObject, jSInvokeContext});
        }
    }

    @UiThread
    private void startSearchCityActivityForKb(JSONObject jSONObject, JSInvokeContext<JSONObject> jSInvokeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject error = new JSONObject();
            // Prefers the holder's top Activity and falls back to the Activity behind the
            // invocation's context; with neither, the call fails at once.
            Activity activity = ActivityHolder.getInstance().getTopActivity();
            if (activity == null) {
                activity = ActivityUtils.getActivity(jSInvokeContext.getContext());
            }
            if (activity == null) {
                error.put("message", "找不到 Activity");
                jSInvokeContext.failed(error);
                return;
            }
            this.serialNumber.getAndIncrement();
            int i = this.serialNumber.get();
            Integer requestedType = jSONObject.getInteger("type");
            // A missing type, or any value other than 1, becomes 0, so only 0 or 1 ever reaches
            // the scheme.
            this.type = requestedType == null ? 0 : requestedType.intValue();
            if (this.type != 1) {
                this.type = 0;
            }
            // The route carries the callback id so the result Intent can name which stored context
            // to complete.
            UrlRouter.from(activity, createScheme(this.type, i)).open();
            this.jsInvokeContextMap.put(Integer.valueOf(i), new AtomicReference<>(jSInvokeContext));
            return;
        }
        ipChange.ipc$dispatch("a6f1f899", new Object[]{this, jSONObject, jSInvokeContext});
    }

    private static String createScheme(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return String.format(BASE_JSAPI_SCHEME, Integer.valueOf(i), false, 233, INTENT_KEY_CALLBACK_ID, Integer.valueOf(i2));
        }
        return (String) ipChange.ipc$dispatch("7ba76978", new Object[]{new Integer(i), new Integer(i2)});
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityResult(i, i2, intent);
            // Only results for request code 233 that carry an Intent are handled; a missing
            // callback_id reads as -1 and is ignored.
            if (intent != null && 233 == i) {
                int intExtra = intent.getIntExtra(INTENT_KEY_CALLBACK_ID, -1);
                if (intExtra != -1) {
                    AtomicReference<JSInvokeContext<JSONObject>> atomicReference = this.jsInvokeContextMap.get(Integer.valueOf(intExtra));
                    // The entry is dropped whatever the result code, so each stored context is
                    // completed at most once.
                    this.jsInvokeContextMap.remove(Integer.valueOf(intExtra));
                    JSInvokeContext<JSONObject> jSInvokeContext = atomicReference != null ? atomicReference.get() : null;
                    if (jSInvokeContext != null) {
                        JSONObject jSONObject = new JSONObject();
                        // -1 is Activity.RESULT_OK: the city_json extra is parsed and wrapped
                        // under data; any other result code fails with a message.
                        if (-1 == i2) {
                            JSONObject parseObject = JSONObject.parseObject(intent.getStringExtra("city_json"));
                            // For type 1 the latitude and longitude keys are removed before
                            // replying.
                            if (this.type == 1) {
                                parseObject.remove("latitude");
                                parseObject.remove("longitude");
                            }
                            jSONObject.put("data", parseObject);
                            jSInvokeContext.success(jSONObject);
                            return;
                        }
                        jSONObject.put("message", "选择城市失败");
                        jSInvokeContext.failed(jSONObject);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("4af7346f", new Object[]{this, new Integer(i), new Integer(i2), intent});
    }

    /**
     * Runs the superclass onActivityResult when the hash of the given name matches; any other name
     * throws InstantReloadException naming this class.
     */
    public static Object ipc$super(MiniSearchCityBridge bridge, String name, Object... args) throws InstantReloadException {
        if (name.hashCode() == 1257714799) {
            bridge.super$onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), (Intent) args[2]);
            return null;
        }
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                name, Integer.valueOf(name.hashCode()), "me/ele/eriver/elmc/bridge/MiniSearchCityBridge"));
    }

    /**
     * Lets ipc$super, a static method, reach the superclass implementation for a given instance.
     */
    private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
