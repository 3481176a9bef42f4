/*
 * Builds the JSON payload attached to log records: an object with a "device" section of device and
 * app attributes and a "bids" section of business fields. One shared instance caches the device
 * section built by getBaseParams, and addBaseBuParam reuses that cache instead of rebuilding it.
 * So getBaseParams must run at least once first; until then the cached value is null, and
 * org.json's put with a null value leaves "device" out of the result.
 */
package com.valravel.ebai.look.common;

import android.content.Context;

import com.valravel.ebai.look.util.EBLookUtil;
import com.valravel.ebai.util.AppUtils;
import com.valravel.ebai.util.DisplayUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParams {
    private static BaseParams mInstance;

    private JSONObject deviceParams;

    private BaseParams(){}

    public static BaseParams getInstance(){
        if(mInstance == null){
            synchronized (BaseParams.class){
                if(mInstance == null){
                    mInstance = new BaseParams();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取log中携带的基本参数
     * @param context
     * @return
     */
    public JSONObject getBaseParams(Context context){
        try{
            JSONObject baseParams = new JSONObject();
            // Rebuilds and caches the device section on every call, so later addBaseBuParam calls
            // reuse the latest values.
            deviceParams = getDeviceParams(context);
            baseParams.put("device",deviceParams);
            baseParams.put("bids",getBusinessParams(context));
            return baseParams;
        }catch (JSONException e){
            e.printStackTrace();
            // A JSONException yields null rather than a partial object, so callers must handle a
            // null payload.
            return null;
        }
    }

    /**
     * 添加其他业务参数
     * @param context
     * @param params
     * @param buMap
     * @return
     */
    public JSONObject addBaseBuParam(Context context, JSONObject params,Map<String,Object> buMap){
        try{
            JSONObject baseParams = new JSONObject();
            // Reads the cached device section without rebuilding it; before the first
            // getBaseParams call this is null and "device" is omitted.
            baseParams.put("device",deviceParams);
            // Business fields come from the caller's params and buMap, merged as getBusinessParams
            // describes.
            baseParams.put("bids",getBusinessParams(context,params,buMap));
            return baseParams;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    /***
     * 获取设备参数
     */

    private JSONObject getDeviceParams(Context context) {
        JSONObject deviceParams = new JSONObject();

        // A JSONException from any put skips the remaining keys, but the object filled so far is
        // still returned.
        try {
            //type
            deviceParams.put("type", EBLogConfig.DEVICE_TYPE);
            //brand
            deviceParams.put("brand", EBLookUtil.getDeviceBrand());
            //model
            deviceParams.put("model", EBLookUtil.getDeviceModel());
            //resolution
            deviceParams.put("resolution", DisplayUtils.getScreen());
            //carrier
            deviceParams.put("carrier", EBLookUtil.getCarrier(context));
            //access
            deviceParams.put("access", EBLookUtil.getAccess(context));
            //channel
            deviceParams.put("channel", EBLookUtil.getChannel(context, "channel"));
            //lang
            deviceParams.put("language", EBLookUtil.getLanguage());
            //OS
            deviceParams.put("os", EBLookUtil.getOs());
            //OSRom
            deviceParams.put("osRom", EBLookUtil.getOsRom());
            //OSVersion
            deviceParams.put("osVer", EBLookUtil.getOsVersion());
            //rooted
            deviceParams.put("rooted", EBLookUtil.isRooted());
            //ip
            deviceParams.put("ip", EBLookUtil.getIp());
            //utdid
            deviceParams.put("utdid", EBLookUtil.getUtdid(context));
            //appversion
            deviceParams.put("appVer", AppUtils.getVersionName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceParams;
    }

    /*****
     * 获取业务参数
     */
    private JSONObject getBusinessParams(Context context) {
        // With no base object and no extra map, the result is always a new object holding only
        // "loc".
        return getBusinessParams(context,null,null);
    }

    private JSONObject getBusinessParams(Context context,JSONObject params,Map<String,Object> buMap) {
        JSONObject businessParams = null;

        try {
            // If the caller's params already hold "bids", that same object is reused and modified
            // in place, and no "loc" is added.
            if(params != null && params.opt("bids") != null){
               businessParams =  (JSONObject)params.get("bids");
            }else{
                businessParams = new JSONObject();
                //loc
                businessParams.put("loc", EBLookUtil.getLocation(context));
            }

            // A null or empty map adds nothing; otherwise each entry overwrites any key of the
            // same name, e.g. an entry "loc" replaces the location.
            if(buMap != null && buMap.size() > 0){
                for(Map.Entry<String,Object> entry : buMap.entrySet()){
                    businessParams.put(entry.getKey(),entry.getValue());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return businessParams;
    }
}
