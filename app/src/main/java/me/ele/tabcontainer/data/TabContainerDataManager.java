/*
 * Requests the bottom tab configuration from the mtop gateway and hands the typed result to a
 * caller-supplied callback. The request data is a JSON map built from location, address service
 * values, the account user id, the gateway token and the device UUID, sent by POST through
 * MtopManager.syncRequest. On success the raw response body is parsed two more times, once for an
 * AICHAT entry and once for a MINE tab icon entry. Both results are stored on TabConfigHelper
 * before the callback runs. Each failure kind is reported through onError.
 */
package me.ele.tabcontainer.data;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.MtopInitializer;
import me.ele.component.util.MtopBusinessFactory;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.tabcontainer.config.TabConfigHelper;
import me.ele.tabcontainer.model.TabContainerResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TabContainerDataManager {
    private static final String TAG = "TabContainerDataManager";

    /**
     * Exactly one of these methods is called for each handled response: onSuccess15 with the typed
     * response, or onError with a code or message string.
     */
    public interface TabDataCallback {
        void onSuccess15(TabContainerResponse response);

        void onError(String msg);
    }

    public static TabContainerDataManager getInstance(){
        return TabDataManagerHolder.instance;
    }

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call, so the single
     * instance is created lazily and only once.
     */
    static class TabDataManagerHolder{
        public static TabContainerDataManager instance = new TabContainerDataManager();
    }

    /**
     * 请求底部tab配置
     */
    public void fetchBottomTab(double latitude, double longitude, AddressService addressService,
                               @NonNull final TabDataCallback callback) {
        // Every value is turned into a string and serialised as one flat JSON object, which
        // becomes the request data.
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("latitude", String.valueOf(latitude));
        dataParams.put("longitude", String.valueOf(longitude));
        dataParams.put("poiId", addressService.getCityShortName());
        dataParams.put("poiName", addressService.getUserId());
        dataParams.put("adCode", addressService.getStreetName());
        dataParams.put("districtAdCode", addressService.getPhone());
        dataParams.put("prefectureAdCode", addressService.getDetailAddress());
        dataParams.put("elemeUserId", BaseApplication.getInstance(AccountFacade.class).getUserId());
        dataParams.put("userAgent", MtopInitializer.buildGatewayToken());
        dataParams.put("deviceId", Device.getAppUUID());
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.bottomtab");
        request.setData(JSON.toJSONString(dataParams));
        request.setNeedEcode(false);
        request.setVersion("1.0");
        request.setNeedSession(false);
        MtopManager.MtopListener2 listener = new MtopManager.MtopListener2() {
            @Override
            public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(id, response, baseOutDo);
                // If the typed output is not a TabContainerResponse, nothing is parsed or stored
                // and the callback is never called.
                if (baseOutDo instanceof TabContainerResponse) {
                    TabContainerResponse successResponse = (TabContainerResponse) baseOutDo;
                    //ai chat json string
                    parseAiChatConfig(response, successResponse);
                    //tab icon 配置
                    parseTabIconConfig(response);
                    // The callback runs last, so by then TabConfigHelper already holds this
                    // response's AICHAT and MINE config.
                    callback.onSuccess15(successResponse);
                }
            }

            @Override
            public void onFailed(int id, MtopResponse response) {
                super.onFailed(id, response);
                // This path reports the return code, while the other failure paths below report
                // the return message.
                callback.onError(response.getRetCode());
            }

            @Override
            public void networkError(int id, MtopResponse response) {
                super.networkError(id, response);
                callback.onError(response.getRetMsg());
            }

            @Override
            public void requestExpired(int id, MtopResponse response) {
                super.requestExpired(id, response);
                callback.onError(response.getRetMsg());
            }

            @Override
            public void sessionInvalid(int id, MtopResponse response) {
                super.sessionInvalid(id, response);
                callback.onError(response.getRetMsg());
            }

            @Override
            public void apiLocked(int id, MtopResponse response) {
                super.apiLocked(id, response);
                callback.onError(response.getRetMsg());
            }
        };
        MtopBusiness business = MtopBusinessFactory.buildBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.syncRequest(business, TabContainerResponse.class, listener);
    }

    /**
     * Takes the first object of data.fields.AICHAT from the raw response body. A missing level, an
     * empty array or any exception while decoding or parsing leaves it null. Null is still passed
     * to both TabConfigHelper calls, and the response cache stores it together with the typed
     * response.
     */
    private void parseAiChatConfig(MtopResponse response, TabContainerResponse successResponse) {
        JSONObject cdpObject = null;
        try {
            //解析数据结构{data:{fields:{AICHAT :[{}]}}}
            byte[] contentBytes = response != null ? response.getBytedata() : null;
            if (contentBytes != null && contentBytes.length > 0) {
                // The body is decoded as UTF-8. For example,
                // {"data":{"fields":{"AICHAT":[{"a":1}]}}} yields {"a":1}.
                String content = new String(contentBytes, "UTF-8");
                JSONObject jsonObj = JSON.parseObject(content);
                JSONObject jsonObjectData = jsonObj != null ? jsonObj.getJSONObject("data") : null;
                JSONObject jsonObjectFields = jsonObjectData != null ? jsonObjectData.getJSONObject("fields") : null;
                JSONArray jsonObjectChat = jsonObjectFields != null ? jsonObjectFields.getJSONArray("AICHAT") : null;
                if (jsonObjectChat != null && !jsonObjectChat.isEmpty()) {
                    cdpObject = jsonObjectChat.getJSONObject(0);
                }
            }
        } catch (Exception e) {

        }
        TabConfigHelper.setCdpObject(cdpObject);

        TabConfigHelper.putResponseCache(successResponse, cdpObject);

    }


    /**
     * Scans data.fields.tabIconConfig for the first entry whose tabType is "MINE" and keeps only
     * that entry. For example, [{"tabType":"HOME"},{"tabType":"MINE"}] selects index 1. Null
     * entries are skipped, and an empty array finds no match.
     */
    private void parseTabIconConfig(MtopResponse response) {
        JSONObject tabObj = null;
        try {
            //解析数据结构{data:{fields:{tabIconConfig: [{}]}}}
            byte[] contentBytes = response != null ? response.getBytedata() : null;
            if (contentBytes != null && contentBytes.length > 0) {
                String content = new String(contentBytes, "UTF-8");
                JSONObject jsonObj = JSON.parseObject(content);
                JSONObject jsonObjectData = jsonObj != null ? jsonObj.getJSONObject("data") : null;
                JSONObject jsonObjectFields = jsonObjectData != null ? jsonObjectData.getJSONObject("fields") : null;
                JSONArray configJsonArray = jsonObjectFields != null ? jsonObjectFields.getJSONArray("tabIconConfig") : null;
                if (configJsonArray != null) {
                    for (int i = 0; i < configJsonArray.size(); i++) {
                        JSONObject childObj = configJsonArray.getJSONObject(i);
                        if (childObj != null && "MINE".equals(childObj.getString("tabType"))) {
                            tabObj = childObj;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // Called even when no MINE entry was found or parsing failed, in which case null is
        // passed.
        TabConfigHelper.setExtraObject(tabObj);
    }

}
