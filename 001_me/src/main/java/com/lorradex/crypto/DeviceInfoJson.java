/*
 * Collects device and app identifiers into a JSONObject for ad requests, in two variants. The
 * first reads OS, model, vendor, user agent, IP, package name and app key alongside the
 * identifiers. The second adds network, SIM, ROM, screen and uptime fields using the Context. Both
 * take shared providers from ConfigHub under "device_info_new" and "embed_applog", and both
 * swallow any Throwable, so the caller gets whatever fields were added before the failure.
 */
package com.lorradex.crypto;

import android.content.Context;
import android.os.SystemClock;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.applog.AppLogClient;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.device.DeviceUtils;
import com.lorradex.device.JsonHelper;
import com.lorradex.device.UuidProvider;
import com.lorradex.proxy.AppLogService;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.settings5.AppConfig2;
import com.lorradex.ui.ScreenUtils;

import org.json.JSONObject;

/**
 * 设备信息 JSON 构建。
 */
@VersionInfo(value = {0, 1, 744, 262})
public class DeviceInfoJson {

    /**
     * 构建设备信息 JSON（广告请求用），出错时返回已填充的部分。
     */
    public static JSONObject buildDeviceInfo() {
        // Created before the try block so that a partly filled object is still returned when a
        // later step throws.
        JSONObject json = new JSONObject();
        try {
            // If ConfigHub returns null or an object of another type, the cast or the first getter
            // throws and the result comes back empty.
            DeviceInfo2 info = (DeviceInfo2) ConfigHub.get("device_info_new");
            AppLogService appLog = (AppLogService) ConfigHub.get("embed_applog");
            json.put("os", info.getOs());
            // The same IMEI string feeds both the raw field and the hashed one; md5Hex turns null
            // into an empty string and anything else into 32 uppercase hex characters.
            String imei = DeviceUtils.getImei((Boolean) null);
            json.put("imei", imei);
            json.put("imei_md5", Md5Digests.md5Hex(imei));
            json.put("oaid", appLog.getOaid(false));
            json.put("applog_did", AppLogClient.getInstance().getDeviceId());
            json.put("device_model", info.getDeviceModel());
            json.put("vendor", info.getVendor());
            json.put("ua", info.getUserAgent());
            json.put("ip", JsonHelper.getIpAddress());
            json.put("package_name", CypherUtil.getPackageName());
            json.put("publisher_did", AppConfig2.getInstance().getAppKey());
            json.put("android_id", DeviceUtils.getAndroidId());
            // Fields are put one after another, so a failure at the IP lookup, for example, leaves
            // os through ua set and ip and every later key absent.
            json.put("os_version", info.getOsVersion());
        } catch (Throwable e) {
            // ignore
        }
        // Never null, though it may be empty.
        return json;
    }

    /**
     * 带 Context 版本构建设备信息 JSON，出错时返回已填充的部分。
     */
    public static JSONObject buildDeviceInfoWithContext(Context ctx) {
        JSONObject json = new JSONObject();
        try {
            DeviceInfo2 info = (DeviceInfo2) ConfigHub.get("device_info_new");
            json.put("imei", DeviceUtils.getImei((Boolean) null));
            json.put("android_id", DeviceUtils.getAndroidId());
            json.put("uuid", UuidProvider.getUuid());
            json.put("ssid", info.getSsid(null));
            json.put("wifi_mac", info.getWifiMac((Boolean) null));
            json.put("imsi", info.getImsi(null));
            // elapsedRealtime counts milliseconds since boot, including deep sleep, and is stored
            // as a string; one hour after boot gives "3600000".
            json.put("power_on_time", "" + SystemClock.elapsedRealtime());
            json.put("rom_version", ToolbarStyle.getRomVersion());
            json.put("sys_compiling_time", info.getSysCompilingTime());
            json.put("type", info.getType(false));
            json.put("os", info.getOs());
            json.put("os_version", info.getOsVersion());
            json.put("vendor", info.getVendor());
            json.put("device_model", info.getDeviceModel());
            json.put("language", info.getLanguage());
            // The provider is fetched from ConfigHub again here rather than reusing info.
            json.put("conn_type", ((DeviceInfo2) ConfigHub.get("device_info_new")).getConnectionType(60000L));
            json.put("mac", info.getMac(null));
            // ctx is used only for the two screen dimensions.
            json.put("screen_width", ScreenUtils.getScreenWidth(ctx));
            json.put("screen_height", ScreenUtils.getScreenHeight(ctx));
            json.put("oaid", ((AppLogService) ConfigHub.get("embed_applog")).getOaid(false));
        } catch (Throwable e) {
            // ignore
        }
        return json;
    }
}
