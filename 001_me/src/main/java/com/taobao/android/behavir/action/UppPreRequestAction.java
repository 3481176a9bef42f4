/*
 * Sends a pre-request through the parent request action and turns its response into global
 * resources in the shared UPP store. handle looks up the resource tied to the task's scheme id and
 * sends nothing when that resource is unavailable. Otherwise it sends the JSON cached under
 * "popLayer_" plus the scheme id, with the scheme id added. On success each non-null object under
 * data.globalResource is stored by slot id and a success callback fires. On error the parent runs
 * first, then a failure callback fires.
 */
package com.taobao.android.behavir.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.util.SpUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.android.upp.features.UppGlobalResource;

import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 发UPP前置请求的Action
 */
public class UppPreRequestAction extends RequestAction {

    /**
     * Action name that getName returns.
     */
    public static final String NAME ="UPPPreRequestAction";

    @Override
    public void onMTopSuccess(BHRContext context, JSONObject actionExtraInfo, int position, MtopResponse response, BaseOutDo baseOutDo, Object emitterExtraInfo) {
        // A null response ends here with no callback, neither success nor failure.
        if (response == null) {
            return;
        }
        byte[] responseBytes = response.getBytedata();
        // The raw bytes are parsed as JSON. If the body, "data" or "globalResource" is missing or
        // empty, no callback fires.
        JSONObject responseObj = JSON.parseObject(responseBytes, JSONObject.class);
        if (responseObj != null) {
            JSONObject data = responseObj.getJSONObject("data");
            JSONObject globalResourceObject = data == null ? null : data.getJSONObject("globalResource");
            if (globalResourceObject != null && !globalResourceObject.isEmpty()) {
                Set<String> keySet = globalResourceObject.keySet();
                for (String slotId : keySet) {
                    JSONObject bizObject = globalResourceObject.getJSONObject(slotId);
                    if (bizObject != null) {
                        UppGlobalResource resource = new UppGlobalResource(slotId);
                        resource.setData(bizObject);
                        ((UppProtocolImpl) UppProtocolImpl.getInstance()).getUppStore().addGlobalResource(resource);
                        // The success callback runs once per stored slot. A globalResource with
                        // three non-null slot objects gives three callbacks, and one whose values
                        // are all null gives none.
                        tryCallBack(true, "", actionExtraInfo, context);
                    }
                }
            }
        }
    }

    @Override
    public void onMTopError(BHRContext context, JSONObject actionExtraInfo, int position, MtopResponse response, Object emitterExtraInfo) {
        super.onMTopError(context, actionExtraInfo, position, response, emitterExtraInfo);
        // Failure is reported with code "mtop_error" after the parent's error handling.
        tryCallBack(false,"mtop_error", actionExtraInfo, context);
    }


    @Override
    public void handle(BHRContext context, JSONObject actionExtraInfo) {
        String schemeId = Utils.getSchemeIdFromTask(context);
        //获取关联的enable资源
        UppGlobalResource globalResourceForSchemeId = ((UppProtocolImpl) UppProtocolImpl.getInstance()).getUppStore()
                .getGlobalResourceForSchemeId(schemeId);
        //如果消耗期已到，不允许执行，不发起前置请求
        if (globalResourceForSchemeId != null && globalResourceForSchemeId.isUnavailable()) {
            // A missing resource does not block the request; only a found one that reports itself
            // unavailable does.
            return;
        }
        //读取缓存的请求参数，并带上schemeId发起请求
        JSONObject cachedExtra = SpUtils.getJson("popLayer_" + schemeId);
        // With nothing cached, the request carries only the schemeId.
        if (cachedExtra == null) {
            cachedExtra = new JSONObject();
        }
        cachedExtra.put("schemeId", schemeId);
        // The parent gets cachedExtra, not the actionExtraInfo passed in, so the caller's extra
        // info is not forwarded.
        super.handle(context, cachedExtra);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
