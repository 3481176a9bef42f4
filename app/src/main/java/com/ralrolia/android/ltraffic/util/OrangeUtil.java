/*
 * Holds the on/off switches and string values for the LTraffic feature, built lazily on the first
 * read. Built-in defaults go in first. The JSON string saved in shared preferences under one key
 * then overrides them. The first read also registers an Orange listener for the LTraffic
 * namespace. Each pushed update is turned into JSON and written back to that preference, not into
 * the live map, so the table in memory keeps what was stored when the process first read it. Every
 * reader (isLTrafficEnable, getStringValue, getLongValue) goes through init.
 */
package com.ralrolia.android.ltraffic.util;

import android.content.Context;

import com.alibaba.analytics.utils.StringUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

public class OrangeUtil {


    public static final String LTRAFFIC_SWITCH_CLIP                    = "ltraffic_switch_clip";
    public static final String LTRAFFIC_SWITCH_CLIP_PREFIX            = "ltraffic_switch_clip_prefix";
    public static final String LTRAFFIC_SWITCH_HEADER                  = "ltraffic_switch_header";
    public static final String LTRAFFIC_SWITCH_REPORTACTIVE            = "ltraffic_switch_reportactive";
    public static final String LTRAFFIC_SWITCH_LAUNCHREPORT            = "ltraffic_switch_launchreport";

    private static final String NAMESPACE = "LTraffic";
    private static final String SHARE_KEY = "ltraffic_orange_config";
    /**
     * Created lazily by init, so null means init has not run yet; its keys are the defaults plus
     * whatever the stored JSON adds or replaces.
     */
    private static Map<String, String> ltrafficConfig;


    /**
     * Application context, cached after the first successful reflective lookup.
     */
    private static Context CONTEXT;

    private static synchronized void init() {
        if (ltrafficConfig == null) {
            ltrafficConfig = new HashMap<>();
            ltrafficConfig.put(LTRAFFIC_SWITCH_CLIP, "1");
            ltrafficConfig.put(LTRAFFIC_SWITCH_CLIP_PREFIX, "[\"955.eledps://p?\",\"eledps://p?\"]");
            ltrafficConfig.put(LTRAFFIC_SWITCH_REPORTACTIVE, "[\"afc_link\",\"afc_unlink\",\"afc_launch\",\"afc_share\",\"afc_message\"]");
            ltrafficConfig.put(LTRAFFIC_SWITCH_LAUNCHREPORT, "1");

            // Stored values are parsed after the defaults are put, so a stored key replaces its
            // default; for example a stored "ltraffic_switch_clip":"0" turns that switch off.
            String currentConfig = SharedPreUtils.getStringData(getApplicationContext(), SHARE_KEY);
            parseConfig(currentConfig);
            OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    // Reads the full config of the updated namespace and persists it; the map in
                    // memory is left as it is.
                    setCurrentConfig(OrangeConfig.getInstance().getConfigs(s));
                }
            }, true);
        }
    }

    public static boolean isLTrafficEnable(String key) {
        init();
        if (ltrafficConfig == null || ltrafficConfig.isEmpty()) {
            return false;
        }
        // Only the exact string "1" counts as enabled, so the header switch, which has no default,
        // gives false unless stored config sets it.
        return "1".equals(ltrafficConfig.get(key));
    }

    public static String getStringValue(String key){
        init();
        if (ltrafficConfig == null || ltrafficConfig.isEmpty()) {
            return "";
        }
        // An empty map gives "", but a key that is absent gives null.
        return ltrafficConfig.get(key);
    }

    public static long getLongValue(String key){
        String str = getStringValue(key);
        if(StringUtils.isNotBlank(str)){
            try{
                return Long.parseLong(str);
            }catch(Throwable t){}
        }
        // -1 covers null, blank and unparsable values; for example the clip switch "1" gives 1,
        // while the JSON array under the clip prefix key gives -1.
        return -1;
    }


    private static void parseConfig(String currentConfig) {
        if (StringUtils.isNotBlank(currentConfig)) {
            try {

                JSONObject jsonObject = new JSONObject(currentConfig);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();

                    if (StringUtils.isNotBlank(key)) {
                        // getString turns non-string JSON values into text; a JSONException ends
                        // the loop, keeping the keys copied before it.
                        ltrafficConfig.put(key, jsonObject.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void setCurrentConfig(Map<String, String> configs) {
        if (configs != null && !configs.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            Set<String> keys = configs.keySet();
            for (String key : keys) {
                // Entries with a null key or a blank value are left out, so they cannot blank a
                // default on the next parse.
                if (key != null && StringUtils.isNotBlank(configs.get(key))) {
                    try {
                        jsonObject.put(key, configs.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Replaces the whole stored object, so keys missing from this update drop out of
            // storage, and keys that have defaults fall back to them on the next init.
            SharedPreUtils.putData(getApplicationContext(), SHARE_KEY, jsonObject.toString());
        }
    }

    private static Context getApplicationContext() {
        if (CONTEXT != null) {
            return CONTEXT;
        } else {
            try {
                Method currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                // The static ActivityThread.currentApplication is invoked with a null receiver; on
                // any failure CONTEXT stays null and the lookup is tried again on the next call.
                CONTEXT = (Context) PrivacyApi.invoke(currentApplication, null, (Object[]) null);
            } catch (Exception e) {
            }

            return CONTEXT;
        }
    }
}
