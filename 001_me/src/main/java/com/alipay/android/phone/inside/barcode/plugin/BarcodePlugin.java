/*
 * Registers a fixed set of barcode and identity-code services under string keys so that callers
 * can reach each one by name. The constructor fills one shared map with a new instance per key,
 * getServiceMap hands that same map out, and getService does a single keyed lookup on it. The
 * registration hooks do nothing, so the map's contents are set once, at construction.
 */
package com.alipay.android.phone.inside.barcode.plugin;

import com.alipay.android.phone.inside.barcode.plugin.service.AckCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.AuthService;
import com.alipay.android.phone.inside.barcode.plugin.service.CheckCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.CheckStatusService;
import com.alipay.android.phone.inside.barcode.plugin.service.CodeInvalidService;
import com.alipay.android.phone.inside.barcode.plugin.service.DeleteSeedService;
import com.alipay.android.phone.inside.barcode.plugin.service.GenCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.IdentityCodeRefreshService;
import com.alipay.android.phone.inside.barcode.plugin.service.IdentityCodeRequestService;
import com.alipay.android.phone.inside.barcode.plugin.service.PreLoadService;
import com.alipay.android.phone.inside.barcode.plugin.service.QueryCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.ServerTimeAyncService;
import com.alipay.android.phone.inside.barcode.plugin.service.SwitchChannelService;
import com.alipay.android.phone.inside.barcode.plugin.service.UnAuthService;
import com.alipay.android.phone.inside.barcode.plugin.service.UpdateSeedService;
import com.alipay.android.phone.inside.framework.plugin.IInsidePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 动态码服务插件接口
 */
public class BarcodePlugin implements IInsidePlugin {

    /**
     * Each constant is the exact lookup key the constructor binds to one service; a caller must
     * pass the identical string, since a HashMap lookup is exact and case-sensitive.
     */
    public static final String SERVICE_AYNC_SERVER_TIME = "BARCODE_PLUGIN_AYNC_SERCER_TIME";

    public static final String SERVICE_QUERY_CODE = "BARCODE_PLUGIN_QUERY_CODE";

    public static final String SERVICE_GEN_CODE = "BARCODE_PLUGIN_GEN_CODE";

    public static final String SERVICE_ACK_CODE = "BARCODE_PLUGIN_ACK_CODE";

    public static final String SERVICE_CHECK_CODE = "BARCODE_PLUGIN_CHECK_CODE";

    public static final String SERVICE_PRE_LOAD = "BARCODE_PLUGIN_PRE_LOAD";

    public static final String SERVICE_DELETE_SEED = "BARCODE_PLUGIN_DELETE_SEED";

    public static final String SERVICE_UPDATE_SEED = "BARCODE_PLUGIN_UPDATE_SEED";

    public static final String SERVICE_CHECK_STATUS = "BARCODE_PLUGIN_CHECK_STATUS";

    public static final String SERVICE_AUTH = "BARCODE_PLUGIN_AUTH";

    public static final String SERVICE_SWITCH_CHANNEL = "BARCODE_PLUGIN_SWITCH_CHANNEL";

    public static final String SERVICE_CODE_INVALID = "BARCODE_PLUGIN_CODE_INVALID";

    public static final String SERVICE_UN_AUTH = "BARCODE_PLUGIN_UN_AUTH";

    public static final String SERVICE_REFRESH_IDENTITY_CODE = "BARCODE_PLUGIN_REFRESH_IDENTITY_CODE";

    public static final String SERVICE_REQUEST_IDENTITY_CODE = "BARCODE_PLUGIN_REQUEST_IDENTITY_CODE";

    /**
     * The reference is final but the map itself is mutable and unsynchronized; it is written only
     * in the constructor and read through the two getters below.
     */
    final Map<String, IInsideService> mServices = new HashMap<String, IInsideService>();

    /**
     * All fifteen keys are distinct, so each put adds a new entry and the map ends up with fifteen
     * services, one instance each, shared by every later lookup.
     */
    public BarcodePlugin() {
        mServices.put(SERVICE_AYNC_SERVER_TIME, new ServerTimeAyncService());
        //Barcode
        mServices.put(SERVICE_QUERY_CODE, new QueryCodeService());
        mServices.put(SERVICE_GEN_CODE, new GenCodeService());
        mServices.put(SERVICE_ACK_CODE, new AckCodeService());
        mServices.put(SERVICE_CHECK_CODE, new CheckCodeService());
        mServices.put(SERVICE_PRE_LOAD, new PreLoadService());
        mServices.put(SERVICE_DELETE_SEED, new DeleteSeedService());
        mServices.put(SERVICE_UPDATE_SEED, new UpdateSeedService());
        mServices.put(SERVICE_CHECK_STATUS, new CheckStatusService());
        mServices.put(SERVICE_AUTH, new AuthService());
        mServices.put(SERVICE_SWITCH_CHANNEL, new SwitchChannelService());
        mServices.put(SERVICE_CODE_INVALID, new CodeInvalidService());
        mServices.put(SERVICE_UN_AUTH, new UnAuthService());
        //Identity Code
        mServices.put(SERVICE_REFRESH_IDENTITY_CODE, new IdentityCodeRefreshService());
        mServices.put(SERVICE_REQUEST_IDENTITY_CODE, new IdentityCodeRequestService());
    }

    @Override
    public Map<String, IInsideService> getServiceMap() {
        // Returns the live map, not a copy, so any change a caller makes to it is also seen by
        // getService.
        return mServices;
    }

    public IInsideService getService(String name) {
        // Yields null for a name that was never registered, including null itself, so callers must
        // check the result before using it.
        return mServices.get(name);
    }

    /**
     * Empty hook: registering or unregistering the plugin leaves the service map untouched.
     */
    public void onRegisted(Object service) {

    }

    public void onUnRegisted(Object service) {

    }
}
